/*
 * Static validation helpers plus shared string keys and colors. The helpers test numbers, ages,
 * coordinates and strings for usable values; the keys are plain public static strings and the
 * colors are packed ints.
 */
package com.belrovia.android;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

public abstract class ExtraKeys {

    /**
     * Exact comparison, so a tiny value such as 1e-9 counts as non-zero, while -0.0 equals 0.0 and
     * counts as zero.
     */
    public static boolean isNonZero(double d) {
        return 0.0 != d;
    }

    /**
     * Inclusive at both ends: 16 and 60 pass, 15 and 61 fail.
     */
    public static boolean isInRange16To60(int age) {
        return 16 <= age && age <= 60;
    }

    /**
     * Zero and every negative value fail.
     */
    public static boolean isPositive(long l) {
        return 0 < l;
    }

    /**
     * Both coordinates must be non-zero, so any point with latitude or longitude exactly 0.0
     * counts as invalid; a null argument throws NullPointerException.
     */
    public static boolean hasValidLatLng(LatLng latLng) {
        return 0.0 != latLng.latitude && 0.0 != latLng.longitude;
    }

    /**
     * Null and empty strings fail, as does exactly "0"; "00" or " 0" still pass.
     */
    public static boolean isNotEmptyAndNotZero(String str) {
        return !TextUtils.isEmpty(str) && !"0".equals(str);
    }

    public static String defaultTag = "aaa";

    /**
     * These fields are static but not final, so an assignment anywhere changes the value for every
     * reader.
     */
    public static String commandKey = "$CMD$";

    public static String bgColorKey = "EMEXT_BGCLR";

    public static String textColorKey = "EMEXT_TXTCLR";

    public static String commandParamKey = "EMC_COMMAND";

    public static String commandParam1Key = "EMC_PARAM";

    public static String commandParam2Key = "EMC_PARAM2";

    public static String bakUrlKey = "EMC_BAKURL";

    public static String callbackKey = "CALLBACK";

    public static String sosJoinKey = "SOSJOIN";

    public static String openRegWndKey = "OPENREGWND";

    public static String openLoginKey = "OPENLOGIN";

    public static String userProfileKey = "USERPROFILE";
    public static String userSpaceKey = "USERSPACE";
    public static String userChatKey = "USERCHAT";
    public static String userSaroundKey = "USERSAROUND";
    public static String userSearchKey = "USERSSEARCH";

    public static String groupSpaceKey = "GROUPSPACE";
    public static String groupChatKey = "GROUPCHAT";

    public static String myFleetKey = "MYFLEET";
    public static String myContactsKey = "MYCONTACTS";

    public static String settingKey = "SETTING";
    public static String webUrlKey = "WEBURL";
    public static String htmlKey = "HTML";
    public static String browseKey = "BROWSE";
    public static String tripCreateKey = "TRIPCREATE";
    public static String tripPremiumKey = "TRIPPREMIUM";
    public static String tripSearchKey = "TRIPSEARCH";
    public static String tripDetailKey = "TRIPDETAIL";
    public static String tripPointCommentKey = "TRIPPOINTCOMMENT";
    public static String tripAdminKey = "TRIPADMIN";
    public static String groupMapKey = "GROUPMAP";
    public static String bindMobileKey = "BINDMOBILE";
    public static String newFriendApplyKey = "NEWFRIENDAPPLY";
    public static String toastKey = "EMC_TOAST";
    public static String tripHomeKey = "TRIPHOME";
    public static String myProfileKey = "MYPROFILE";
    public static String momentListKey = "MOMENTLIST";
    public static String tripMyListKey = "TRIPMYLIST";
    public static String momentDetailKey = "MOMENTDETAIL";
    public static String tripListKey = "TRIPLIST";
    public static String groupListKey = "GROUPLIST";
    public static String orderKey = "ORDER";
    public static String orderMemberKey = "ORDERMEMBER";
    public static String orderPaymentKey = "ORDERPAYMENT";
    public static String orderPaymentSuccessKey = "ORDERPAYMENTSUCCESS";
    public static String orderPaymentFailedKey = "ORDERPAYMENTFAILED";
    public static String groupMemberListKey = "GROUPMEMBERLIST";
    public static String groupInviteKey = "GROUPINVITE";

    public static String fleetListKey = "FLEETLIST";

    /**
     * Color.rgb packs an opaque ARGB int, here 0xFFE73ABF, computed once at class initialization.
     */
    public static final int pinkColor = Color.rgb(231, 58, 191);

    public static final int pinkColorAlt = Color.rgb(231, 58, 191);
}
