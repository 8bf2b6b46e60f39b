/*
 * Holds a monitored device together with the measure points loaded for it, so a list can show the
 * device as a group with its points beneath. The identity, name and state come from the server.
 * The app sets select, and adds points one page at a time through appendMeasurePoints, which keeps
 * the earlier pages and puts the new one at the end.
 */
package com.calratro.iot.prevention.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A monitored device (group row) with its measure points. partStateCode "1" means locked. select
 * and measurePoints are filled in by the app.
 */
public class FireFightingDeviceVO implements Serializable {
    private String id;
    private String sid;
    private String name;
    private String deviceName;
    private String impPartName;
    /**
     * partStateCode is text, so the locked check compares it with the string "1".
     */
    private String partStateCode;
    /**
     * taskCount is a primitive int, so a value that is never set reads as 0.
     */
    private int taskCount;
    /**
     * select starts false, since boolean fields default to false.
     */
    private boolean select;
    private List<MeasurePointVO> measurePoints;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getImpPartName() {
        return impPartName;
    }

    public void setImpPartName(String impPartName) {
        this.impPartName = impPartName;
    }

    public String getPartStateCode() {
        return partStateCode;
    }

    public void setPartStateCode(String partStateCode) {
        this.partStateCode = partStateCode;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<MeasurePointVO> getMeasurePoints() {
        return measurePoints;
    }

    public void setMeasurePoints(List<MeasurePointVO> measurePoints) {
        this.measurePoints = measurePoints;
    }

    /**
     * Adds a further page of points after the ones already held.
     */
    public void appendMeasurePoints(List<MeasurePointVO> points) {
        // The list is created lazily so the first page can be appended to a device whose points
        // were never set; without this, addAll would throw NullPointerException.
        if (measurePoints == null) {
            measurePoints = new ArrayList<>();
        }
        // addAll keeps the existing order and appends the page at the end, so 20 held points plus
        // a page of 10 give 30. Points already present are added again, not merged, and a null
        // page throws NullPointerException.
        measurePoints.addAll(points);
    }
}
