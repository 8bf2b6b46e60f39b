package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK MapStatusUpdateFactory.
 */
public final class MapStatusUpdateFactory {

    /** Centres the map on this point, keeping the zoom level. */
    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(target);
    }
}
