/*
 * Holds one help topic as a Serializable pair of strings with getters and setters and no other
 * logic.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * One help topic: a title and its text.
 */
public class HelpVo implements Serializable {
    private String title;
    /**
     * Both fields stay null until set.
     */
    private String content;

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
