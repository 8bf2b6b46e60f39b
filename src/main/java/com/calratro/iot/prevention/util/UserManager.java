package com.calratro.iot.prevention.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.calratro.iot.prevention.vo.UserVO;

/**
 * The logged-in user, kept with the app's settings so that it outlasts a restart and goes with
 * them on log-out.
 */
public class UserManager {

    static final String KEY_USER = "key_login_user";
    private final PrefUtil prefUtil;

    public UserManager(Context context) {
        prefUtil = new PrefUtil(context);
    }

    public UserVO getUser() {
        String json = prefUtil.getString(KEY_USER);
        return json == null ? null : JSON.parseObject(json, UserVO.class);
    }

    public UserVO getCurrentUser() {
        return getUser();
    }

    public UserVO getLoginUser() {
        return getUser();
    }

    public void saveUser(UserVO user) {
        prefUtil.saveString(KEY_USER, JSON.toJSONString(user));
    }
}
