/*
 * Holds four int values for a tab head, set together by the constructor and readable or
 * replaceable one by one. The fields are package-private, so code in this package can also reach
 * them without the accessors.
 */
package com.calratro.iot.prevention.vo;

public class MessTabHeadVo {

    int name;
    int clickImage;
    int unClickImage ;
    int messageDisplay;

    /**
     * All four parameters are ints, so swapping two arguments still compiles but stores each value
     * in the wrong field.
     */
    public MessTabHeadVo(int name, int clickImage, int unClickImage ,int messageDisplay) {
        this.name = name;
        this.clickImage = clickImage;
        this.unClickImage = unClickImage;
        this.messageDisplay = messageDisplay;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getClickImage() {
        return clickImage;
    }

    public void setClickImage(int clickImage) {
        this.clickImage = clickImage;
    }

    public int getUnClickImage() {
        return unClickImage;
    }

    public void setUnClickImage(int unClickImage) {
        this.unClickImage = unClickImage;
    }

    public int getMessageDisplay() {
        return messageDisplay;
    }

    public void setMessageDisplay(int messageDisplay) {
        this.messageDisplay = messageDisplay;
    }
}
