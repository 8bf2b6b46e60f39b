package com.calratro.iot.prevention.vo;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Group row of the device message detail list: the messages that fall into one time window. list
 * holds them as loaded; addSubItem makes them the group's expandable children. size is the count
 * shown in the header.
 */
public class NotifiesGroupVO extends AbstractExpandableItem<NotifiesVO> implements MultiItemEntity {
    private List<NotifiesVO> list;
    private int size;

    public List<NotifiesVO> getList() {
        return list;
    }

    public void setList(List<NotifiesVO> list) {
        this.list = list;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Item type of a group row; its messages are type 1.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
