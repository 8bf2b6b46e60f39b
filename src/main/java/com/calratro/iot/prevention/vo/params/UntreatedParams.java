package com.calratro.iot.prevention.vo.params;

/**
 * Paged query of untreated messages of one kind, e.g. msgType "fire" or "warn".
 */
public class UntreatedParams extends PaginationParams {
    private String msgType;

    /**
     * Forwards the paging values unchanged to PaginationParams.
     */
    public UntreatedParams(int currentPage, int pageSize) {
        super(currentPage, pageSize);
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
