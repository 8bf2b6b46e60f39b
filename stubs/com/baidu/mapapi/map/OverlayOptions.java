package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK OverlayOptions: the description of something to put on a map;
 * {@link BaiduMap#addOverlay} turns it into an {@link Overlay}.
 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
