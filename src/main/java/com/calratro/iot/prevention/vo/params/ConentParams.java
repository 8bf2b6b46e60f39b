package com.calratro.iot.prevention.vo.params;

/**
 * Request body that carries a content text for one record, addressed by id. The department comes
 * from BaseParams.
 */
public class ConentParams extends BaseParams {
    private String id;
    private String content;

    public ConentParams() {
    }

    public ConentParams(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
