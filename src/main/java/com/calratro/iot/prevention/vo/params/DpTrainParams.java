/*
 * Paged request fields for patrol tasks: an executing organization id, an integer type and a
 * department flag, added to PaginationParams.
 */
package com.calratro.iot.prevention.vo.params;

/**
 * 运维-巡更任务 请求参数实体类
 */
public class DpTrainParams extends PaginationParams  {

    /**
     * Java serialization uses this value to match serialized forms to the class. Changing it makes
     * previously serialized forms fail to load.
     */
    private static final long serialVersionUID = -4125902725932201407L;

    private String executeOrgId;

    /**
     * Boxed Integer, so an unset type is null rather than 0.
     */
    private Integer type;

    private String depFlag;

    public DpTrainParams() {
    }

    /**
     * Forwards the page number and size to PaginationParams unchanged.
     */
    public DpTrainParams(int currentPage, int pageSize){
        super(currentPage,pageSize);
    }

    public String getExecuteOrgId() {
        return executeOrgId;
    }

    public void setExecuteOrgId(String executeOrgId) {
        this.executeOrgId = executeOrgId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDepFlag() {
        return depFlag;
    }

    public void setDepFlag(String depFlag) {
        this.depFlag = depFlag;
    }


}
