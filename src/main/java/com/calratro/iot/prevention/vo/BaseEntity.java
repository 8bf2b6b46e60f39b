package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * Base of stored entities sent by the server: the record id.
 */
public class BaseEntity implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
