/*
 * Holds one message row as a plain bean with a getter and setter for each field, plus four flags
 * that only the app sets while showing the row. As a MultiItemEntity it always reports item type
 * 1, which a multi-item list adapter uses to choose the message layout. As a Comparable it puts
 * rows with a millisecond ctime first, newest first, then rows that only have time text, also
 * newest first, so sorting a list puts the latest message on top. Being Serializable, it can be
 * written whole with Java serialization, which is why the nested AggDetails also implements
 * Serializable.
 */
package com.calratro.iot.prevention.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One message of the message center or an alarm list (alarm, warning, fault, offline, reminder,
 * notice, action, violation, hidden danger). It is a child row (item type 1) under
 * NotifiesGroupVO, and lists sort newest first.
 */
public class NotifiesVO implements Serializable, MultiItemEntity, Comparable<NotifiesVO> {
    private String id;
    /**
     * Server record type code as text; parsed as an int it maps to a MessageType.
     */
    private String type;
    private String title;
    private String name;
    private String content;
    /**
     * Message time as "yyyy-MM-dd HH:mm:ss" text; ctime and createTime are milliseconds.
     */
    private String time;
    /**
     * Boxed so that an unset value stays null; compareTo reads null as "no timestamp" and falls
     * back to the time text.
     */
    private Long ctime;
    /**
     * compareTo never reads this field; only ctime decides the numeric order, so a row with
     * createTime but no ctime sorts among the rows that have no timestamp.
     */
    private Long createTime;
    /**
     * Send time in milliseconds, as text.
     */
    private String sendTime;
    private String source;
    /**
     * 1 alarm, 2 warning, 3 fault, 4 offline, 5 reminder, 6 notice, 7 action, 8 violation, 9
     * hidden danger.
     */
    private String msgTypeFlag;
    private String promptMsgType;
    private String doneId;
    private String deviceId;
    /**
     * "0" when deviceId identifies the source device.
     */
    private String deviceIdFlag;
    private String deviceName;
    private String partId;
    private String partName;
    private String pointId;
    private String pointName;
    /**
     * An Integer here, while AggDetails.typeCode is a String, so copying one into the other needs
     * a conversion.
     */
    private Integer typeCode;
    private String typeName;
    /**
     * Reading that raised the message, null when none.
     */
    private Double value;
    private String unit;
    /**
     * "1" responded, "2" handled, "3" repaired.
     */
    private String state;
    /**
     * 0 when the source is not blocked.
     */
    private int blockState;
    private String userName;
    private String createUserName;
    private String startTime;
    private String endTime;
    private String remind;
    /**
     * Map position as "lng,lat".
     */
    private String position;
    private String hlsAddr;
    private String file;
    private String fileName;
    /**
     * Number of messages aggregated into this one; aggDetails names the aggregating source.
     */
    private Integer aggCount;
    /**
     * AggDetails is a static nested Serializable class, so serializing a NotifiesVO also writes
     * this object without needing an outer instance.
     */
    private AggDetails aggDetails;
    private Long deviceAlarmFirstTime;
    /**
     * "1" once the alarm has cleared.
     */
    private String transitionState;
    private String pinyin;
    private String shortPinyin;
    /**
     * Selection and panel states below belong to the app, not the server.
     */
    private boolean checked;
    /**
     * These three expand flags start false, so each panel of a row starts collapsed until the app
     * sets it.
     */
    private boolean positionExpand;
    private boolean videoExpand;
    private boolean graphExpand;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMsgTypeFlag() {
        return msgTypeFlag;
    }

    public void setMsgTypeFlag(String msgTypeFlag) {
        this.msgTypeFlag = msgTypeFlag;
    }

    public String getPromptMsgType() {
        return promptMsgType;
    }

    public void setPromptMsgType(String promptMsgType) {
        this.promptMsgType = promptMsgType;
    }

    public String getDoneId() {
        return doneId;
    }

    public void setDoneId(String doneId) {
        this.doneId = doneId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIdFlag() {
        return deviceIdFlag;
    }

    public void setDeviceIdFlag(String deviceIdFlag) {
        this.deviceIdFlag = deviceIdFlag;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public Integer getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Integer typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getBlockState() {
        return blockState;
    }

    public void setBlockState(int blockState) {
        this.blockState = blockState;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getHlsAddr() {
        return hlsAddr;
    }

    public void setHlsAddr(String hlsAddr) {
        this.hlsAddr = hlsAddr;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getAggCount() {
        return aggCount;
    }

    public void setAggCount(Integer aggCount) {
        this.aggCount = aggCount;
    }

    public AggDetails getAggDetails() {
        return aggDetails;
    }

    public void setAggDetails(AggDetails aggDetails) {
        this.aggDetails = aggDetails;
    }

    public Long getDeviceAlarmFirstTime() {
        return deviceAlarmFirstTime;
    }

    public void setDeviceAlarmFirstTime(Long deviceAlarmFirstTime) {
        this.deviceAlarmFirstTime = deviceAlarmFirstTime;
    }

    public String getTransitionState() {
        return transitionState;
    }

    public void setTransitionState(String transitionState) {
        this.transitionState = transitionState;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isPositionExpand() {
        return positionExpand;
    }

    public void setPositionExpand(boolean positionExpand) {
        this.positionExpand = positionExpand;
    }

    public boolean isVideoExpand() {
        return videoExpand;
    }

    public void setVideoExpand(boolean videoExpand) {
        this.videoExpand = videoExpand;
    }

    public boolean isGraphExpand() {
        return graphExpand;
    }

    public void setGraphExpand(boolean graphExpand) {
        this.graphExpand = graphExpand;
    }

    /**
     * Item type of a message row under its group.
     */
    @Override
    public int getItemType() {
        // The multi-item adapter of BaseRecyclerViewAdapterHelper maps this value to the layout
        // registered for it, so the group row must use a different value.
        return 1;
    }

    /**
     * Newest first by ctime; messages without a ctime go after those with one, ordered by their
     * time text, newest first.
     */
    @Override
    public int compareTo(NotifiesVO another) {
        // When both rows have ctime, the arguments are reversed to sort descending: this ctime
        // 2000 against another 1000 gives 1000.compareTo(2000), which is negative, so the newer
        // row comes first. another must not be null.
        if (ctime != null && another.ctime != null) {
            return another.ctime.compareTo(ctime);
        }
        // Only this row has a timestamp, so it goes before the row that lacks one.
        if (ctime != null) {
            return -1;
        }
        // The mirror case: the other row has a timestamp and this one does not, so this row goes
        // after it.
        if (another.ctime != null) {
            return 1;
        }
        // Neither row has ctime. A row without time text goes after one that has it, and two rows
        // without it compare equal.
        if (time == null) {
            return another.time == null ? 0 : 1;
        }
        if (another.time == null) {
            return -1;
        }
        // Text in the zero-padded year-to-second form compares character by character in time
        // order, so the reversed string comparison again gives newest first.
        return another.time.compareTo(time);
    }

    /**
     * The source a message aggregates over, sent back unchanged when its messages are handled or
     * listed.
     */
    public static class AggDetails implements Serializable {
        /**
         * All four fields are text, even typeCode, and they are sent back exactly as they were
         * received.
         */
        private String deviceId;
        private String partId;
        private String pointId;
        private String typeCode;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getPartId() {
            return partId;
        }

        public void setPartId(String partId) {
            this.partId = partId;
        }

        public String getPointId() {
            return pointId;
        }

        public void setPointId(String pointId) {
            this.pointId = pointId;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }
    }
}
