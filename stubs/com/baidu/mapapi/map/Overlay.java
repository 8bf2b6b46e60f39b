package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK Overlay: something shown on a map.
 */
public abstract class Overlay {
}
