package com.calratro.iot.prevention.vo;

import com.alibaba.fastjson.JSONObject;

/**
 * One message to mark as read: its id and send time. A list of these is sent as the JSON array
 * body, so toString gives the JSON object.
 */
public class CommitDataParams {
    private String id;
    private String sendTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * The JSON request body: fastjson writes the bean properties and leaves out null ones.
     */
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
