package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * One entry of a three-level dictionary (e.g. departments). level is 0 to 2, and parentId links an
 * entry to the one above it. An entry with a null value stands for "no restriction".
 */
public class DictionaryDataVO implements Serializable {
    private String id;
    private String name;
    private String value;
    private int level;
    private String parentId;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
