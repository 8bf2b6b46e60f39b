package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng web-link share content: a link with its title and description. The
 * ShareAction stand-in shares nothing, so none of them is kept.
 */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }
}
