/*
 * Paging and message-type filter for a detail list. It holds the page number and size as strings,
 * together with an organization id and aggregation details from NotifiesVO. The numeric
 * constructors turn the page values into text with String.valueOf, and toString writes every field
 * as JSON, including nulls.
 */
package com.calratro.iot.prevention.vo.params;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calratro.iot.prevention.vo.NotifiesVO;

public class DetailsParams {

    private String currentPage;
    private String pageSize;
    /**
     * 部门orgId
     */
    private Long orgId ;

    /**
     *     1:故障;2:报修;3:离线
     */
    private String msgTypeFlag;
    /**
     * msgType and msgTypeFlag are separate fields. Neither is derived from the other, and both are
     * stored as given.
     */
    private String msgType;
    private NotifiesVO.AggDetails aggDetails;

    public DetailsParams(){

    }

    /**
     * For example, new DetailsParams(2, 20) stores "2" and "20". Zero and negative values are
     * converted the same way, without checks.
     */
    public DetailsParams(int currentPage, int pageSize){
        this.currentPage = String.valueOf(currentPage);
        this.pageSize = String.valueOf(pageSize);
    }

    /**
     * Same as the two-argument form, plus the organization id, which may be null.
     */
    public DetailsParams(int currentPage, int pageSize,Long orgId){
        this.currentPage = String.valueOf(currentPage);
        this.pageSize = String.valueOf(pageSize);
        this.orgId = orgId;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getMsgTypeFlag() {
        return msgTypeFlag;
    }

    public void setMsgTypeFlag(String msgTypeFlag) {
        this.msgTypeFlag = msgTypeFlag;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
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
