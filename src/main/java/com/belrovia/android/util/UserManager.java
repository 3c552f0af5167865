/*
 * Caches TripUser objects in memory, keyed by the decimal text of the user id, and persists the
 * cache to "usermgr.json". The singleton fills the cache from that file on first use, and
 * saveUsers writes it back. getUser serves the logged-in user directly; other ids go through
 * loadUser, which tries the cache, then FriendCache, then creates a placeholder and calls
 * ApiClient.loadFriendCount. The class also stores the login profile in its own file and keeps a
 * TripHolder whose items are trip ids.
 */
package com.belrovia.android.util;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.TripHolder;
import com.belrovia.android.api.TripUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserManager extends IdListLoader {
    private static UserManager instance = null;
    /**
     * An LruCache without an overridden sizeOf counts entries, so at most 1000 users are held and
     * the least recently used are evicted first.
     */
    private LruCache cache = new LruCache(1000);
    /**
     * Set from outside through setTripInfo; its items are read and removed as Long trip ids.
     */
    private TripHolder tripInfo;
    
    /**
     * Non-positive ids give null. The logged-in user's own id returns the application's current
     * user, calling loadFriendCount when AppUtils.isOlderThanOneDay reports its update time; any
     * other id, or a missing current user, goes through loadUser with placeholder creation on.
     */
    public static TripUser getUser(long userId) {
        if (0 >= userId) {
            return null;
        }
        
        TripUser user = null;
        boolean login = BaseApplication.getInstance().isLoggedIn();
        
        if (login && (userId == BaseApplication.getInstance().getCurrentUserId())) {
            user = BaseApplication.getInstance().getCurrentUser();
        }

        if (null != user) {
            if (AppUtils.isOlderThanOneDay(user.updateTime)) {
                ApiClient.getInstance().loadFriendCount(userId);
            }
            
            return user;
        }

        user = loadUser(userId, true);        
        return user;
    }
    
    /**
     * A cache hit is returned without any staleness check. On a miss FriendCache is tried, and a
     * friend found there gets loadFriendCount when its update time is older than a day. If neither
     * has the user and cr is true for a positive id, a placeholder holding only the id and the
     * current time is cached when ExtraKeys.isPositive accepts the id, and loadFriendCount is
     * called either way.
     */
    public static TripUser loadUser(long userId, boolean cr) {
        //先从内存中加载
        TripUser user = (TripUser) UserManager.getInstance().cache.get(Long.toString(userId));
        if (null == user) {        
            user = FriendCache.getInstance().findFriendById(userId);
            if ((null == user) && cr && (0 < userId)) {
                if(ExtraKeys.isPositive(userId)){
                    user = new TripUser(ApiClient.getInstance());
                    user.userId = userId;              
                    user.updateTime = System.currentTimeMillis();
                    //更新内存缓存
                    putUser(user.userId,user);
                }else{
                    user = null;
                }

                ApiClient.getInstance().loadFriendCount(userId);
            } else if (null != user) {
                if (AppUtils.isOlderThanOneDay(user.updateTime)) {
                    ApiClient.getInstance().loadFriendCount(userId);
                }
            }
        }
        
        return user;
    }
    
    /**
     * The parsed id is checked by getUser, so a value that parses to zero or less yields null.
     */
    public static TripUser getUserById(String data){
        long userId=IdParser.parseIntSafe(data);
        return getUser(userId);
    }
    
    /**
     * The first call reads "usermgr.json", the file saveUsers writes, into the cache; if
     * parseUsers returns null the cache starts empty.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
            String fileName = "usermgr.json";           
            byte[] bytes = FileStore.readFile(BaseApplication.getInstance(), fileName);
            ArrayList<TripUser> userList = parseUsers(bytes);
            if (null != userList && 0 < userList.size()) {      
                int length = userList.size();
                for (int i = 0; i < length; i++) {
                    String key = Long.toString(userList.get(i).userId);
                    instance.cache.put(key,userList.get(i));
                }
            }
        }
        
        return instance;
    }

    /**
     * Any exception, including a null byte array or text that is not a JSON array, discards the
     * whole list and returns null.
     */
    private static ArrayList<TripUser> parseUsers(byte[] bytes) {
        try {
            ArrayList<TripUser> userList = new ArrayList<>();
            String json = new String(bytes);
            JSONArray jsonArr = new JSONArray(json);
            JSONObject jsonObject=null;
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObject=jsonArr.optJSONObject(i);
                TripUser user =  ApiClient.createInstance().parseUserInfo(jsonObject, false);
                userList.add(user);
            }
            
            return userList;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Goes through getInstance, so the first put also loads the saved cache; the same user is then
     * pushed to FriendCache.
     */
    public static void putUser(long userId, TripUser user) {
        UserManager userManager = getInstance();
        String key = Long.toString(userId);
        userManager.cache.put(key, user);
        
        //更新好友缓存中信息
        FriendCache.getInstance().updateFriend(user);
    }
    
    /**
     * A null object or empty text is stored as a single space, so the file always has content;
     * loadLoginProfile then fails to parse it and returns null.
     */
    public static void saveLoginProfile(JSONObject jsonObj) {
        String profile = " ";
        if (null != jsonObj) {
            profile = jsonObj.toString();
        }
        if (TextUtils.isEmpty(profile)) {
            profile = " ";
        }
        FileStore.saveFile(BaseApplication.getInstance(), "loginuser_profile.json", profile.getBytes());
    }
    
    /**
     * Removes only from the memory cache; the saved file changes at the next saveUsers.
     */
    public static void removeUser(long userId) {
        String key = Long.toString(userId);
        UserManager.getInstance().cache.remove(key);
    }
    
    /**
     * The stored profile replaces settings.account only when both exist and their user ids match,
     * so a profile from another account is ignored.
     */
    public static ApiConfig loadLoginUser() {
        String fileName = "loginuser.json";
        byte[] bytes = FileStore.readFile(BaseApplication.getInstance(), fileName);
        ApiConfig settings = ApiClient.createInstance().parseSettingsBytes(bytes);
        TripUser user = loadLoginProfile();
        if (user != null && null != settings) {
            if (null != settings.account && (settings.account.userId == user.userId)) {
                settings.account = user;
            }
        }
        
        return settings;
    }
    
    private static TripUser loadLoginProfile() {
        TripUser user = null;
        String fileName = "loginuser_profile.json";
        byte[] bytes = FileStore.readFile(BaseApplication.getInstance(), fileName);
        try {
            String json = new String(bytes);
            JSONObject jsonObj = new JSONObject(json);
            user = ApiClient.getInstance().parseUserInfo(jsonObj, false);
        } catch (Exception e) {}
        
        return user;
    }

    public final void setTripInfo(TripHolder info) {
        tripInfo = info;
    }
    
    /**
     * snapshot returns a copy without counting as an access, so saving does not reorder the cache;
     * the array written is the format getInstance reads back.
     */
    public final void saveUsers() {
        JSONArray jsonArr = new JSONArray();
        Map<String,TripUser> map = cache.snapshot();
        Set<String> keys=map.keySet();
        for(String key:keys){
            TripUser user = map.get(key);
            JSONObject jsonUser = ApiClient.getInstance().userToJson(user);
            jsonArr.put(jsonUser);
        }
        String json = jsonArr.toString();
        if(TextUtils.isEmpty(json))
            json=" ";
        String fileName = "usermgr.json";
        FileStore.saveFile(BaseApplication.getInstance(), fileName, json.getBytes());
    }

    /**
     * Removes the first item equal to tripId by its index, and breaking right after the removal
     * keeps the for-each loop from going on over the changed list. Items are unboxed as Long, so
     * each must be a non-null Long.
     */
    public final void removeTrip(long tripId) {
        if (tripInfo != null && null != tripInfo.items && 0 != tripInfo.items.size()) {
            int k=0;
            for(Object tid:tripInfo.items){
                if((Long) tid==tripId){
                    tripInfo.items.remove(k);
                    break;
                }
                k++;
            }
        }
    }
    
    /**
     * Returns the holder's own list, so callers' changes affect it, or null when no holder is set.
     */
    public final List getTripIds() {
        return tripInfo != null ? tripInfo.items : null;
    }
}
