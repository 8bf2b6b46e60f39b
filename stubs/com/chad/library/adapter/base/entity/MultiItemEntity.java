package com.chad.library.adapter.base.entity;

/**
 * Stand-in for the BaseRecyclerViewAdapterHelper 2.x multi-type item: the item names its own view
 * type, which picks the layout registered for that type.
 */
public interface MultiItemEntity {

    int getItemType();
}
