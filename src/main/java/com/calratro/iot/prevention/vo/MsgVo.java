/*
 * Carries one pushed message as a Serializable bean, so the whole object can travel as a single
 * broadcast extra; mtype is a MessageType enum, which Java serialization writes by constant name.
 */
package com.calratro.iot.prevention.vo;

import com.calratro.iot.prevention.vo.enums.MessageType;

import java.io.Serializable;

/**
 * A pushed message as delivered in a broadcast: its kind, title and text.
 */
public class MsgVo implements Serializable {
    private MessageType mtype;
    private String title;
    private String content;

    public MessageType getMtype() {
        return mtype;
    }

    public void setMtype(MessageType mtype) {
        this.mtype = mtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
