/*
 * Request fields for handling message-center entries: which messages or record to act on, the new
 * state, blocking options with an end time, a reason and planned repair time, and the device,
 * point and part involved. It does not extend BaseParams, so it has none of the shared department
 * or paging fields. The three-argument constructor fills type, state and id in one step, and
 * toString writes every field as JSON, nulls included.
 */
package com.calratro.iot.prevention.vo.params;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calratro.iot.prevention.vo.NotifiesVO;

public class MessageCenterHandleParams {

    /**
     * msgType and handleState are separate from type and state. Nothing here copies one pair into
     * the other, so callers must set the pair they need.
     */
    private String msgType;
    private String handleState;
    private NotifiesVO.AggDetails aggDetails;

    /**
     *  禁用楼栋处理类型
     */
    private String blockType;
    /**
     * Stored as given, next to blockType. Neither field is derived from the other.
     */
    private String blockFlag;
    /**
     * 挂起结束时间
     */
    private String endTime;

    /**
     * 误报原因
     */
    private String repairReason;
    /**
     * Boxed Long, so it stays null until set, and unboxing it without a check throws
     * NullPointerException.
     */
    private Long planRepairTime;

    /**
     * The message ids to handle (comma separated) and the one record id; the handle state and the
     * record type (fire, event, fault, hiddenHazard) under the short names the lists send.
     */
    private String ids;
    private String id;
    private String state;
    private String type;
    /**
     * The source to block with a false alarm.
     */
    private String deviceId;
    /**
     * Point, part and type code travel with deviceId. Each is a separate string and may be null
     * independently of the others.
     */
    private String pointId;
    private String partId;
    private String typeCode;

    public MessageCenterHandleParams() {
    }

    /**
     * All three arguments are Strings, so passing them in the wrong order still compiles but fills
     * the wrong fields. For example, new MessageCenterHandleParams("fire", "1", "9") sets type to
     * fire, state to 1 and id to 9.
     */
    public MessageCenterHandleParams(String type, String state, String id) {
        this.type = type;
        this.state = state;
        this.id = id;
    }

    public String getIds() {
        return ids;
    }

    /**
     * Holds the whole comma-separated text. Nothing here splits, trims or checks it.
     */
    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBlockFlag() {
        return blockFlag;
    }

    public void setBlockFlag(String blockFlag) {
        this.blockFlag = blockFlag;
    }

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public String getRepairReason() {
        return repairReason;
    }

    public void setRepairReason(String repairReason) {
        this.repairReason = repairReason;
    }

    public Long getPlanRepairTime() {
        return planRepairTime;
    }

    public void setPlanRepairTime(Long planRepairTime) {
        this.planRepairTime = planRepairTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getHandleState() {
        return handleState;
    }

    public void setHandleState(String handleState) {
        this.handleState = handleState;
    }

    public NotifiesVO.AggDetails getAggDetails() {
        return aggDetails;
    }

    public void setAggDetails(NotifiesVO.AggDetails aggDetails) {
        this.aggDetails = aggDetails;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this, SerializerFeature.WriteMapNullValue);
    }
}
