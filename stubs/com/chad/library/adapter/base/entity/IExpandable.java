package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * Stand-in for the BaseRecyclerViewAdapterHelper 2.x expandable item: a row that owns sub-rows the
 * adapter lists right after it while it is expanded.
 */
public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
