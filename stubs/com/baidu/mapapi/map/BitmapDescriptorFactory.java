package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK BitmapDescriptorFactory: marker icons from drawable resources.
 */
public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
