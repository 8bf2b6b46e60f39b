package com.calratro.iot.prevention.vo.params;

/**
 * Paged request body: BaseParams plus the page size. Like currentPage, pageSize is kept as text,
 * so (2, 20) is sent as "2" and "20".
 */
public class PaginationParams extends BaseParams {
    private String pageSize;

    public PaginationParams() {
    }

    public PaginationParams(int currentPage, int pageSize) {
        setCurrentPage(String.valueOf(currentPage));
        this.pageSize = String.valueOf(pageSize);
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
