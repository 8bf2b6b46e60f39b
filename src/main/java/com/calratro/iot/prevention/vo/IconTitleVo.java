/*
 * Pairs a drawable resource id with a title for one grid cell; the constructor sets both, and the
 * setters allow later changes.
 */
package com.calratro.iot.prevention.vo;

/**
 * A grid entry: a drawable resource id and a title.
 */
public class IconTitleVo {
    /**
     * iconRes is an int resource id, not an image.
     */
    private int iconRes;
    private String title;

    public IconTitleVo(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
