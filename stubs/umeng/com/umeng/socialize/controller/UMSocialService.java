package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the share service (an outside service that can't be had here): it shares nothing
 * and has no sign-in handlers, so getConfig().getSsoHandler answers null.
 */
public class UMSocialService {
    public static class Config {
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }

    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }
}
