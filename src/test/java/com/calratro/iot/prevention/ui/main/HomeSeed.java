/*
 * Builds the stub-server seed shared by the main-screen tests: one account in organisation 100,
 * that organisation's service start time, three banners and one notice, with callers able to add
 * more top-level record lists.
 */
package com.calratro.iot.prevention.ui.main;

/**
 * The small seed the main-screen tests share.
 */
final class HomeSeed {

    /** The organisation's service started 1 day, 2 hours and 3 minutes (and a bit) ago. */
    static final String ELAPSED = "1天2小时3分钟";

    private HomeSeed() {
    }

    static String seed(String extra) {
        // 26 h 3 min 30 s ago: (26*60+3)*60+30 = 93,810 s, times 1000 gives 93,810,000 ms. That is
        // 1 day 2 h 3 min, which matches ELAPSED.
        long start = System.currentTimeMillis() - ((26 * 60 + 3) * 60 + 30) * 1000L;
        // extra goes in just before the closing brace, so it must be empty or begin with a comma
        // followed by more top-level members.
        return "{\"users\":[{\"id\":\"7\",\"account\":\"admin01\",\"password\":\"123456\",\"orgId\":\"100\",\"agreementFlag\":\"1\"}],"
                + "\"orgs\":[{\"id\":\"100\",\"serviceStartTime\":" + start + "}],"
                + "\"banners\":[{\"id\":\"1\",\"orgId\":\"100\",\"picFlag\":\"1\",\"name\":\"春季检查\",\"url\":\"https://web.example/b1\"},"
                + "{\"id\":\"2\",\"orgId\":\"200\",\"picFlag\":\"1\",\"name\":\"别的单位\",\"url\":\"https://web.example/b2\"},"
                + "{\"id\":\"3\",\"picFlag\":\"2\",\"name\":\"消防器材\",\"url\":\"https://web.example/ad1\"}],"
                + "\"notices\":[{\"id\":\"1\",\"orgId\":\"100\",\"state\":\"3\",\"name\":\"五一值班安排\"}],"
                + "\"videoTokens\":[{\"orgId\":\"100\",\"accessToken\":\"at.42\",\"expireTime\":\"1900000000000\"}]"
                + extra + "}";
    }
}
