package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * A building that device lists can be filtered by.
 */
public class BuildingVO implements Serializable {
    private String id;
    private String name;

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
}
