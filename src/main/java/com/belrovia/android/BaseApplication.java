/*
 * Holds the app's login state, message caches and shared toast for the whole process, and receives
 * every API result registered through ApiClient. Login state lives in static fields: loginId,
 * devId and password are read from AppPrefs in onCreate, and currentUser is filled once a login is
 * applied. On start it either applies a saved login that is less than a day old or asks the server
 * to log in again. onServerResponse sorts each result by its type and extra message string, and
 * from that it updates the current user, the three caches, the heartbeat flag and the stored news
 * token. Every sendMessage variant posts to this object's own handler and also to whichever
 * BaseActivity is registered as current.
 */
package com.belrovia.android;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripBaseWithTimeout;
import com.belrovia.android.api.TripEntity2;
import com.belrovia.android.api.TripInfoHolder;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.api.TripNewsState;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.api.TripSyncBase;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.api.TripUserBase;
import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.util.BaiduMapManager;
import com.belrovia.android.util.CrashHandler;
import com.belrovia.android.util.FileStore;
import com.belrovia.android.util.FontManager;
import com.belrovia.android.util.FriendCache;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.ItemCache;
import com.belrovia.android.util.LocationTracker;
import com.belrovia.android.util.NetStateService;
import com.belrovia.android.util.SysIniManager;
import com.belrovia.android.util.TripCacheManager;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.view.HandyTextView;
import com.easemob.cdyy.EM;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseApplication extends Application implements ServerResponseListener {
    /**
     * Assigned only in onCreate, and only after the process-name check passes; in a process that
     * returns early, getInstance keeps returning null.
     */
    public static BaseApplication instance = null;
    public static List pendingList = new ArrayList();
    public static Map sessionMap = new HashMap();
    public static List listD = new ArrayList(),
            listE = new ArrayList(),
            listF = new ArrayList();
    /**
     * Null while logged out; isLoggedIn also needs its loginId to be non-empty, so an account with
     * no loginId counts as logged out.
     */
    private static TripUser currentUser;
    private static String loginId;
    private static String devId;
    private static String password;
    /**
     * Starts true and is overwritten from AppPrefs in onCreate; loadNewsList picks its placeholder
     * by this flag.
     */
    private static boolean newDevice = true;
    /**
     * Zero means no login is pending; login() stamps it, clearSession() resets it, and
     * onServerResponse applies ApiConfig replies only while it is positive.
     */
    private static long loginTime = 0;
    /**
     * A single toast shared by both show methods; cancelToast drops it so the next show builds a
     * new one.
     */
    private Toast toast = null;
    Handler handler = new AppMessageHandler(this);
    /**
     * May be null; every notify and send method checks it before forwarding.
     */
    private BaseActivity currentActivity = null;

    /**
     * The three caches are kept in step: cacheMessage, removeMessage and findMessage all touch
     * them in the same order.
     */
    private DiscoveryList sessionCache = new DiscoveryList(this);
    private ItemCache messageCache = new ItemCache();
    private ItemCache chatCache = new ItemCache();
    private Bitmap defaultAvatar;
    /**
     * Set by a HeartBeat reply that reports news or by a T106 reply carrying items; only
     * clearHeartBeat resets it.
     */
    private boolean hasHeartBeat = false;
    private long lastSyncTime = 0;

    private void notifyMainActivity() {
        if (currentActivity != null) {
            currentActivity.sendHandlerMessage(BaseActivity.MSG_LOGIN_STATUS);
        }
    }

    /**
     * Synchronized so concurrent callers get one shared instance; the toast is always built on the
     * application context, whichever context is passed in.
     */
    private synchronized Toast obtainToast(Context context) {
        if (this.toast == null) {
            this.toast = new Toast(getApplicationContext());
        }
        return this.toast;
    }

    public static BaseApplication getInstance() {

        return instance;
    }

    public static void setLoginId(String login_id) {
        loginId = login_id;
    }

    /**
     * loginTime is stamped before the request so that the ApiConfig reply is handled as a pending
     * login when it reaches onServerResponse.
     */
    public static void login(String did, String login_id, String password) {
        loginTime = System.currentTimeMillis();
        ApiClient.createInstance().loginUser(did, login_id, password);
    }

    /**
     * Persists users, groups and the trip cache; onTerminate calls it after logging out.
     */
    public static void releaseResources() {
        UserManager.getInstance().saveUsers();
        GroupCache.getInstance().saveGroups();
        TripCacheManager.getInstance();
        TripCacheManager.persistCache();
    }

    public static void setPassword(String password) {
        BaseApplication.password = password;
    }

    /**
     * Scans the running processes for the given pid and returns that process's name.
     * getApplicationInfo throws for a name that is not an installed package, such as a secondary
     * ":service" process, and the catch turns that into a null result.
     */
    private String getProcessName(int pid) {
        List<ActivityManager.RunningAppProcessInfo> processInfoList =
                ((ActivityManager) getSystemService(
                        Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfoList.iterator();
        ActivityManager.RunningAppProcessInfo applicationProcess;
        PackageManager packageManager = getPackageManager();
        while (iterator.hasNext()) {
            applicationProcess = iterator.next();
            try {
                if (applicationProcess.pid == pid) {
                    ApplicationInfo applicationInfo =
                            packageManager.getApplicationInfo(applicationProcess.processName,
                                    PackageManager.GET_META_DATA);
                    CharSequence label = packageManager.getApplicationLabel(applicationInfo);
                    return applicationProcess.processName;
                }
            } catch (Exception e) {
                // skip processes whose package cannot be resolved
            }
        }
        return null;
    }

    /**
     * Gives false whenever nobody is logged in, so an id of 0 never matches a missing user.
     */
    public static boolean isCurrentUser(long id) {

        return isLoggedIn() && currentUser.userId == id;
    }

    public static boolean isCurrentUserId(String userId) {

        // Compares the decimal text of the numeric id: userId 42 matches "42" but not "042" or "
        // 42".
        return isLoggedIn() && (currentUser.userId + "").equals(userId);
    }

    public static String getLoginId() {
        return loginId;
    }

    public static String getPasswordValue() {
        return password;
    }

    public static boolean isNewDevice() {
        return newDevice;
    }

    /**
     * True from login() until clearSession() runs.
     */
    public static boolean hasLoginTime() {

        return 0 < loginTime;
    }

    /**
     * Reuses the devId, loginId and password loaded from AppPrefs in onCreate; these may be null
     * if nothing was ever stored.
     */
    public static void loginWithSaved() {
        login(devId, loginId, password);
    }

    public static boolean isLoggedIn() {
        return currentUser != null && !TextUtils.isEmpty(currentUser.loginId);
    }

    public static boolean hasUser() {
        return isLoggedIn() && !TextUtils.isEmpty(currentUser.loginId);
    }

    public static String getLoginIdValue() {

        return loginId;
    }


    public static String getTrimmedPassword() {
        // Null and empty both give "", so callers never get null.
        return TextUtils.isEmpty(password) ? "" : password.trim();
    }

    public static long getCurrentUserId() {
        // Gives 0 when logged out, so callers cannot tell that apart from a real id of 0.
        return isLoggedIn() ? currentUser.userId : 0;
    }

    public static String getDevId() {
        return devId;
    }

    public static TripUser getCurrentUser() {

        return currentUser;
    }

    /**
     * Resets loginTime so that later ApiConfig replies are no longer applied, then restarts
     * location tracking and notifies the activity; currentUser is left as it is.
     */
    private void clearSession() {


        loginTime = 0;
        LocationTracker.getInstance();
        LocationTracker.init();
        notifyMainActivity();

    }



    /**
     * Looks in the session, message and chat caches in that order and returns the first hit, or
     * null when none of the three holds the id.
     */
    public final TripEntity2 findMessage(long oid) {
        TripEntity2 item = sessionCache.findItemById(oid);
        if (item == null) {
            item = messageCache.findItemById(oid);
            if (item == null) {
                item = chatCache.findItemById(oid);
                if (item == null) {
                    item = null;
                }
            }
        }
        return item;
    }

    /**
     * Builds one message for the app handler and, separately, forwards the same code to the
     * current activity when one is set.
     */
    public final void sendMessage(int sign) {
        Message msg = new Message();
        msg.what = sign;
        this.handler.sendMessage(msg);

        if (this.currentActivity != null) {
            this.currentActivity.sendHandlerMessage(sign);
        }
    }

    /**
     * Inflates the custom toast layout with the activity as context when one is registered,
     * otherwise with the application, and shows it centred through the shared toast.
     */
    public final void showToastRes(int resId, int duration) {

        Context context = currentActivity == null ? this : currentActivity;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.common_toast, null);
        HandyTextView text = (HandyTextView) view.findViewById(R.id.toast_text);
        text.setText(getString(resId));

        toast = obtainToast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

    /**
     * arg2 is always 0 for both receivers.
     */
    public final void sendMessageWithArg(int sign, int arg1, Object obj) {
        Message msg = new Message();
        msg.what = sign;
        msg.arg1 = arg1;
        msg.arg2 = 0;
        msg.obj = obj;
        this.handler.sendMessage(msg);
        if (this.currentActivity != null) {
            this.currentActivity.sendHandlerMessage(sign, arg1, 0, obj);
        }
    }

    public final void sendMessageWithObj(int sign, Object data2) {
        Message msg = new Message();
        msg.what = sign;
        msg.obj = data2;
        this.handler.sendMessage(msg);
        if (this.currentActivity != null) {
            this.currentActivity.sendHandlerMessage(sign, data2);
        }
    }

    public final void setCurrentActivity(BaseActivity act) {
        this.currentActivity = act;
    }

    /**
     * Calls replaceItem on all three caches, so the same message object is seen whichever cache a
     * screen reads.
     */
    public final void cacheMessage(TripEntity2 msg) {
        this.sessionCache.replaceItem(msg);
        this.messageCache.replaceItem(msg);
        this.chatCache.replaceItem(msg);
    }

    /**
     * Does nothing when the config or its account is null. Otherwise it makes the account the
     * current user and persists the login flag, the login id and the current static password (not
     * one from the config).
     */
    public final void applyLogin(ApiConfig config) {
        if (config != null && config.account != null) {
            notifyMainActivity();

            TripUser user = config.account;

            loginId = user.loginId;
            BaseApplication.currentUser = user;
            AppPrefs.instance().put("login_ok", 1);
            AppPrefs.instance().put("login_id", user.loginId);
            AppPrefs.instance().put("password", password);

            // Only private accounts leave their mobile number in prefs; for any other account the
            // stored value is cleared.
            if (user.isPrivate()) {
                AppPrefs.instance().put("lastMobile", user.mobile);
            } else {
                AppPrefs.instance().put("lastMobile", null);
            }

            LocationTracker.getInstance().saveIfValid();

            // Log back into the chat server when the network is available.
            if (EM.i().isLogined() == false) {
                ApiClient.getInstance();
                if (ApiClient.isNetworkAvailable()) {
                    EM.i().login(user.userId, getTrimmedPassword(), user.nickName);
                    return;
                }
            }
            if (EM.i().isLogined()) {
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();
            }
        }
    }

    /**
     * Same steps as showToastRes, but with literal text; obtainToast still stores the toast in the
     * field, so cancelToast can cancel it.
     */
    protected final void showToastText(String text, int duration) {

        Context context = currentActivity == null ? this : currentActivity;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.common_toast, null);
        HandyTextView txtView = (HandyTextView) view.findViewById(R.id.toast_text);
        txtView.setText(text);

        Toast toast = obtainToast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

    public final void showToastResDefault(int resId) {
        showToastRes(resId, Toast.LENGTH_SHORT);
    }

    /**
     * Removes the id from all three caches so that findMessage cannot find it again through any of
     * them.
     */
    public final void removeMessage(long oid) {
        sessionCache.removeItemById(oid);
        messageCache.removeItemById(oid);
        chatCache.removeItemById(oid);
    }

    public final BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public final Bitmap getDefaultAvatar() {
        return this.defaultAvatar;
    }

    public final void showToastTextDefault(String text) {
        showToastText(text, Toast.LENGTH_SHORT);
    }

    public final DiscoveryList getSessionCache() {
        return sessionCache;
    }

    public final ItemCache getMessageCache() {
        return messageCache;
    }

    public final ItemCache getChatCache() {
        return chatCache;
    }

    public final boolean hasHeartBeatFlag() {
        return this.hasHeartBeat;
    }

    public final void clearHeartBeat() {
        this.hasHeartBeat = false;
    }

    /**
     * Empties the session cache and leaves one pending placeholder item in it, then returns the
     * cache's items.
     */
    public final ArrayList loadNewsList() {

        // A device that is not new gets a text-only placeholder whose wording depends on whether
        // the network is available.
        if (!newDevice) {
            sessionCache.clear();
            TripEntity2 item = new TripEntity2(ApiClient.createInstance());
            ApiClient.createInstance();
            if (!(ApiClient.isNetworkAvailable())) {
                item.content = "没有网络";
            } else {
                item.content = "正在加载...";
            }
            item.markPending();
            sessionCache.addItem(item);
            return sessionCache.getItems();
        } else {
            // A new device gets a placeholder with a resource title and fixed counter and type
            // values, and empty content.
            sessionCache.clear();
            TripEntity2 item = new TripEntity2(ApiClient.createInstance());
            item.counter = 10004;
            item.title = getString(R.string.IMYY);
            item.content = "";
            item.type = 15;
            item.markPending();
            sessionCache.addItem(item);
            return sessionCache.getItems();
        }
    }

    /**
     * Always resets location tracking, drops the current user and ends the ApiClient session.
     */
    public void logout(boolean clearCaches) {
        LocationTracker.getInstance();
        LocationTracker.init();
        notifyMainActivity();

        BaseApplication.currentUser = null;

        // The news token in title slot 2 of messageCache is saved before anything is cleared, so
        // that onCreate can restore it later.
        AppPrefs.instance()
                .put("PREFS_NEWS_TOKEN", messageCache.getTitle(2));

        // With clearCaches, the password is blanked in memory and in prefs, both JSON files are
        // overwritten with a single space, the trip cache is cleared and the chat session is
        // closed. onTerminate passes false, so stored credentials survive.
        if (clearCaches) {
            password = "";
            FileStore.saveFile(this, "loginuser.json", " ".getBytes());
            FileStore.saveFile(this, "tripmgr.json", " ".getBytes());
            TripCacheManager.clearCache();

            AppPrefs.instance().put("password", " ");

            EM.i().logout(null);
        }

        ApiClient client = ApiClient.createInstance();
        client.logout();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Full start-up runs only in a process whose name resolves to an installed package; any
        // other process returns before instance is set.
        String processName = getProcessName(android.os.Process.myPid());
        if (processName == null || processName.equals("")) {
            return;
        }

        this.instance = this;

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());

        defaultAvatar = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_noavatar_l);

        BaiduMapManager.initSdk(this);

        LocationTracker.getInstance().restart();

        // AppPrefs is initialised here, ahead of the first AppPrefs read further down.
        AppPrefs.instance().init(this);

        EM.getInstance().init();

        //保证apiclient的上下文是BaseApplication
        ApiClient.createInstance().attach(this);
        ApiClient.createInstance().registerListener(this);

        newDevice = AppPrefs.instance().isNewDevice();

        loginId = AppPrefs.instance().get("login_id");
        devId = AppPrefs.instance().getDevID();
        password = AppPrefs.instance().getPassword();

        UserManager.getInstance();
        // A saved login younger than 86,400,000 ms (24 hours) is applied without a server round
        // trip. For example, a config saved 30 hours ago gives savedTime 108,000,000 and takes the
        // login() branch instead.
        ApiConfig config = UserManager.loadLoginUser();
        long savedTime = 0;
        if (config != null && config.account != null) {
            savedTime = System.currentTimeMillis() - config.timestamp;
        }

        if (config != null && config.account != null && savedTime < 86400000L) {
            applyLogin(config);
        } else {
            password = AppPrefs.instance().getPassword();
            login(devId, loginId, password);
        }

        // Restores the last seen news token into slot 2 of messageCache, where the T105 and T106
        // handling keeps it current.
        String token = AppPrefs.instance()
                .get("PREFS_NEWS_TOKEN");
        if (!TextUtils.isEmpty(token)) {
            messageCache.setTitle(2, token);
        }

        // Starts HeartbeatRunnable on a thread of its own.
        Thread worker = new Thread(new HeartbeatRunnable(this));
        worker.start();

        startService(new Intent(this, NetStateService.class));

        FontManager.getInstance();

        SysIniManager.getInstance();
        SysIniManager.clearCaches();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onServerResponse(BaseResult result) {

        // Failed results are dropped, except that a failed ApiConfig during a pending login clears
        // the session so that loginTime returns to 0.
        if (result.isFailure()) {
            if (hasLoginTime() && result instanceof ApiConfig) {
                clearSession();
            }
            return;
        }

        if (result instanceof TripRequestResult) {

            TripRequestResult r = (TripRequestResult) result;
            if (r.isSuccess()) {
                // A T104 user detail is copied into currentUser only when its id matches the
                // logged-in user's id.
                if ("T104".equals(r.getExtraMessage()) && r.getJson() != null) {
                    ApiClient client = ApiClient.createInstance();

                    TripUserBase ur = client.parseUserDetail(r.getJson());
                    if (getCurrentUserId() == ur.userId) {
                        currentUser.copyFrom(ur);
                    }
                } else if ("HeartBeat".equals(r.getExtraMessage()) && TripNewsState.hasnews.ordinal() == r.getResult()) {
                    hasHeartBeat = true;
                } else if ("GroupLogout".equals(r.getExtraMessage())) {
                    // The result's type value is used as the group id; the cached member, if
                    // found, is logged out, and the group id list is reloaded either way.
                    TripMember member = GroupCache.getGroupById(r.getType());
                    if (member != null) {
                        member.logout();
                    }
                    ApiClient.getInstance().loadGroupMyIds();
                } else if ("SysIniTable".equals(r.getExtraMessage()) && r.isSuccess()) {
                    SysIniManager m = SysIniManager.getInstance();
                    m.saveTable(r.getJson());
                }
            }
        } else if (result instanceof ApiConfig) {
            ApiConfig apiConfig = (ApiConfig) result;
            if (!apiConfig.isSuccess()) {
                clearSession();
            } else {
                if (hasLoginTime()) {
                    applyLogin(apiConfig);
                }
                clearSession();
            }
        } else if (result instanceof TripAccountResponse) {
            TripAccountResponse r = (TripAccountResponse) result;

            // The account object replaces currentUser only when its id matches the current user,
            // and it is stored in UserManager under its id.
            if (r.isSuccess()) {
                if (isCurrentUser(r.account.userId)) {
                    currentUser = r.account;
                }
            }
            if (r.isSuccess()) {
                UserManager.putUser(r.account.userId, r.account);
            }
        } else if (result instanceof TripSyncBase) {
            TripSyncBase r = (TripSyncBase) result;
            if (r.isSuccess()) {
                // A non-empty friend list replaces the FriendCache contents, and each of those
                // friends is removed from UserManager.
                if (r.cache.items.size() > 0) {
                    FriendCache.getInstance().setFriends(r.cache.items);
                    if (r.cache.items != null) {
                        Iterator it = r.cache.items.iterator();
                        while (it.hasNext()) {
                            TripUser u = (TripUser) it.next();
                            UserManager.getInstance();
                            UserManager.removeUser(u.userId);
                        }
                    }
                }
            }
        } else if (result instanceof TripInfoHolder) {
            TripInfoHolder r = (TripInfoHolder) result;

            // Unlike ApiConfig, a nested config is applied without checking loginTime.
            if (r != null && r.isSuccess() && r.config != null) {
                applyLogin(r.config);
            }
        } else if (result instanceof TripBaseWithTimeout) {
            TripBaseWithTimeout r = (TripBaseWithTimeout) result;

            if (r.isSuccess()) {
                if ("T107".equals(r.getExtraMessage())) {
                    // For chat (T107), a non-empty page clears the cache first when the server's
                    // lastTime differs from the stored timestamp. For example, stored 1000 and
                    // reply 1200 means reset and then append, while a reply of 1000 appends to
                    // what is already there.
                    chatCache.pager.reset();
                    if (r.memberGroup.items.size() > 0) {
                        if (r.lastTime != chatCache.getTimestamp()) {
                            chatCache.reset(true);
                        }
                        chatCache.setTimestamp(r.lastTime);
                        chatCache.nextSequence(true);
                        chatCache.appendItems(r.memberGroup.items, r.memberGroup.token);
                    }
                } else if ("T106".equals(r.getExtraMessage()) || "T105".equals(r.getExtraMessage())) {
                    messageCache.pager.reset();
                    int count = r.memberGroup.items.size();
                    // T106 items are newer messages, so they are prepended, the heartbeat flag is
                    // raised, and the first item's nid becomes the news token in the cache and in
                    // prefs.
                    if ("T106".equals(r.getExtraMessage())) {
                        if (count > 0) {
                            messageCache.prependItems(r.memberGroup.items, r.memberGroup.token);
                            hasHeartBeat = true;
                            String token = "" + ((TripEntity2) r.memberGroup.items.get(0)).nid;
                            messageCache.setTitle(2, token);
                            AppPrefs.instance().put("PREFS_NEWS_TOKEN", token);
                        }
                    } else if ("T105".equals(r.getExtraMessage())) {
                        if (count > 0) {
                            // For T105, page 0 replaces the cache and records the first item's nid
                            // as the token; later pages only append. Empty pages change nothing
                            // except the pager reset.
                            if (r.page == 0) {
                                messageCache.clear();
                            }
                            messageCache.appendItems(r.memberGroup.items, r.memberGroup.token);
                            if (r.page == 0) {
                                String token = "" + ((TripEntity2) r.memberGroup.items.get(0)).nid;
                                messageCache.setTitle(2, token);
                                AppPrefs.instance().put("PREFS_NEWS_TOKEN", token);
                            }
                            messageCache.nextSequence(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onTerminate() {
        // Detaches from ApiClient first, then logs out with clearCaches false so stored
        // credentials survive, stops location tracking and persists caches.
        ApiClient client = ApiClient.createInstance();
        client.unregisterListener(this);

        logout(false);

        LocationTracker.getInstance().stop();

        releaseResources();
        super.onTerminate();
    }


    public final void notifyRefresh() {
        if (currentActivity != null) {
            currentActivity.sendHandlerMessage(BaseActivity.MSG_LOC_STATUS);
        }
    }

    public final void notifyLoadMore() {
        if (currentActivity != null) {
            currentActivity.sendHandlerMessage(BaseActivity.MSG_NET_STATUS);
        }
    }

    /**
     * Nulling the field makes the next toast call build a fresh Toast.
     */
    public final synchronized void cancelToast() {
        if (this.toast != null) {
            this.toast.cancel();
            this.toast = null;
        }
    }
}
