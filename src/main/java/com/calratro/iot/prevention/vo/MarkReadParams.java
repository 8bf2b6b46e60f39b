package com.calratro.iot.prevention.vo;

import com.alibaba.fastjson.JSONObject;

/**
 * Marks one message as known: its id (or the done id for reminder prompts), its type flag and
 * prompt type. toString gives the JSON body.
 */
public class MarkReadParams {
    private String messageId;
    private String msgTypeFlag;
    private String promptMsgType;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMsgTypeFlag() {
        return msgTypeFlag;
    }

    public void setMsgTypeFlag(String msgTypeFlag) {
        this.msgTypeFlag = msgTypeFlag;
    }

    public String getPromptMsgType() {
        return promptMsgType;
    }

    public void setPromptMsgType(String promptMsgType) {
        this.promptMsgType = promptMsgType;
    }

    /**
     * The JSON request body: fastjson writes the bean properties and leaves out null ones.
     */
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
