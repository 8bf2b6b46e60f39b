/*
 * Plain bean carrying a notice's id, its name and its content text, with a getter and setter for
 * each.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * A published system notice.
 */
public class SystemNoticesVo implements Serializable {
    private String id;
    private String name;
    /**
     * Content is kept as one string, and this class does no formatting or trimming.
     */
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
