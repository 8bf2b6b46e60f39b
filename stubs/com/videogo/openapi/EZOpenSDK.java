package com.videogo.openapi;

/**
 * Stand-in for the EZVIZ open SDK client that plays the cameras' video: it takes the access token
 * the app gets from its backend and makes no camera request with it.
 */
public class EZOpenSDK {

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
    }
}
