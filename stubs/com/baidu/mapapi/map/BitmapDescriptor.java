package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK BitmapDescriptor: a marker icon, kept as the drawable resource it
 * came from; the map view loads it when it draws.
 */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
