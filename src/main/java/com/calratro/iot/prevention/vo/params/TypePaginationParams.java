/*
 * Adds a type code beside the paging fields; type stays null until setType, and the constructor
 * only forwards the paging numbers.
 */
package com.calratro.iot.prevention.vo.params;

/**
 * Paged query filtered by a type code.
 */
public class TypePaginationParams extends PaginationParams {
    private String type;

    public TypePaginationParams(int currentPage, int pageSize) {
        super(currentPage, pageSize);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
