package com.calratro.iot.prevention.vo.params;

/**
 * Paged water-source query. It extends BaseParams1 because systemForms is sent as one comma-
 * separated text here (e.g. "2,4"), and so are deviceTypeSids and partStateCodes.
 */
public class WaterParams extends BaseParams1 {
    private String pageSize;
    private String name;
    private String sort;
    private String pointType;
    private String partStateCodes;
    private String deviceTypeSids;

    /**
     * Paging numbers are kept as text, like BaseParams1's currentPage.
     */
    public WaterParams(int currentPage, int pageSize) {
        setCurrentPage(String.valueOf(currentPage));
        this.pageSize = String.valueOf(pageSize);
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getPartStateCodes() {
        return partStateCodes;
    }

    public void setPartStateCodes(String partStateCodes) {
        this.partStateCodes = partStateCodes;
    }

    public String getDeviceTypeSids() {
        return deviceTypeSids;
    }

    public void setDeviceTypeSids(String deviceTypeSids) {
        this.deviceTypeSids = deviceTypeSids;
    }
}
