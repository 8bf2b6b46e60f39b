package com.calratro.iot.prevention.vo.params;

/**
 * Paged query of inspection standards, filtered by name.
 */
public class StandardsParms extends PaginationParams {
    private String name;

    /**
     * Forwards the paging values unchanged to PaginationParams.
     */
    public StandardsParms(int currentPage, int pageSize) {
        super(currentPage, pageSize);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
