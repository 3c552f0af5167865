package com.umeng.socialize.controller;

/**
 * Stand-in for the share service's factory (an outside service that can't be had here): hands
 * out a UMSocialService that shares nothing.
 */
public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
