package com.calratro.iot.prevention.listener;

/**
 * A listener told which item of type T was picked, and at which position.
 */
public interface ItemClickListener<T> {

    void onItemClick(T item, int position);
}
