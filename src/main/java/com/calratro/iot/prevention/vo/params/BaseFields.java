package com.calratro.iot.prevention.vo.params;

import java.io.Serializable;

/**
 * Fields shared by stored records: the record id.
 */
public class BaseFields implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
