/*
 * Keeps client settings in static fields that are read through static getters. Most integer
 * switches count as on only when they equal 1. Four sizing getters return their raw field only
 * when it lies inside a fixed range, and otherwise return that range's lower bound. Several server
 * URLs are built from ApiClient.siteUrl: some are fixed at class initialization and some are
 * rebuilt on each call. setDebug is the only setter here, and most fields have package access, so
 * other classes in this package can assign them directly.
 */
package com.belrovia.android.api;

import android.text.TextUtils;

import com.belrovia.android.BaseApplication;

public final class ApiConfig extends BaseResult {

    public static String getAppKey() {
        return ApiConfig.appKey;
    }

    public static String getAppSecret() {
        return ApiConfig.appSecret;
    }

    /**
     * True only when enabledCount is positive. It starts at 0, so this is false until something
     * raises it.
     */
    public static boolean isEnabled() {
        if (0 < enabledCount) {
            return true;
        }
        return false;
    }

    /**
     * Accepts 20 to 200 inclusive and otherwise returns 20, so values that are too small and
     * values that are too large both fall to the lower bound. The initial 30 gives 30, and 250
     * gives 20.
     */
    public static int getSearchPageSize() {
        int ret = 20;
        if (20 <= searchPageSize && 200 >= searchPageSize) {
            ret = searchPageSize;
        }
        return ret;
    }

    /**
     * Same clamp over 300 to 10000 with fallback 300: the initial 500 passes, while 20000 returns
     * 300.
     */
    public static int getRequestTimeout() {
        int ret = 300;
        if (300 <= requestTimeout && 10000 >= requestTimeout) {
            ret = requestTimeout;
        }
        return ret;
    }

    /**
     * Range 50 to 1000 with fallback 50: the initial 200 is returned as is, and 0 gives 50.
     */
    public static int getPageSize() {
        int ret = 50;
        if (50 <= pageSize && 1000 >= pageSize) {
            ret = pageSize;
        }
        return ret;
    }

