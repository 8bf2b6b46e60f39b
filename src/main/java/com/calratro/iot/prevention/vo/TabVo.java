package com.calratro.iot.prevention.vo;

import java.io.Serializable;

/**
 * A monitoring tab, identified by its title string resource id. Tab orders are cached as JSON
 * lists of these.
 */
public class TabVo implements Serializable {
    private int id;

    public TabVo() {
    }

    public TabVo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
