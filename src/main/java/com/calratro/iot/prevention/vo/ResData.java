/*
 * Wraps a server reply: code and message report the outcome, and data keeps the payload as raw
 * JSON text that getResult parses on demand. totalCount holds a count for paged lists. The two
 * transfer fields are carried along untouched for whoever reads the reply.
 */
package com.calratro.iot.prevention.vo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * A server reply: code (201 is success), message and the data as JSON text; the transfer fields
 * carry values that a task hands on to its callback.
 */
public class ResData implements Serializable {

    private int code;
    private String message;
    /**
     * Stored unparsed, so each getResult call parses the text again.
     */
    private String data;
    private int totalCount;
    private List transSparams;
    private Object transParam;

    /**
     * Lets a reply be built empty and filled in through its setters.
     */
    public ResData() {
    }

    public ResData(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns the same raw text as getData.
     */
    public String getDataStr() {
        return data;
    }

    /**
     * The list under key inside data, e.g. {"list":[...]}; null when data holds none.
     */
    public <T> List<T> getResult(String key, Class<T> type) {
        // Any parse failure yields null, the same as a missing key, so a caller cannot tell bad
        // JSON from an absent list. If the key is present but its value is null, getJSONArray
        // returns null and toJavaList throws a NullPointerException, which is also caught here and
        // gives null.
        try {
            JSONObject object = JSON.parseObject(data);
            return object == null || !object.containsKey(key) ? null : object.getJSONArray(key).toJavaList(type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List getTransSparams() {
        return transSparams;
    }

    public void setTransSparams(List transSparams) {
        this.transSparams = transSparams;
    }

    public Object getTransParam() {
        return transParam;
    }

    public void setTransParam(Object transParam) {
        this.transParam = transParam;
    }

    @Override
    public String toString() {
        // Leaves out totalCount and both transfer fields, so logs show only the outcome and the
        // raw data.
        return "ResData{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