    /**
     * Range 20 to 100 with fallback 20: the initial 30 passes, and 150 gives 20.
     */
    public static int getMaxRetry() {
        int ret = 20;
        if (20 <= maxRetry && 100 >= maxRetry) {
            ret = maxRetry;
        }
        return ret;
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Stores the boolean as 1 or 0 in debugFlag, which isEnhanced reads back.
     */
    public static void setDebug(boolean debug) {
        debugFlag = debug ? 1 : 0;
    }

    /**
     * A non-empty override wins, with null and empty both treated as empty. Otherwise the URL is
     * siteUrl, then "/mi/", then the current user id, built anew on each call.
     */
    public static String getMiUrl() {
        String ret;
        if (!TextUtils.isEmpty(miUrlOverride)) {
            ret = miUrlOverride;
        } else {
            StringBuilder builder = new StringBuilder(String.valueOf(ApiClient.siteUrl)).append("/mi/");
            ApiClient.getInstance().getApplication();
            ret = builder.append(BaseApplication.getCurrentUserId()).toString();
        }
        return ret;
    }

    public static String getVersion() {
        return version;
    }

    /**
     * Falls back to siteUrl plus "/dl/sample" only when downloadUrl is null or empty. By default
     * downloadUrl holds siteUrl plus ApiClient.apkPath.
     */
    public static String getDownloadUrl() {
        String ret;
        if (TextUtils.isEmpty(downloadUrl)) {
            ret = new StringBuilder(String.valueOf(ApiClient.siteUrl)).append("/dl/sample").toString();
        } else {
            ret = downloadUrl;
        }
        return ret;
    }

    public static boolean isEnhanced() {
        return 1 == debugFlag;
    }

    /**
     * Returned without any clamp, unlike the sizing getters above.
     */
    public static int getPageLimit() {
        return pageLimit;
    }

    /**
     * Each switch below is on only when its field is exactly 1; 0, 2 and -1 all read as off.
     */
    public static boolean isFlagOne() {
        return 1 == ApiConfig.flagOne;
    }

    public static boolean isQEnabled() {
        return 1 == ApiConfig.qEnabled;
    }

    public static boolean isREnabled() {
        return 1 == ApiConfig.rEnabled;
    }

    public static boolean isSEnabled() {
        return 1 == ApiConfig.sEnabled;
    }

    public static boolean isTEnabled() {
        return 1 == ApiConfig.allowFindPwd;
    }

    public static boolean isUEnabled() {
        return 1 == ApiConfig.uEnabled;
    }

    public static boolean isVEnabled() {
        return 1 == ApiConfig.vEnabled;
    }

    public static boolean isWEnabled() {
        return 1 == ApiConfig.wEnabled;
    }

    public static boolean isXEnabled() {
        return 1 == ApiConfig.xEnabled;
    }

    public static boolean isYEnabled() {
        return 1 == ApiConfig.yEnabled;
    }

    public static boolean isAEnabled() {
        return 1 == ApiConfig.aEnabled;
    }

    static String cachedUrl;
    static int flagC = 0;
    public TripUser account;
    public long timestamp;
    static int mode = 1;
    static String version = "";
    /**
     * Built once at class initialization from the siteUrl value at that moment, so later changes
     * to ApiClient.siteUrl do not reach this field or apiUrl, baseUrl and czUrl.
     */
    static String downloadUrl = new StringBuilder(String.valueOf(ApiClient.siteUrl))
            .append(ApiClient.apkPath).toString();
    static String apiUrl = new StringBuilder(String.valueOf(ApiClient.siteUrl))
            .append("/api/").toString();
    static String baseUrl = ApiClient.siteUrl;
    static String miUrlOverride = null;

    static String czUrl = new StringBuilder(String.valueOf(ApiClient.siteUrl))
            .append("/cz").toString();

    static int debugFlag = 0;
    static int flagL = 0;
    static int flagM = 1;
    static int pageLimit = 30;
    static int flagOne = 1;
    static int cacheSeconds = 600;
    static int qEnabled = 0;
    static int rEnabled = 1;
    static int sEnabled = 0;
    static int tEnabled = 0;
    static int uEnabled = 0;
    static int vEnabled = 1;
    static int wEnabled = 0;
    static int xEnabled = 1;
    static int yEnabled = 1;
    static int zEnabled = 1;
    static int aEnabled = 1;
    static int bEnabled = 1;
    static String appTag = "";
    static String appKey = "";
    static String appSecret = "";
    static int enabledCount = 0;
    /**
     * Raw values before clamping; each getter substitutes its lower bound when the value here is
     * out of range.
     */
    static int searchPageSize = 30;
    static int requestTimeout = 500;
    static int pageSize = 200;
    static int maxRetry = 30;
    /** Server address from the system property "ichehi.server"; the login reply may replace both. */
    public static String hostApi = System.getProperty("ichehi.server", ApiClient.siteUrl) + "/api/";
    /**
     * Same property and fallback as hostApi, ending in "/" instead of "/api/", and also fixed at
     * class initialization.
     */
    public static String hostImage = System.getProperty("ichehi.server", ApiClient.siteUrl) + "/";
    static int accessCode = 0;
    static int latestVersion = 0;
    static String newVersion = "";
    static int onlyText = 0;
    static int pubPuzzle = 0;
    static int pubSecret = 0;
    static int pubPuzzlePrice = 0;
    static int defSecret = 0;
    static int emMsgTo = 0;
    static int allowPubPub = 0;
    static int allowSetCover = 0;
    static int allowSaveImage = 0;
    static int allowFindPwd = 0;
    static int allowNoImage = 0;
    static int allowAop = 0;
    static int allowCardLocSecret = 0;
    static int allowUsValue = 0;
    static int allowUsRank = 0;
    static int allowClearExit = 0;
    static int allowDelNews = 0;
    static int aem = 0;
    static int admin = 0;
    static String appDownloadUrl = null;
    static String moreInfo = null;
    static String splashSubtitle = "";
    static String usv1Title = null;
    static String usv2Title = null;
    static int trackDistMinClose = 0;
    static int trackDistMaxClose = 0;
    static int trackMaxDot = 0;
    static int trackAccurateRadius = 0;

    public static boolean isOnlyText() {
        return 1 == onlyText;
    }

    public static boolean isSaveImageEnabled() {
        return 1 == allowSaveImage;
    }

    public static boolean isSetBackgroundEnabled() {
        return 1 == allowSetCover;
    }

    public static boolean isDeleteEnabled() {
        return 1 == allowDelNews;
    }

    public static boolean isPublicOptionEnabled() {
        return 1 == allowPubPub;
    }

    public static boolean isLocSecretEnabled() {
        return 1 == allowCardLocSecret;
    }

    public static boolean isSecretDefault() {
        return 1 == defSecret;
    }

    public static boolean isNoImageEnabled() {
        return 1 == allowNoImage;
    }

    public static boolean isAopEnabled() {
        return 1 == allowAop;
    }

}
