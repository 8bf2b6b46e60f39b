/*
 * Adds a single code value to the paging fields of PaginationParams. The two-argument constructor
 * forwards the page number and size to the superclass.
 */
package com.calratro.iot.prevention.vo.params;

public class CodePaginationParams extends PaginationParams {
    private String code;

    public CodePaginationParams(){}

    public CodePaginationParams(int currentPage,int pageSize){
        super(currentPage,pageSize);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
