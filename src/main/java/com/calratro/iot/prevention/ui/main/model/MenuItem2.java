/*
 * Holds one home menu entry: a display name, a drawable resource id and a count, of which only the
 * count can change after construction.
 */
package com.calratro.iot.prevention.ui.main.model;

public class MenuItem2{
    private String name = "";
    private int count = 0;

    /**
     * Leaves count at its default of 0.
     */
    public MenuItem2(String name, int icon) {
        this.icon = icon;
        this.name = name;
    }

    public MenuItem2(String name, int icon, int count) {
        this.icon = icon;
        this.name = name;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private int icon;

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
