package com.calratro.iot.prevention.widget.RDropmenu;

import java.util.HashMap;
import java.util.Map;

/**
 * One condition of a {@link RFilterQueryDropDownMenu}'s search panel. Widget 4 is a text box: its
 * map holds one key whose value is the box's hint when the condition is set up, and the text
 * typed when the menu hands the condition back; {@link #getValue()} is that text too.
 */
public class ConditionVo {

    /** A text box. */
    public static final int WIDGET_EDITTEXT = 4;

    private Long id;
    private HashMap<String, String> map = new HashMap<>();
    private int widget;
    private String value;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public int getWidget() {
        return widget;
    }

    public void setWidget(int widget) {
        this.widget = widget;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
