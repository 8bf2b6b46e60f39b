package com.calratro.iot.prevention.vo.params;

/**
 * Paged query of device actions, e.g. type 801 for shields and 806 for fire feedback, sorted by
 * the field named in sortFieIds (the server's spelling).
 */
public class ActionParams extends PaginationParams {
    private Integer type;
    private String sortFieIds;

    /**
     * Forwards the paging values unchanged to PaginationParams.
     */
    public ActionParams(int currentPage, int pageSize) {
        super(currentPage, pageSize);
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getSortFieIds() {
        return sortFieIds;
    }

    public void setSortFieIds(String sortFieIds) {
        this.sortFieIds = sortFieIds;
    }
}
