package com.calratro.iot.prevention.database.vo;

/**
 * One cached row: the account it belongs to, what it holds, and the content, usually a JSON text.
 */
public class CacheEntry {
    private final String user;
    private final UserCacheType type;
    private final String content;

    public CacheEntry(String user, UserCacheType type, String content) {
        this.user = user;
        this.type = type;
        this.content = content;
    }

    public String getUser() {
        return user;
    }

    public UserCacheType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
