package com.calratro.iot.prevention.vo.enums;

/**
 * How a list load relates to what is already shown: REFRESH replaces the list from the first page,
 * LOADMORE appends the next page.
 */
public enum LoadDataType {
    REFRESH,
    LOADMORE
}
