package com.calratro.iot.prevention.database.vo;

/**
 * What a per-user cache row holds. Rows are stored under the constant's name, so renaming a
 * constant orphans its rows.
 */
public enum UserCacheType {
    /** 首页轮播图 */
    INDEX_BANNER,
    /** 实时监测 tab 顺序 */
    TAB_SHISHIJIANCE,
    /** 实时监测（压力）tab 顺序 */
    TAB_SHISHIJIANCE_PRESSURE,
    /** 实时监测（机电）tab 顺序 */
    TAB_SHISHIJIANCE_ELECTROMECHANICAL
}
