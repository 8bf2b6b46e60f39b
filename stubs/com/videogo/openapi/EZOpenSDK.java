package com.videogo.openapi;

/**
 * Stand-in for the EZVIZ open SDK client that plays the cameras' video: it only keeps the access
 * token the app gets from its backend, which the SDK sends with every camera request.
 */
public class EZOpenSDK {

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    private String accessToken;

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
