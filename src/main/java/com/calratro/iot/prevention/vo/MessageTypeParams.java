package com.calratro.iot.prevention.vo;

import com.alibaba.fastjson.JSONObject;

/**
 * Message type of a read request, e.g. 9 for hidden hazards. toString gives the JSON body.
 */
public class MessageTypeParams {
    private int messageType;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * The JSON request body: fastjson writes the bean properties and leaves out null ones.
     */
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
