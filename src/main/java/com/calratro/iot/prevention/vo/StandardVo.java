/*
 * Plain bean that names a standard by id and display name, with a getter and setter for each.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * An inspection standard of a device type.
 */
public class StandardVo implements Serializable {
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
