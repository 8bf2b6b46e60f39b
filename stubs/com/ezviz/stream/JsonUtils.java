package com.ezviz.stream;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Stand-in for the EZVIZ SDK JSON helper: writes a map as a JSON object text through fastjson.
 */
public class JsonUtils {

    public static String toJson(Map<String, Object> map) {
        return JSON.toJSONString(map);
    }
}
