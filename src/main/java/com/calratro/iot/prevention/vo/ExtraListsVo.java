package com.calratro.iot.prevention.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list so it can be put into a Bundle as one Serializable value. The items must be
 * Serializable themselves.
 */
public class ExtraListsVo<T> implements Serializable {
    private List<T> datas;

    public ExtraListsVo(List<T> datas) {
        this.datas = datas;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }
}
