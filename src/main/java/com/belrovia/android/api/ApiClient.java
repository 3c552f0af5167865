/*
 * Builds the app's server calls and parses the replies. Each request method fills an ApiRequest,
 * turns it into a URL and adds a Volley JsonObjectRequest to the queue. The URL gets either the
 * current access code (addAccessCode) or a signature (signRequestUrl), and the success and error
 * listener objects carry what is needed to handle the reply. Commands that only need a tag and a
 * flow id go through loadUserTrackFlow, which sends nothing while the device is offline. The parse
 * methods turn server JSON, usually a "result" object holding a "list" array, into model objects,
 * and the *ToJson helpers write the same short keys back. The shared instance from createInstance
 * must get attach before any request, and ApiConfig static fields rewritten by parseSettings
 * (hosts, access code, feature switches) feed every URL built afterwards.
 */
package com.belrovia.android.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.BaseCardViewActivity;
import com.belrovia.android.BaseWebActivity;
import com.belrovia.android.ConversationStatus;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.activity.FriendSpaceActivity;
import com.belrovia.android.activity.MomentDetailActivity;
import com.belrovia.android.activity.TripApplyListActivity;
import com.belrovia.android.activity.maintabs.MomentsListActivity;
import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.GeoUtils;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.util.LocationTracker;
import com.belrovia.android.util.NetworkStateMonitor;
import com.belrovia.android.util.NetworkType;
import com.belrovia.android.util.TimeUtils;
import com.belrovia.android.util.TrackManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the process-wide networking state (request queue, image loader, listener list, version
 * code) next to many static helpers. Almost every instance method dereferences requestQueue, so it
 * throws NullPointerException until attach has run.
 */
public class ApiClient {
	/**
	 * Values match what networkType() returns (0 other, 1 mobile, 2 Wi-Fi), although networkType
	 * uses literals rather than reading these fields.
	 */
	public static int NET_TYPE_OTHER = 0;
	public static int NET_TYPE_MOBILE = 1;
	public static int NET_TYPE_WIFI = 2;
	public static String RCB_NO_CONVERSATION = "RCB_NO_CONVERSATION";
	public static String RCB_ERR_EMLOGIN = "RCB_ERR_EMLOGIN";
	public static String RCB_ERR_EMERROR = "RCB_ERR_EMERROR";
	public static String RCB_ERR_EM_GROUP = "RCB_ERR_EM_GROUP";
	public static String RCB_SOS_INVITE = "RCB_SOS_INVITE";
	public static String RCB_NEWFRIEND = "RCB_NEWFRIEND";
	public static String RCB_GROUP_INVITE = "RCB_GROUP_INVITE";
	public static String RCB_GROUP_APPLY = "RCB_GROUP_APPLY";
	/** Reply codes: 0 = success; CODE_FAILURE marks a request that got no usable answer (set by the error listeners); a server refusal is any other retcode. */
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_FAILURE = -1;
	public static final int CODE_NETWORK_ERROR = -2;
	/**
	 * The single shared client, created on the first createInstance call and never replaced
	 * afterwards.
	 */
	static ApiClient instance = null;
	private int reserved = 0;
	private String apiBaseUrl = "http://test.carclub.example/api/";
	private BaseApplication app;
	/**
	 * Null until attach; each request method adds its JsonObjectRequest here, and Volley runs the
	 * queued requests independently, so replies can arrive in any order.
	 */
	private com.android.volley.RequestQueue requestQueue;
	/**
	 * Built in attach over the same queue with TripImageCache as its memory cache; showImage is
	 * its only user here, and loadImageBitmap reads the same cache directly.
	 */
	private com.android.volley.toolbox.ImageLoader imageLoader;
	/**
	 * Stays 1 until attach reads the installed package's versionCode; it is sent to the server as
	 * APPVER inside the login extras.
	 */
	private int appVersionCode = 1;
	static String siteUrl = "http://www.carclub.example";
	static String apkPath = "/dl/i.apk";
	/**
	 * Shared sequence behind nextRequestId; it starts at 1, and being an int it wraps to negative
	 * values after Integer.MAX_VALUE calls.
	 */
	private static int requestSeq = 0x1;

	/**
	 * Raw list of ServerResponseListener, created by attach; registerListener and
	 * unregisterListener change it only while holding the ApiClient.class lock.
	 */
	private ArrayList listeners;
	/**
	 * True only for the duration of the loop in dispatchResponse.
	 */
	private boolean dispatching;

	/**
	 * Private so that all callers share the one instance from createInstance.
	 */
	private ApiClient() {
	}

	/**
	 * Reads the versionCode of this package; if the package manager lookup throws, the exception
	 * is swallowed and 1 is returned.
	 */
	private static int readVersionCode(Context context) {
		int aversion = 0x1;
		try {
			aversion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0x0).versionCode;
		} catch (Exception exception) {
		}
		return aversion;
	}

	/**
	 * Returns the enum ordinal, so the number depends on the declaration order of TripJoinPolicy;
	 * reordering its constants changes what this produces.
	 */
	public static int commandOrdinal(TripJoinPolicy join) {
		return join.ordinal();
	}

	/**
	 * Only reads TripImageCache and never queues a network load. The key is "#W0#H0" followed by
	 * the absolute URL, so with hostImage "H" the path "p.jpg" is looked up as "#W0#H0Hp.jpg". A
	 * null path throws inside toAbsoluteUrl.
	 */
	public static Bitmap loadImageBitmap(String path) {
		path = toAbsoluteUrl(path);
		StringBuilder builder = new StringBuilder((path.length() + 12));
		builder.append("#W").append(0x0).append("#H").append(0x0).append(path);
		String histKey = builder.toString();
		return TripImageCache.getInstance().getBitmap(histKey);
	}

	/**
	 * Gives "" for a null user, otherwise the user's car licence formatted by formatCarLicense.
	 */
	public static String userCardLabel(TripUser guy) {
		String atext = "";
		atext = (null != guy) ? formatCarLicense(guy.carLicense) : atext;
		return atext;
	}

	// Signs the request: md5 over the sorted non-empty parameters framed by app key and secret.
	private String signRequestUrl(ApiRequest request) {
		String apiBase = ApiConfig.hostApi;
		// The access code, login id and timestamp are put before the keys are collected, so they
		// are covered by the signature; the timestamp makes every signature differ.
		request.put("accesscode", ApiConfig.accessCode);
		request.put("app_user_id", BaseApplication.getInstance().getLoginId());
		request.put("app_ts", System.currentTimeMillis());
		// Key names are sorted in String natural order, which puts uppercase letters before
		// lowercase. Each key is lowercased only when appended, so the sort order still follows
		// the original spelling.
		String[] args = request.params.keySet().toArray(new String[0]);
		Arrays.sort(args);
		String key = null;
		String val = null;
		StringBuilder builder = new StringBuilder();
		builder.append("YOUR_APP_KEY");
		for (String k : args) {
			key = k.toLowerCase();
			val = request.params.get(k);
			// Parameters whose value is null or empty take no part in the signed string.
			if ((null == val) || ("".equals(val))) {
				continue;
			}
			builder.append(key).append(val);
		}
		builder.append("YOUR_APP_SECRET");
		String asign = AppUtils.md5(builder.toString());
		// Keeps only the seven characters at indices 7 to 13 of the digest string; a digest
		// shorter than 14 characters would throw StringIndexOutOfBoundsException.
		asign = asign.substring(7, 14);
		// app_key and app_sign are added after the digest is computed, so they are not part of
		// what was signed. Calling this twice on one request would include them in the second
		// signature.
		request.put("app_key", "YOUR_APP_KEY");
		request.put("app_sign", asign);

		// No access code is appended as addAccessCode does, because accesscode is already one of
		// the request parameters.
		String url = new StringBuilder(String.valueOf(apiBase)).append(request.build()).toString();

		// Removes one trailing '&' or '?', so a built query such as "X?a=1&" ends up as "X?a=1".
		url = (url.endsWith("&") || url.endsWith("?")) ? url.substring(0x0,
				url.length() - 0x1) : url;
		return url;
	}

	/**
	 * Writes the same short keys that parseTrip reads, with "s" for state. parseTrip also reads
	 * st, trip_id, tip, level and bg_url, which are not written here, so those come back as parser
	 * defaults after a round trip. A put that throws stops the writes and returns the object as
	 * filled so far.
	 */
	public static JSONObject tripToJson(TripMember module) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("id", module.id);
			jobj.put("au", module.author);
			jobj.put("t", module.type);
			jobj.put("a", module.avatar);
			jobj.put("n", module.name);
			jobj.put("em", module.emGroupId);
			jobj.put("i", module.imageId);
			jobj.put("c", module.count);
			jobj.put("o", module.ownerId);
			jobj.put("m", module.maxMember);
			jobj.put("s", module.state);
			jobj.put("timestamp", module.timestamp);
			jobj.put("na", module.applyCount);
			jobj.put("d", module.description);
		} catch (Exception e) {
		}
		return jobj;
	}

	/**
	 * Null is passed back unchanged. The keys id, v, v1, v2, vu and r mirror parseUserDetail, so
	 * userToJson output can be read back through parseUserInfo.
	 */
	private static JSONObject putCoverFields(JSONObject jobj, TripUserBase base) {
		if (null == jobj) {
			return jobj;
		}
		try {
			jobj.put("id", base.userId);
			jobj.put("v", base.value);
			jobj.put("v1", base.value1);
			jobj.put("v2", base.value2);
			jobj.put("vu", base.valueUser);
			jobj.put("r", base.rank);
		} catch (Exception ex) {
		}
		return jobj;
	}

	/**
	 * Fire-and-forget: the tag combines type and object id, for example type 2 and id 55 give
	 * "Visit2.55", and a fresh request id is drawn for the reply listeners. requireNonNull cannot
	 * fail because createInstance always returns an instance.
	 */
	public static void reportVisit(int type, long objId, int action,
			long image, int secret) {
		ApiRequest request = new ApiRequest(
				Objects.requireNonNull(ApiClient.createInstance()),
				"Visit");
		request.put("object_type", type);
		request.put("object_id", objId);
		request.put("action_type", action);
		request.put("valueInt", 0L);
		request.put("imageId", image);
		request.put("secret", secret);
		String tag = new StringBuilder("Visit").append(type).append(".").append(
				objId).toString();
		ApiClient.createInstance().loadUserTrackFlow(tag, request.build(),
				ApiClient.nextRequestId());
	}

	/**
	 * The user id travels as its decimal string. The connectivity check here duplicates the one in
	 * loadUserTrackFlow, so nothing is built or sent while offline.
	 */
	public static void sendFeedback(long extra, String feed) {
		String aextra = Long.toString(extra);
		if (NetworkStateMonitor.getInstance().isConnected()) {
			ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()),
					"Feedback");
			request.put("userid", aextra);
			request.put("deviceId", AppPrefs.instance().getDevID());
			request.put("type", 1L);
			request.put("feed", feed);
			String tag = new StringBuilder("Feedback").append("_").toString();
			ApiClient.createInstance().loadUserTrackFlow(tag, request.build(),
					ApiClient.nextRequestId());
		}
	}

	/**
	 * 2500 ms timeout with zero retries, so a request is tried exactly once; the multiplier only
	 * matters when retries are left.
	 */
	private static void applyRetryPolicy(com.android.volley.toolbox.JsonObjectRequest request) {
		int timeout = 2500;
		int retryCount = 0;
		float backoffMultiplier = 1.0f;
		request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(timeout, retryCount,
				backoffMultiplier));
	}

	/**
	 * The command is sent as the enum ordinal, so the server value depends on the declaration
	 * order of ConversationStatus.
	 */
	public static void sendEasemobCommand(ConversationStatus cmd, String userid,
			String msg) {
		ApiRequest request = new ApiRequest(
				Objects.requireNonNull(ApiClient.createInstance()), "easemob");
		request.put("cmd", cmd.ordinal());
		request.put("userid", userid);
		request.put("msg", msg);
		String tag = "easemob_cmd";
		ApiClient.createInstance().loadUserTrackFlow(tag, request.build(),
				ApiClient.nextRequestId());
	}

	/**
	 * Shared by createGroup, createGroupWithMembers and sendGroupSos. The tag goes to both
	 * GroupCreateListener and GroupCreateErrorListener so the reply can be tied back to the
	 * caller, and the request gets the single-attempt policy.
	 */
	private void requestWithParams(String tag, ApiRequest params) {
		String url = addAccessCode(params.build());
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new GroupCreateListener(this, tag), new GroupCreateErrorListener(this, tag));
		applyRetryPolicy(jr);
		requestQueue.add(jr);
	}

	/**
	 * Longitude, latitude and radius come from LocationTracker and are left out while they are
	 * zero. The radius is truncated to whole units, so 2.7 is sent as 2. The lon and lat captured
	 * here are handed to LocationListener, and no retry policy is set, so Volley's default
	 * applies.
	 */
	public static void searchUsers(String keyword, boolean ignoreMyFriend,
			String noGroupMember) {
		long lon = LocationTracker.getInstance().getEncodedLon();
		long lat = LocationTracker.getInstance().getEncodedLat();
		float radiusKm = LocationTracker.getInstance().getRadius();
		ApiRequest request = new ApiRequest(
				Objects.requireNonNull(ApiClient.createInstance()), "UserListId");
		request.put("q", keyword);
		if (0x0L != lon) {
			request.put("lon", lon);
		}
		if (0x0L != lat) {
			request.put("lat", lat);
		}
		if (0f != radiusKm) {
			request.put("radius", (long) radiusKm);
		}
		request.put("pageSize", 100L);
		request.put("pageSize", 100L);
		if (ignoreMyFriend) {
			request.put("noMyFriend", 1L);
		}
		if (!TextUtils.isEmpty(noGroupMember)) {
			request.put("noGroupMember", noGroupMember);
		}
		// The static method has no this, so it works through the shared instance's queue, which
		// must already be attached.
		ApiClient client = ApiClient.createInstance();
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url),
				new LocationListener(client, lon, lat),
				new LocationErrorListener(client));
		client.requestQueue.add(jr);
	}

	/**
	 * Decodes the bytes with the platform default charset. It returns null when the text is not
	 * JSON or when parseUserListResult reports no "result" object.
	 */
	public final TripSyncHolder parseUserListBytes(byte[] bytes) {
		try {
			TripSyncHolder result = new TripSyncHolder(this);
			String stub = new String(bytes);
			if (parseUserListResult(new JSONObject(stub), result)) {
				return result;
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Succeeds only when a "result" object exists; code and token go into liobj.cache. Each list
	 * entry is parsed with local-time conversion, and an entry that is not an object yields a null
	 * item in cache.items.
	 */
	public final boolean parseUserListResult(JSONObject jobj, TripSyncHolder liobj) {
		boolean succ = false;
		liobj.parseJson(jobj);
		liobj.updateTime = jobj.optLong("timestamp", 0);
		JSONObject jresult = jobj.optJSONObject("result");
		if (null != jresult) {
			succ = true;
			liobj.cache.type = jresult.optInt("code", 0x0);
			liobj.cache.name = jresult.optString("token", "");
			JSONArray jlist = jresult.optJSONArray("list");
			if (null != jlist) {
				for (int a = 0; a < jlist.length(); ) {
					TripUser user = parseUserInfo(jlist.optJSONObject(a), true);
					liobj.cache.items.add(user);
					a += 0x1;
				}
			}
		}
		return succ;
	}

	/**
	 * Result is true whether or not "result" or "list" exist. An entry that is not a number reads
	 * as 0, and only ids accepted by ExtraKeys.isPositive are kept.
	 */
	public static boolean parseIdList(JSONObject jobj, TripMessageResult liobj) {
		boolean succ = true;
		JSONObject jresult = jobj.optJSONObject("result");
		long tMemberId = 0;
		if (null != jresult) {
			JSONArray jlist = jresult.optJSONArray("list");
			if (null != jlist) {
				for (int a = 0; a < jlist.length(); ) {
					tMemberId = jlist.optLong(a, 0);
					if (ExtraKeys.isPositive(tMemberId)) {
						liobj.ids.add(tMemberId);
					}
					a += 0x1;
				}
			}
		}
		return succ;
	}

	/**
	 * Unlike parseIdList, every entry is added, so an entry that is not a number appears as 0 in
	 * items. It returns true only when "result" is present.
	 */
	public static boolean parseUserPage(JSONObject jobj, TripHolder liobj) {
		boolean succ = false;
		liobj.parseJson(jobj);
		liobj.timestamp = jobj.optLong("timestamp", 0);
		liobj.lon = jobj.optLong("lon", 0);
		liobj.lat = jobj.optLong("lat", 0);
		JSONObject jresult = jobj.optJSONObject("result");
		long userId = 0;
		if (null != jresult) {
			succ = true;
			JSONArray jlist = jresult.optJSONArray("list");
			if (null != jlist) {
				for (int a = 0; a < jlist.length(); ) {
					userId = jlist.optLong(a, 0);
					liobj.items.add(userId);
					a += 0x1;
				}
			}
		}
		return succ;
	}

	/**
	 * Same object as createInstance; attach is still needed before requests.
	 */
	public static ApiClient getInstance() {
		return createInstance();
	}

	/**
	 * Uppercases the text and puts a hyphen after the first two characters when it is longer than
	 * two. For example "ab12345" becomes "AB-12345", "ab" becomes "AB", and null or "" give "".
	 */
	public static String formatCarLicense(String license) {
		String plate = "";
		plate = (TextUtils.isEmpty(license)) ? plate : license.toUpperCase();
		plate = (2 < plate.length()) ? new StringBuilder(plate.substring(
				0x0, 0x2)).append("-").append(plate.substring(0x2)).toString()
				: plate;
		return plate;
	}

	/**
	 * Starts from putCoverFields and then adds the profile keys read by parseUserInfo. "age" is
	 * written from getAge() while parseUserInfo reads that key into memberCount. "level", "aop"
	 * and "verify" are not written. A put that throws ends the writes early.
	 */
	public static JSONObject userToJson(TripUser guy) {
		JSONObject jobj = new JSONObject();
		jobj = putCoverFields(jobj, guy);
		try {
			jobj.put("timestamp", guy.updateTime);
			jobj.put("lid", guy.loginId);
			jobj.put("nick", guy.nickName);
			jobj.put("avatar", guy.avatarId);
			jobj.put("bgurl", guy.bgUrl);
			jobj.put("mobile", guy.mobile);
			jobj.put("email", guy.email);
			jobj.put("from", guy.from);
			jobj.put("sex", guy.gender);
			jobj.put("sign", guy.signature);
			jobj.put("lon", guy.encodedLon);
			jobj.put("lat", guy.encodedLat);
			jobj.put("locsecret", guy.locSecret);
			jobj.put("loctime", guy.locTime);
			jobj.put("c", guy.category);
			jobj.put("age", guy.getAge());
			jobj.put("em", guy.emId);
			jobj.put("hp", guy.hp);
			jobj.put("mm", guy.mm);
			jobj.put("reltype", guy.relType);
			jobj.put("addr", guy.address);
			jobj.put("avatar_url", guy.avatarUrl);
			jobj.put("fans", guy.fans);
			jobj.put("cl", guy.carLicense);
			jobj.put("ci", guy.carInfo);
			jobj.put("more_url", guy.moreUrl);
		} catch (Exception ex) {
		}
		return jobj;
	}

	/**
	 * Puts noEM=1 on the request; deleteFriend, addFriend, renameGroupById, renameGroupDesc and
	 * logoutGroup (when asked) use it.
	 */
	private static void addNoEmFlag(ApiRequest request) {
		request.put("noEM", 1L);
	}

	/**
	 * Changes one property per call; the caller's tag is what the FleetStatusListener and
	 * RequestErrorListener pair receives back.
	 */
	public static void sendUserEdit(String tag, String pName,
			String propertyValue) {
		ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()),
				"UserEdit");
		request.put("property", pName);
		request.put("value", propertyValue);
		ApiClient.createInstance().loadUserTrackFlow(tag, request.build(),
				ApiClient.nextRequestId());
	}

	/**
	 * Creates the instance lazily but does not attach it; the first caller must still call attach
	 * with the application.
	 */
	public static ApiClient createInstance() {
		if (null == instance) {
			instance = new ApiClient();
		}
		return instance;
	}

	/**
	 * Reads versionName from the attached application. Before attach, app is null, the resulting
	 * exception is caught, and "" is returned.
	 */
	public static String appVersionName() {
		String aver = "";
		try {
			PackageInfo pinfo = createInstance().app.getPackageManager()
					.getPackageInfo(createInstance().app.getPackageName(),
							0x0);
			aver = pinfo.versionName;
		} catch (Exception exception) {
		}
		return aver;
	}

	/**
	 * Maps the short keys of one moment object onto a TripEntity2. Where the fallback is the field
	 * itself (liked, os, oc, uoa, pbtclr, pbbk, tclr), an absent key keeps the value the
	 * constructor set. An absent "dis" becomes -1.
	 */
	final TripEntity2 parseMoment(JSONObject jobj) {
		TripEntity2 module = new TripEntity2(this);
		module.cardId = jobj.optLong("id", 0);
		module.fromUserId = jobj.optLong("s", 0);
		module.imageId = jobj.optLong("img", 0);
		module.textBg = jobj.optString("bg", "0");
		module.ownerId = jobj.optLong("o", 0);
		module.ownerFlag = jobj.optInt("oo", 0);
		module.type = jobj.optInt("type");
		module.content = jobj.optString("cm");
		module.sendTime = jobj.optString("cdate");
		module.secret = jobj.optInt("secret");
		module.byCamera = jobj.optInt("bycam");
		module.timeLimit = jobj.optInt("tl");
		module.likeCount = jobj.optLong("likecnt", 0);
		module.commentCount = jobj.optLong("cmcnt", 0);
		module.ownerText = jobj.optString("ot");
		module.ownerBg = jobj.optString("ob");
		module.state = jobj.optInt("st", 0);
		module.lon = jobj.optLong("lon", 0);
		module.lat = jobj.optLong("lat", 0);
		module.nid = jobj.optLong("nid", 0L);
		module.noComment = jobj.optInt("nocmt", 0);
		module.likeState = jobj.optInt("liked", module.likeState);
		module.locationText = jobj.optString("addr", "");
		module.reason = jobj.optString("re", "");
		module.tips = jobj.optString("tips", "");
		module.imageUrl = jobj.optString("imgurl");
		module.fromName = jobj.optString("sname");
		module.toName = jobj.optString("oname");
		module.fromAvatar = jobj.optString("sa");
		module.toAvatar = jobj.optString("oa");
		module.ownerSex = jobj.optInt("os", module.ownerSex);
		module.ownerCategory = jobj.optInt("oc", module.ownerCategory);
		module.uoa = jobj.optInt("uoa", module.uoa);
		module.distance = jobj.optLong("dis", -1L);
		module.distanceLevel = jobj.optLong("dislvl", 0L);
		module.toFlag = jobj.optInt("to", 0);
		module.labelText = jobj.optString("pbtxt");
		module.labelColor = jobj.optInt("pbtclr", module.labelColor);
		// Colours are normalised: 0 and 255 become 0, and any other value keeps its red, green and
		// blue with alpha forced to 255.
		module.labelColor = toArgbColor(module.labelColor);
		module.labelStyle = jobj.optInt("pbbk", module.labelStyle);
		// Values up to 10 are left as they are; only larger values are treated as colours and
		// normalised.
		if (10 < module.labelStyle) {
			module.labelStyle = toArgbColor(module.labelStyle);
		}
		module.textColor = jobj.optInt("tclr", module.textColor);
		module.textColor = toArgbColor(module.textColor);
		// The optional nested "po" object becomes a TripSchedule, and the optional "cmt" object
		// below is parsed by parseComment; when absent, poll and comment keep their constructor
		// values.
		JSONObject vobj = jobj.optJSONObject("po");
		if (null != vobj) {
			TripSchedule poll = new TripSchedule(this);
			poll.tip = vobj.optString("tip");
			poll.answer = vobj.optString("ans");
			poll.answerCount = vobj.optInt("anscnt", 0);
			poll.bonus = vobj.optInt("bonus", 0);
			poll.number = vobj.optInt("no", 0x0);
			poll.price = vobj.optInt("price", 0);
			module.poll = poll;
		}
		vobj = jobj.optJSONObject("cmt");
		if (null != vobj) {
			module.comment = parseComment(vobj);
		}
		return module;
	}

	/**
	 * Plain keyword search: friends are not excluded and no group filter is sent.
	 */
	public static void searchAll(String keyword) {
		searchUsers(keyword, false, null);
	}

	/**
	 * Reads one comment object. "ot" is read as a number and "usex" as a string; a missing key
	 * gives 0 or "" from org.json.
	 */
	final TripRoute parseComment(JSONObject jobj) {
		TripRoute module = new TripRoute(this);
		module.id = jobj.optLong("id", 0);
		module.objectType = jobj.optLong("ot");
		module.objectId = jobj.optLong("oid");
		module.time = jobj.optString("cdate");
		module.userId = jobj.optLong("userid");
		module.content = jobj.optString("cm");
		module.name = jobj.optString("uname");
		module.avatar = jobj.optString("uavatar");
		module.userSex = jobj.optString("usex");
		return module;
	}

	public static boolean isNetworkAvailable() {
		return NetworkStateMonitor.getInstance().isConnected();
	}

	/**
	 * Returns null only when jp is null. "l" holds six ';'-separated fields: longitude, latitude,
	 * accuracy, state, order and time. Fields are assigned in that order until one fails, so
	 * "a;b;c" fills the first three and leaves state, order and time unset. A missing "l" leaves
	 * only userId set.
	 */
	private TripLocation parseTrackPoint(JSONObject jp) {
		TripLocation cm = null;
		if (null != jp) {
			cm = new TripLocation(this);
			cm.userId = jp.optLong("id", 0);
			String lat = jp.optString("l", null);
			try {
				String[] latlon = lat.split(";");
				cm.longitude = GeoUtils.decodeCoordinate(IdParser.parseIntSafe(latlon[0x0]));
				cm.latitude = GeoUtils.decodeCoordinate(IdParser.parseIntSafe(latlon[0x1]));
				cm.accuracy = IdParser.parseIntSafe(latlon[0x2]);
				cm.state = IdParser.parseIntSafe(latlon[0x3]);
				cm.order = IdParser.parseIntSafe(latlon[0x4]);
				cm.time = latlon[0x5];
				// The sixth field is replaced by its local-time form from
				// TimeUtils.convertToLocalTime.
				cm.time = TimeUtils.convertToLocalTime(cm.time, "");
			} catch (Exception e) {
			}
		}
		return cm;
	}

	/**
	 * True only when NetworkStateMonitor reports NetworkType.WIFI.
	 */
	public static boolean isWifi() {
		boolean getType = false;
		getType = (NetworkStateMonitor.getInstance().getType() == NetworkType.WIFI);
		return getType;
	}

	/**
	 * Joins with '&' when the URL already has a '?' after its first character, otherwise with '?'.
	 * For example "a?x=1" plus "y=2" gives "a?x=1&y=2", and "a" plus "y=2" gives "a?y=2".
	 */
	public static String appendQueryParam(String murl, String query) {
		return (0 < murl.indexOf("?")) ? new StringBuilder(murl)
				.append("&").append(query).toString() : new StringBuilder(murl)
				.append("?").append(query).toString();
	}

	/**
	 * Must run before any request or image load. Calling it again creates a new queue, image
	 * loader and an empty listener list, so previously registered listeners are dropped.
	 */
	public void attach(BaseApplication app) {
		this.app = app;
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this.app);
		imageLoader = new com.android.volley.toolbox.ImageLoader(requestQueue, TripImageCache.getInstance());
		listeners = new ArrayList();
		appVersionCode = readVersionCode(this.app);
	}

	/**
	 * Null until attach has run.
	 */
	public final BaseApplication getApplication() {
		return app;
	}

	/**
	 * parseMomentsResult always reports success, so null comes back only when the bytes are not
	 * valid JSON or parsing throws.
	 */
	public final TripBase parseLoginBytes(byte[] bytes) {
		try {
			TripBase home = new TripBase(this);
			String stub = new String(bytes);
			boolean succ = parseMomentsResult(new JSONObject(stub), home);
			if (succ) {
				return home;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * True only when the server setting equals exactly 1; any other value, including an unset
	 * default, means not allowed.
	 */
	public static boolean isPubPuzzleAllowed() {
		boolean alow = false;
		alow = (1 == ApiConfig.pubPuzzle);
		return alow;
	}

	public static boolean isPubSecretAllowed() {
		boolean alow = false;
		alow = (1 == ApiConfig.pubSecret);
		return alow;
	}

	/**
	 * Null input gives null. updateTime defaults to the current clock when "timestamp" is absent.
	 * The base fields are parsed first and copied in, then the profile keys follow. "age" fills
	 * memberCount, and "verify" drives both isAdminMember and the selected index.
	 */
	public final TripUser parseUserInfo(JSONObject jobj, boolean convertTime) {
		TripUser user = null;
		if (null != jobj) {
			user = new TripUser(this);
			user.updateTime = jobj.optLong("timestamp", System.currentTimeMillis());
			TripUserBase base = parseUserDetail(jobj);
			user.copyFrom(base);
			user.loginId = jobj.optString("lid");
			user.nickName = jobj.optString("nick", "");
			user.avatarId = jobj.optLong("avatar", 0);
			user.bgUrl = jobj.optString("bgurl");
			user.mobile = jobj.optString("mobile");
			user.email = jobj.optString("email");
			user.from = jobj.optString("from");
			user.gender = jobj.optInt("sex");
			user.setSortOrder(jobj.optInt("level", 0));
			user.signature = jobj.optString("sign");
			user.encodedLon = jobj.optLong("lon", 0);
			user.encodedLat = jobj.optLong("lat", 0);
			user.locSecret = jobj.optInt("locsecret", 0);
			user.locTime = jobj.optString("loctime");
			// Only when convertTime is true is loctime rewritten through
			// TimeUtils.convertToLocalTime; otherwise the server text is kept.
			if (convertTime) {
				user.locTime = TimeUtils.convertToLocalTime(user.locTime, "");
			}
			user.category = jobj.optInt("c", user.category);
			user.memberCount = jobj.optInt("age", user.memberCount);
			user.emId = jobj.optString("em", user.emId);
			user.hp = jobj.optInt("hp", user.hp);
			user.mm = jobj.optString("mm", user.mm);
			user.relType = jobj.optInt("reltype");
			user.searchable = jobj.optInt("aop", 0x0);
			user.fans = jobj.optInt("fans", user.fans);
			user.address = jobj.optString("addr");
			user.avatarUrl = jobj.optString("avatar_url");
			user.carLicense = jobj.optString("cl", user.carLicense);
			user.carInfo = jobj.optString("ci", user.carInfo);
			user.moreUrl = jobj.optString("more_url", user.moreUrl);
			int verify = jobj.optInt("verify", 0);
			user.isAdminMember = verify;
			user.setSelectedIndex(verify);
		}
		return user;
	}

	public final TripUser parseUserInfoJson(JSONObject jobj) {
		return parseUserInfo(jobj, true);
	}

	/**
	 * Null input gives null. "v1", "v2" and "r" fall back to the values the TripUserBase
	 * constructor set.
	 */
	public final TripUserBase parseUserDetail(JSONObject jobj) {
		TripUserBase base = null;
		if (null != jobj) {
			base = new TripUserBase(this);
			base.userId = jobj.optLong("id", 0);
			base.value = jobj.optLong("v", 0);
			base.value1 = jobj.optString("v1", base.value1);
			base.value2 = jobj.optString("v2", base.value2);
			base.valueUser = jobj.optLong("vu");
			base.rank = jobj.optLong("r", base.rank);
		}
		return base;
	}

	/**
	 * Each entry is an "id;value" string, so "12;3" gives id 12 and value 3. Empty entries are
	 * skipped and only positive ids are kept. An entry without ';' makes parts[1] throw, and that
	 * exception is not caught here, so it reaches the caller. The result is true in every other
	 * case.
	 */
	public final boolean parseIdValueList(JSONObject jresult, IdValueListResult liobj) {
		JSONObject jobj = jresult.optJSONObject("result");
		if (null != jobj) {
			JSONArray jlist = jobj.optJSONArray("list");
			if (null != jlist) {
				for (int a = 0; a < jlist.length(); ) {
					String item = jlist.optString(a, null);
					if (!TextUtils.isEmpty(item)) {
						String[] parts = item.split(";");
						IdValuePair pair = new IdValuePair(this);
						pair.id = IdParser.parseIntSafe(parts[0x0]);
						pair.value = IdParser.parseIntSafe(parts[0x1]);
						if (ExtraKeys.isPositive(pair.id)) {
							liobj.items.add(pair);
						}
					}
					a += 0x1;
				}
			}
		}
		return true;
	}

	public static String getSiteUrl() {
		return siteUrl;
	}

	/**
	 * Exceptions yield "". readManifestMeta answers "NotFound" rather than null for an absent key,
	 * so that text, not defVal, is what comes back in that case.
	 */
	private static String readMetaData(String key, String defVal) {
		String meta = "";
		try {
			String val = readManifestMeta(key);
			meta = (null != val) ? val : defVal;
		} catch (Exception e) {
		}
		return meta;
	}

	/**
	 * Null is returned when the text is not JSON or parseSettings fails; note that parseSettings
	 * updates ApiConfig statics even on the way to failing.
	 */
	public final ApiConfig parseSettingsBytes(byte[] bytes) {
		try {
			ApiConfig settings = new ApiConfig();
			String stub = new String(bytes);
			boolean succ = parseSettings(new JSONObject(stub), settings);
			if (succ) {
				return settings;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Uses the generic UserListId endpoint with param GROUPMEMBER; fleetId is sent as param2 and
	 * also handed to UserIdListListener so the reply can be matched.
	 */
	public final void loadGroupMembers(int fleetId) {
		ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()),
				"UserListId");
		request.put("param", "GROUPMEMBER");
		request.put("param2", fleetId);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url),
				new UserIdListListener(this, fleetId),
				new UserIdListErrorListener(this));
		requestQueue.add(jr);
	}

	/**
	 * Nothing is sent unless ExtraKeys.isPositive accepts tpId; tripId is passed only to
	 * TripCancelListener, not to the server.
	 */
	public final void deleteTripPoint(int tpId, int tripId) {
		if (ExtraKeys.isPositive(tpId)) {
			ApiRequest request = new ApiRequest(this, "TripPointDelete");
			request.put("tp_id", tpId);
			String url = request.build();
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					addAccessCode(url), new TripCancelListener(
							this, tpId, tripId), new TripCancelErrorListener(this));
			requestQueue.add(jr);
		}
	}

	/**
	 * Sends the id as its decimal string through loadUserProfile, so it is subject to the same
	 * empty-or-zero check there.
	 */
	public final void loadFriendCount(long userid) {
		loadUserProfile(Long.toString(userid));
	}

	public final void editTripPoint(int tpId, String date, String time,
			String address, int budget, String content, int lon, int lat,
			float duration) {
		ApiRequest request = new ApiRequest(this, "TripPointEdit");
		request.put("tp_id", tpId);
		request.put("tp_date", date);
		request.put("tp_time", time);
		request.put("address", address);
		request.put("budget", budget);
		request.put("content", content);
		request.put("lon", lon);
		request.put("lat", lat);
		// The float is sent as its Java string form, so 1.5f becomes "1.5".
		request.put("duration", "" + duration);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new TripUpdateListener(this), new TripUpdateErrorListener(this));
		requestQueue.add(jr);
	}

	/**
	 * Calls liobj.parseJson first, then fills memberGroup from "result". Each list entry goes
	 * through parseMoment, which dereferences it, so an entry that is not an object throws. The
	 * return value is always true.
	 */
	public final boolean parseMomentsResult(JSONObject jresult,
			TripBase liobj) {
		boolean succ = true;
		liobj.parseJson(jresult);
		JSONObject jobj = jresult.optJSONObject("result");
		if (null != jobj) {
			liobj.memberGroup.code = jobj.optInt("code", 0x0);
			liobj.memberGroup.token = jobj.optString("token", "");
			JSONArray jlist = jobj.optJSONArray("list");
			if (null != jlist) {
				for (int a = 0; a < jlist.length(); ) {
					JSONObject jfriend = jlist.optJSONObject(a);
					TripEntity2 f = parseMoment(jfriend);
					liobj.memberGroup.items.add(f);
					a += 0x1;
				}
			}
		}
		return succ;
	}

	/**
	 * The user id is sent as its decimal string, and emGroupId is put with a null value.
	 */
	public final void keepOutGroupUser(long groupId, long userId) {
		String auserId = new StringBuilder().append(userId).toString();
		ApiRequest request = new ApiRequest(this, "GroupKeepOut");
		request.put("groupid", groupId);
		request.put("userid", auserId);
		request.put("emGroupId", null);
		String tag = "GroupKeepOut";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url,
				ApiClient.nextRequestId());
	}

	public final void renameGroup(long groupId, String groupName) {
		ApiRequest request = new ApiRequest(this, "GroupName");
		request.put("groupid", groupId);
		request.put("name", groupName);
		String tag = "GroupName";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url,
				ApiClient.nextRequestId());
	}

	/**
	 * The member is identified by the mobileNumber argument, sent in the userid field.
	 */
	public final void removeGroupMember(long groupId,
			String emGroupId, String mobileNumber) {
		ApiRequest request = new ApiRequest(this, "GroupMemberRemove");
		request.put("groupid", groupId);
		request.put("emGroupId", emGroupId);
		request.put("userid", mobileNumber);
		String tag = "GroupMemberRemove";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url,
				ApiClient.nextRequestId());
	}

	/**
	 * "on" being non-empty marks the member online. Each list entry becomes a TripLocation, null
	 * for an entry that is not an object. An optional "track" object is parsed and, only if that
	 * succeeds, saved through TrackManager together with its raw JSON. The method always returns
	 * true.
	 */
	public final boolean parseTrackResult(JSONObject jresult,
			TripMemberListResult liobj) {
		boolean succ = true;
		JSONObject jobj = jresult.optJSONObject("result");
		if (null != jobj) {
			liobj.online = !TextUtils.isEmpty(jobj.optString("on", null));
			liobj.lastTime = jobj.optString("ts", null);
			JSONArray jlist = jobj.optJSONArray("list");
			if (null != jlist) {
				for (int a = 0; a < jlist.length(); ) {
					JSONObject jp = jlist.optJSONObject(a);
					TripLocation cm = parseTrackPoint(jp);
					liobj.points.add(cm);
					a += 0x1;
				}
			}
			JSONObject jTrack = jobj.optJSONObject("track");
			if (null != jTrack) {
				liobj.track = new TripDetailResponse(this,
						null);
				boolean tSucc = parseTrackInfo(jTrack, liobj.track);
				if (tSucc) {
					TrackManager.getInstance().saveTrackData(liobj.track,
							jTrack);
				}
			}
		}
		return succ;
	}

	/**
	 * Signed request; pg goes to the server as "t" and to ReplyListListener for paging.
	 */
	public final void loadReplyList(String momentId, int pg) {
		ApiRequest request = new ApiRequest(this, "ReplyList");
		request.put("t", pg);
		request.put("momt_id", momentId);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new ReplyListListener(
						this, pg), new ReplyListErrorListener(this));
		requestQueue.add(jr);
	}

	public final void removeTripMember(int memberId) {
		ApiRequest request = new ApiRequest(this, "TripMemberRemove");
		request.put("tm_id", memberId);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new TripMemberRemoveListener(this), new TripMemberRemoveErrorListener(this));
		requestQueue.add(jr);
	}

	/**
	 * Removes every entry that is the same object as listener, using identity rather than equals;
	 * the lock on ApiClient.class is the one registerListener takes.
	 */
	public final void unregisterListener(ServerResponseListener listener) {
		synchronized (ApiClient.class) {
			for (Iterator it = listeners.iterator(); it.hasNext();) {
				ServerResponseListener dock = (ServerResponseListener) it
						.next();
				if (listener == dock) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Fails without adding points when "uid" is not positive, and fails when "l" is missing.
	 * Otherwise it returns true even if every point is dropped. Each point is
	 * "lon,lat[,accuracy[,time]]"; entries with fewer than two fields throw inside the try and are
	 * skipped.
	 */
	public final boolean parseTrackInfo(JSONObject jobj,
			TripDetailResponse data) {
		boolean succ = true;
		data.tripId = jobj.optLong("uid", 0);
		if (!ExtraKeys.isPositive(data.tripId)) {
			return false;
		}
		String datime = jobj.optString("on", null);
		data.finished = !TextUtils.isEmpty(datime);
		data.title = jobj.optString("token", null);
		JSONArray jlist = jobj.optJSONArray("l");
		if (null != jlist) {
			for (int a = 0; a < jlist.length(); ++a) {
				String point = jlist.optString(a);
				if (null == point) {
					continue;
				}
				String[] slist = point.split(",");
				try {
					double lon = IdParser.parseIntSafe(slist[0x0]);
					double lat = IdParser.parseIntSafe(slist[0x1]);
					lon = GeoUtils.decodeCoordinate((long) lon);
					lat = GeoUtils.decodeCoordinate((long) lat);
					// A point whose decoded longitude or latitude is exactly 0 is skipped and
					// never added.
					if ((0x0 == lon) || (0x0 == lat)) {
						continue;
					}
					int accuValue = 0;
					// Accuracy and local time are optional third and fourth fields; when absent
					// they stay 0 and null.
					if (0x2 < slist.length) {
						accuValue = IdParser.parseIntSafe(slist[0x2]);
					}
					String ltext = null;
					if (0x3 < slist.length) {
						ltext = TimeUtils.convertToLocalTime(slist[0x3], "");
					}
					TripPoint member = new TripPoint(this, lon,
							lat, accuValue, ltext);
					data.members.add(member);
				} catch (Exception e) {
				}
			}
		} else {
			succ = false;
		}
		return succ;
	}

	/**
	 * Returns null for null input and also when the id is not positive, so callers can drop
	 * invalid rows by checking for null. The role comes from the "trip_id" key and is set through
	 * setRole.
	 */
	public final TripMember parseTrip(JSONObject j) {
		TripMember module = null;
		if (null != j) {
			module = new TripMember(this);
			module.id = j.optLong("id", 0);
			if (ExtraKeys.isPositive(module.id)) {
				module.author = j.optString("au", null);
				module.type = j.optInt("t", 0);
				module.status = j.optString("st", null);
				// When "st" is absent, optString gives null and the fallback turns the missing
				// number into "0".
				if (TextUtils.isEmpty(module.status)) {
					module.status = "" + j.optInt("st", 0);
				}
				module.avatar = j.optString("a", null);
				module.name = j.optString("n", null);
				module.emGroupId = j.optString("em", null);
				module.imageId = j.optInt("i", 0);
				module.count = j.optInt("c", 0);
				module.ownerId = j.optLong("o", 0);
				module.maxMember = j.optInt("m", 0);
				module.state = j.optInt("s", 0);
				module.timestamp = j.optLong("timestamp",
						System.currentTimeMillis());
				module.applyCount = j.optInt("na", 0);
				module.description = j.optString("d", null);
				int role = j.optInt("trip_id", 0);
				module.setRole(role);
				module.tip = j.optString("tip");
				module.level = j.optInt("level", 0);
				module.coverUrl = j.optString("bg_url");
			} else {
				module = null;
			}
		}
		return module;
	}

	public final int getAppVersionCode() {
		return appVersionCode;
	}

	/**
	 * Nothing is sent for a non-positive id. TripDeleteListener is the same class deleteTrip uses,
	 * here given the comment id instead of a trip id.
	 */
	public final void deleteComment(int commentId) {
		if (ExtraKeys.isPositive(commentId)) {
			ApiRequest request = new ApiRequest(this, "CommentDelete");
			request.put("comt_id", commentId);
			String url = request.build();
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					addAccessCode(url), new TripDeleteListener(
							this, commentId), new TripDeleteErrorListener(this));
			requestQueue.add(jr);
		}
	}

	/**
	 * Skipped unless tripId is positive; pgno is sent as "c" and also passed to
	 * MemberListListener.
	 */
	public final void loadTripMemberApplyList(int tripId, int pgno) {
		if (ExtraKeys.isPositive(tripId)) {
			ApiRequest request = new ApiRequest(this, "TripMemberApplyList");
			request.put("trip_id", tripId);
			request.put("c", pgno);
			String url = request.build();
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					addAccessCode(url), new MemberListListener(
							this, pgno), new MemberListErrorListener(this));
			requestQueue.add(jr);
		}
	}

	/**
	 * groupName goes into "account" and groupTag into "name". The password is sent as its md5 only
	 * when non-empty, and ownerMobileNumber serves as the listener tag.
	 */
	public final void createGroup(String ownerMobileNumber, String groupName,
			String groupTag, String groupPwd) {
		ApiRequest request = new ApiRequest(this, "GroupCreate");
		request.put("account", groupName);
		request.put("name", groupTag);
		if (!TextUtils.isEmpty(groupPwd)) {
			request.put("password", AppUtils.md5(groupPwd));
		}
		requestWithParams(ownerMobileNumber, request);
	}

	public final void createGroupWithMembers(String ownerMobileNumber,
			String emGroupId, String groupTitle, String[] members,
			String groupTag) {
		ApiRequest request = new ApiRequest(this, "GroupCreateM12");
		request.put("emGroupId", emGroupId);
		request.put("name", groupTitle);
		String value = "";
		// Members are joined with a trailing comma, so {"a","b"} becomes "a,b,"; a null or empty
		// array sends no members field.
		if ((null != members) && (0 < members.length)) {
			for (String item : members) {
				value += item + ",";
			}
			request.put("members", value);
		}
		request.put("description", groupTag);
		requestWithParams(ownerMobileNumber, request);
	}

	public final void loadFriendList(long userid) {
		ApiRequest request = new ApiRequest(this, "FriendList");
		request.put("owner", userid);
		request.put("pageIndex", 0L);
		request.put("pageSize", 100L);
	}

	/**
	 * An empty pwd sends no password field; otherwise only its md5 is sent.
	 */
	public final void setGroupPwd(long groupId, String pwd) {
		ApiRequest request = new ApiRequest(this, "GroupPwd");
		request.put("groupid", groupId);
		if (!TextUtils.isEmpty(pwd)) {
			request.put("password", AppUtils.md5(pwd));
		}
		String tag = "GroupPwd";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url,
				ApiClient.nextRequestId());
	}

	/**
	 * Nothing is sent unless ExtraKeys.isNotEmptyAndNotZero accepts the id; the reply goes to
	 * AccountListener.
	 */
	public final void loadUserProfile(String userId) {
		if (ExtraKeys.isNotEmptyAndNotZero(userId)) {
			ApiRequest request = new ApiRequest(this, "UserProfile");
			request.put("userId", userId);
			String url = request.build();
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					addAccessCode(url), new AccountListener(
							this), new AccountErrorListener(this));
			requestQueue.add(jr);
		}
	}

	public final void deleteFriend(String owner, String friend) {
		ApiRequest request = new ApiRequest(this, "FriendDel");
		request.put("user1", owner);
		request.put("user2", friend);
		addNoEmFlag(request);
		String tag = "FriendDel";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url,
				ApiClient.nextRequestId());
	}

	/**
	 * Signed request that attaches the current encoded position from LocationTracker at send time.
	 */
	public final void createMoment(String content, int imageId) {
		ApiRequest request = new ApiRequest(this, "MomentCreate");
		request.put("content", content);
		request.put("img_id", imageId);
		request.put("lon", LocationTracker.getInstance().getEncodedLon());
		request.put("lat", LocationTracker.getInstance().getEncodedLat());
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new DataResponseHandler(this), new DataErrorHandler(this));
		requestQueue.add(jr);
	}

	public final void setTripImage(int tripId, int imageId) {
		ApiRequest request = new ApiRequest(this, "TripSetImage");
		request.put("trip_id", tripId);
		request.put("img_id", imageId);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new ApproveSuccessListener(this), new ApproveErrorListener(this));
		requestQueue.add(jr);
	}

	public final void createReply(String id, String content, int refId) {
		ApiRequest request = new ApiRequest(this, "ReplyCreate");
		request.put("content", content);
		request.put("momt_id", id);
		request.put("ref_id", refId);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new ReplyListener(this, id), new ReplyErrorListener(this));
		requestQueue.add(jr);
	}

	public final void sendCallBack(String param, String param1, String param2) {
		ApiRequest request = new ApiRequest(this, "CallBack");
		request.put("cmd", param);
		request.put("param1", param1);
		request.put("param2", param2);
		String tag = "CallBack";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url,
				ApiClient.nextRequestId());
	}

	/**
	 * autoOnline=1 is sent only when requested. The flow id is the group id cast to int, so ids
	 * beyond the int range keep only their low 32 bits.
	 */
	public final void sendFleetOnline(long groupId, boolean autoOnline) {
		ApiRequest request = new ApiRequest(this, "FleetOnline");
		request.put("groupid", groupId);
		if (autoOnline) {
			request.put("autoOnline", 1L);
		}
		String tag = "FleetOnline";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url, (int) groupId);
	}

	/**
	 * The path is written by hand rather than through ApiRequest. For example, with accessCode 5,
	 * card 7 becomes hostApi + "cardinfo?cardId=7&accesscode=5".
	 */
	public final void loadCardInfo(long cardId) {
		String url = addAccessCode("cardinfo?cardId=" + cardId);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new CardInfoListener(this), new CardInfoErrorListener(this));
		requestQueue.add(jr);
	}

	/**
	 * Skipped unless tpId is positive; the comment carries the current encoded position from
	 * LocationTracker.
	 */
	public final void createComment(int tpId, String content, int imageId) {
		if (ExtraKeys.isPositive(tpId)) {
			ApiRequest request = new ApiRequest(this, "CommentCreate");
			request.put("tp_id", tpId);
			request.put("content", content);
			request.put("img_id", imageId);
			request.put("lon", LocationTracker.getInstance().getEncodedLon());
			request.put("lat", LocationTracker.getInstance().getEncodedLat());
			String url = request.build();
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					addAccessCode(url), new UserInfoListener(this), new UserInfoErrorListener(this));
			requestQueue.add(jr);
		}
	}

	/**
	 * The id is sent as tp_id and pgno as "t"; nothing is sent for a non-positive id.
	 */
	public final void loadCommentList(int firstCommentId, int pgno) {
		if (ExtraKeys.isPositive(firstCommentId)) {
			ApiRequest request = new ApiRequest(this, "CommentList");
			request.put("tp_id", firstCommentId);
			request.put("t", pgno);
			String url = addAccessCode(request.build());
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					url, new TripListListener(this, pgno), new TripListErrorListener(this));
			requestQueue.add(jr);
		}
	}

	public final void sendGroupInvite(long groupid, long userId) {
		ApiRequest request = new ApiRequest(this, "GroupInvite");
		request.put("groupid", groupid);
		request.put("userid", userId);
		String tag = "GroupInvite";
		String url = request.build();
		// The flow id is the invited user's id cast to int, truncated like the group id in
		// sendFleetOnline.
		ApiClient.createInstance().loadUserTrackFlow(tag, url, (int) userId);
	}

	public final void addFriend(String owner, String friend) {
		ApiRequest request = new ApiRequest(this, "FriendAdd");
		request.put("user1", owner);
		request.put("user2", friend);
		addNoEmFlag(request);
		String tag = "FriendAdd";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url,
				ApiClient.nextRequestId());
	}

	/**
	 * Signed request; pgindex, pgno and trip are all handed to MyTripListListener so the reply can
	 * be placed in the right list and page.
	 */
	public final void loadTripPage(int pgno, int pgindex, int trip) {
		ApiRequest request = new ApiRequest(this, "TripList");
		request.put("t", pgno);
		request.put("c", pgindex);
		request.put("param", trip);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new MyTripListListener(this, pgindex,
						pgno, trip), new MyTripListErrorListener(this));
		requestQueue.add(jr);
	}

	/**
	 * The arguments map to fields as written: tripName is sent as depart_date and carModel as
	 * depart_addr. The request gets the single-attempt retry policy.
	 */
	public final void createTrip(String title, String tripName,
			String carModel, int numbers) {
		ApiRequest request = new ApiRequest(this, "TripCreate");
		request.put("title", title);
		request.put("depart_date", tripName);
		request.put("depart_addr", carModel);
		request.put("max_member", numbers);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new TripCreateListener(this), new TripCreateErrorListener(this));
		applyRetryPolicy(jr);
		requestQueue.add(jr);
	}

	/**
	 * Longitude and latitude are always sent as 0; cityName goes both to the server as "c" and to
	 * the listener.
	 */
	public final void searchTrips(String mobile, int pgno, String cityName,
			String timeoutAt) {
		ApiRequest request = new ApiRequest(this, "TripSearch");
		request.put("q", mobile);
		request.put("t", pgno);
		request.put("lon", 0L);
		request.put("lat", 0L);
		request.put("c", cityName);
		request.put("param", timeoutAt);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new SearchTripListListener(this, cityName,
						pgno), new SearchTripListErrorListener(this));
		requestQueue.add(jr);
	}

	public static int getAdminFlag() {
		return ApiConfig.getMaxRetry();
	}

	/**
	 * Skipped when the id is empty or zero per ExtraKeys; isEMGroup=1 is added only for the flag.
	 */
	public final void loadGroupInfo(String groupId, boolean isEasemobGroup) {
		if (ExtraKeys.isNotEmptyAndNotZero(groupId)) {
			ApiRequest request = new ApiRequest(this, "GroupInfo");
			request.put("groupid", groupId);
			if (isEasemobGroup) {
				request.put("isEMGroup", 1L);
			}
			String url = request.build();
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					addAccessCode(url), new OwnerListener(
							this), new NoopErrorListener(this));
			requestQueue.add(jr);
		}
	}

	/**
	 * Post-increment, so the first call returns 1, the next 2, and so on.
	 */
	public static int nextRequestId() {
		return requestSeq++;
	}

	public static int getAccessCode() {
		return ApiConfig.accessCode;
	}

	/**
	 * Sets the access code back to 1 until the next parseSettings writes the server's value.
	 */
	public static void resetAccessCode() {
		ApiConfig.accessCode = 0x1;
	}

	private static String toAbsoluteUrl(String path) {
		path = (path.toLowerCase().startsWith("http://")
				|| path.toLowerCase().startsWith("https://")) ? path
				: new StringBuilder(String.valueOf(
						ApiConfig.hostImage)).append(path).toString();
		return path;
	}

	/**
	 * Prefixes ApiConfig.hostApi as it is at call time and appends the access code. With
	 * accessCode 5, "UserInfo?id=3" becomes hostApi + "UserInfo?id=3&accesscode=5". A URL already
	 * ending in '?' or '&' gets no extra '&'.
	 */
	private static String addAccessCode(String url) {
		String baseUrl = ApiConfig.hostApi;
		String accessCode = new StringBuilder("accesscode=").append(
				ApiConfig.accessCode).toString();
		String params = (url.endsWith("&") || url.endsWith("?")) ? accessCode
				: new StringBuilder("&").append(accessCode).toString();
		String retUrl = new StringBuilder(String.valueOf(baseUrl)).append(url)
				.append(params).toString();
		return retUrl;
	}

	public final boolean uploadImage(String tag, String path) {
		return uploadImage(tag, path, 0x1);
	}

	public final boolean uploadImage(String tag, String path, int compress) {
		File imageFile = new File(path);
		ApiRequest request = new ApiRequest(this, "imageupload");
		// Sends c=1 only when compress is exactly 1; any other value sends 0.
		request.put("c", 0x1 == compress ? 1 : 0);
		String swellUrl = request.build();
		ImageUploadRequest jsonReq = new ImageUploadRequest(
				addAccessCode(swellUrl), new ImageUploadListener(this,
						tag), new CacheClearErrorListener(this, tag), imageFile);
		// Uploads get a 25 second timeout and one retry, unlike the 2.5 second single attempt of
		// applyRetryPolicy.
		com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(
				25000, 0x1, 1.0f);
		jsonReq.setRetryPolicy(retryPolicy);
		requestQueue.add(jsonReq);
		// Always true: the upload is only queued here, and its outcome reaches ImageUploadListener
		// or CacheClearErrorListener with the tag.
		return true;
	}

	/**
	 * Throws RuntimeException when the package itself cannot be found. An absent key or missing
	 * meta-data bundle yields "NotFound", and non-string meta-data values come back through
	 * toString.
	 */
	private static String readManifestMeta(String key) {
		Object value = null;
		final PackageManager pm = BaseApplication.getInstance().getPackageManager();
		ApplicationInfo appInfo;
		try {
			appInfo = pm.getApplicationInfo(BaseApplication.getInstance().getPackageName(),
					PackageManager.GET_META_DATA);
			if ((null != appInfo) && (null != appInfo.metaData)) {
				value = appInfo.metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(
					"Could not read the name in the manifest file.", e);
		}
		return (value != null) ? value.toString() : "NotFound";
	}

	/**
	 * Wi-Fi is checked first, so it gives 2, mobile gives 1, and every other network type or no
	 * network gives 0.
	 */
	private static int networkType() {
		int ret = 0x0;
		if (isWifi()) {
			ret = 0x2;
		} else {
			ret = (NetworkStateMonitor.getInstance().getType() == NetworkType.MOBILE) ? 0x1
					: ret;
		}
		return ret;
	}

	/**
	 * Rows that parseTrip rejects (non-object, or non-positive id) are skipped; the method returns
	 * true even without "result" or "list".
	 */
	public final boolean parseTripApplyList(JSONObject jresult,
			TripNoticeResult liobj) {
		JSONObject jobj = jresult.optJSONObject("result");
		if (null != jobj) {
			JSONArray jlist = jobj.optJSONArray("list");
			if (null != jlist) {
				for (int a = 0; a < jlist.length(); ) {
					JSONObject rec = jlist.optJSONObject(a);
					TripMember member = parseTrip(rec);
					if (null != member) {
						liobj.groups.add(member);
					}
					a += 0x1;
				}
			}
		}
		return true;
	}

	/**
	 * Same fields as editTripPoint except that trip_id replaces tp_id. The new point is tied to
	 * tripId in TripPublishListener, and the request gets the single-attempt retry policy.
	 */
	public final void createTripPoint(int tripId, String date, String time,
			String address, int budget, String content, int lon, int lat,
			float duration) {
		ApiRequest request = new ApiRequest(this, "TripPointCreate");
		request.put("trip_id", tripId);
		request.put("tp_date", date);
		request.put("tp_time", time);
		request.put("address", address);
		request.put("budget", budget);
		request.put("content", content);
		request.put("lon", lon);
		request.put("lat", lat);
		request.put("duration", "" + duration);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new TripPublishListener(this, tripId),
				new TripPublishErrorListener(this));
		applyRetryPolicy(jr);
		requestQueue.add(jr);
	}

	private static int toArgbColor(int src) {
		int dest = 0;
		// 0 and 255 both map to 0. Any other value keeps its colour channels with alpha set to
		// 255, so 0x00FF8000 becomes 0xFFFF8000.
		if ((255 == src) || (0 == src)) {
			dest = 0;
		} else {
			int red = Color.red(src);
			int blue = Color.blue(src);
			int green = Color.green(src);
			dest = Color.argb(255, red, green, blue);
		}
		return dest;
	}

	/**
	 * Produces "brand:manufacturer:model:device:product", then ":lang:" with the language and
	 * ":timezone:" with timeZoneInfo. An exception midway leaves whatever part was already built;
	 * it needs an attached app for the locale.
	 */
	private String deviceInfo() {
		String info = "";
		try {
			info = new StringBuilder(info).append(Build.BRAND).append(":")
					.append(Build.MANUFACTURER).append(":")
					.append(Build.MODEL).append(":").append(Build.DEVICE)
					.append(":").append(Build.PRODUCT).toString();
			Locale tloc = this.app.getResources().getConfiguration().locale;
			String language = tloc.getLanguage();
			if (null != language) {
				info += new StringBuilder(":lang:").append(language).toString();
				String tz = timeZoneInfo();
				info += new StringBuilder(":timezone:").append(tz).toString();
			}
		} catch (Exception e) {
		}
		return info;
	}

	private static String timeZoneInfo() {
		String info = null;
		try {
			TimeZone tz = TimeZone.getDefault();
			// Short, non-daylight display name followed by "$$" and the zone id, for example
			// "CET$$Europe/Paris"; any exception makes this null.
			String timezoneName = tz.getDisplayName(false, 0x0);
			info = new StringBuilder(timezoneName).append("$$").append(
					tz.getID()).toString();
		} catch (Exception e) {
		}
		return info;
	}

	/**
	 * Collects build and install details into a JSON string: manifest extras, channel, version
	 * code, OS, model, SDK and release, device info and time zone. An exception stops filling, and
	 * the keys added so far are still returned.
	 */
	private String clientExtraJson() {
		JSONObject extra = new JSONObject();
		try {
			String keyinfo = readMetaData(
					"VER_EXTRA_MISC", "");
			extra.put("APPVER_MISC", keyinfo);
			String channel = readMetaData("UMENG_CHANNEL", "");
			extra.put("CHANNEL", channel);
			extra.put("APPVER", appVersionCode);
			extra.put("OS", "android");
			String osver = Build.MODEL
					+ new StringBuilder(",").append(Build.VERSION.SDK)
							.append(",").append(Build.VERSION.RELEASE)
							.toString();
			osver = new StringBuilder("android").append("$ Product Model: ")
					.append(osver).toString();
			extra.put("OS_VER", osver);
			String termBrand = deviceInfo();
			extra.put("TERM_BRAND", termBrand);
			String termTimezone = timeZoneInfo();
			extra.put("TERM_TIMEZONE", termTimezone);
		} catch (Exception ex) {
		}
		return extra.toString();
	}

	/**
	 * The password is sent only as its md5, with the client extras JSON and the current time. The
	 * request gets the single-attempt policy, and the reply goes to LoginListener.
	 */
	public final void loginUser(String deviceId, String mobile, String pwd) {
		ApiRequest request = new ApiRequest(this, "UserLogin");
		request.put("deviceId", deviceId);
		request.put("loginId", mobile);
		request.put("password", AppUtils.md5(pwd));
		request.put("term_model", "Android");
		request.put("ver_extra", clientExtraJson());
		request.put("now", TimeUtils.nowDateTime());
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new LoginListener(this), new LoginErrorListener(this));
		applyRetryPolicy(jr);
		requestQueue.add(jr);
	}

	/**
	 * Logout reuses the UserLogin endpoint with logout=1; no error listener is given, so a failure
	 * produces no callback.
	 */
	public final void logout() {
		ApiRequest request = new ApiRequest(this, "UserLogin");
		request.put("logout", 1L);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new NoopResponseListener(this), null);
		requestQueue.add(jr);
	}

	public final void loadGroupInfo(long groupId) {
		loadGroupInfo("" + groupId, false);
	}

	/**
	 * Skipped for an empty id string; the ids are sent together in one request.
	 */
	public final void loadUserProfiles(String userIds) {
		if (!TextUtils.isEmpty(userIds)) {
			ApiRequest request = new ApiRequest(this, "UserProfileList");
			request.put("userIds", userIds);
			String url = request.build();
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					addAccessCode(url), new SyncListener(
							this), new SyncErrorListener(this));
			requestQueue.add(jr);
		}
	}

	/**
	 * The group is named only by its chat-group id, with groupid fixed at 0.
	 */
	public final void addGroupMember(String groupId, String username) {
		ApiRequest request = new ApiRequest(this, "GroupMemberAdd");
		request.put("groupid", 0L);
		request.put("emGroupId", groupId);
		request.put("userid", username);
		String tag = "GroupMemberAdd";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url,
				ApiClient.nextRequestId());
	}

	/**
	 * Skipped unless tripId is positive; the reply goes to TripFavoriteListener.
	 */
	public final void copyTrip(int tripId) {
		if (ExtraKeys.isPositive(tripId)) {
			ApiRequest request = new ApiRequest(this, "TripCopy");
			request.put("trip_id", tripId);
			String url = addAccessCode(request.build());
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					url, new TripFavoriteListener(this), new TripFavoriteErrorListener(this));
			requestQueue.add(jr);
		}
	}

	public final void deleteTrip(int tripId) {
		if (ExtraKeys.isPositive(tripId)) {
			ApiRequest request = new ApiRequest(this, "TripDelete");
			request.put("trip_id", tripId);
			String url = request.build();
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					addAccessCode(url), new TripDeleteListener(this, tripId),
					new TripDeleteErrorListener(this));
			requestQueue.add(jr);
		}
	}

	/**
	 * Skipped when the id is empty or zero per ExtraKeys; the signed request goes to
	 * TripDetailListener2.
	 */
	public final void addPraise(String mId) {
		if (ExtraKeys.isNotEmptyAndNotZero(mId)) {
			ApiRequest request = new ApiRequest(this, "PraiseAdd");
			request.put("momt_id", mId);
			String url = signRequestUrl(request);
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					url, new TripDetailListener2(this), new TripDetailErrorListener(this));
			requestQueue.add(jr);
		}
	}

	public final void sendFleetOffline(long groupId) {
		ApiRequest request = new ApiRequest(this, "FleetOffline");
		request.put("groupid", groupId);
		String tag = "FleetOffline";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url, (int) groupId);
	}

	/**
	 * Renames by chat-group id rather than numeric id and sets noEM.
	 */
	public final void renameGroupById(String groupId, String title) {
		ApiRequest request = new ApiRequest(this, "GroupName");
		request.put("name", title);
		request.put("emGroupId", groupId);
		addNoEmFlag(request);
		String tag = "GroupName";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url,
				ApiClient.nextRequestId());
	}

	/**
	 * Counterpart of addPraise with the same id check and signing.
	 */
	public final void cancelPraise(String objectId) {
		if (ExtraKeys.isNotEmptyAndNotZero(objectId)) {
			ApiRequest request = new ApiRequest(this, "PraiseCancel");
			request.put("momt_id", objectId);
			String url = signRequestUrl(request);
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					url, new TripEditListener2(this), new TripEditErrorListener2(this));
			requestQueue.add(jr);
		}
	}

	public final void removeTrip(int tripId) {
		if (ExtraKeys.isPositive(tripId)) {
			ApiRequest request = new ApiRequest(this, "TripRemove");
			request.put("trip_id", tripId);
			String url = request.build();
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					addAccessCode(url), new TripRemoveListener(this, tripId),
					new TripRemoveErrorListener(this));
			requestQueue.add(jr);
		}
	}

	/**
	 * The period is sent only when given; an empty text sends the clear request without it.
	 */
	public final void clearLocTrack(String text) {
		ApiRequest request = new ApiRequest(this, "LocTrackClear");
		if (!TextUtils.isEmpty(text)) {
			request.put("period", text);
		}
		String tag = "LocTrackClear";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url,
				ApiClient.nextRequestId());
	}

	/**
	 * Reuses the GroupName endpoint to change the description, addressed by chat-group id.
	 */
	public final void renameGroupDesc(String groupId, String description) {
		ApiRequest request = new ApiRequest(this, "GroupName");
		request.put("description", description);
		request.put("emGroupId", groupId);
		addNoEmFlag(request);
		String tag = "GroupName";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url,
				ApiClient.nextRequestId());
	}

	public final void loadTripPointInfo(int tpId) {
		ApiRequest request = new ApiRequest(this, "TripPointInfo");
		request.put("tp_id", tpId);
		String url = addAccessCode(request.build());
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new TripInfoLoadListener(this), new TripInfoLoadErrorListener(this));
		requestQueue.add(jr);
	}

	public final void loadTripInfo(int tripId) {
		ApiRequest request = new ApiRequest(this, "TripInfo");
		request.put("trip_id", tripId);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new TripInfoListener(this), new TripInfoErrorListener(this));
		requestQueue.add(jr);
	}

	/**
	 * Returns the request id so callers can match the reply, which FleetStatusListener receives
	 * with that id. key2 is put with null, while the key2 argument is sent as "token".
	 */
	public final int loadSysIni(String key1, String key2) {
		ApiRequest request = new ApiRequest(this, "SysIniTable");
		request.put("key1", key1);
		request.put("key2", null);
		request.put("token", key2);
		request.put("lon", LocationTracker.getInstance().getEncodedLon());
		request.put("lat", LocationTracker.getInstance().getEncodedLat());
		int reqId = nextRequestId();
		String tag = "SysIniTable";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url, reqId);
		return reqId;
	}

	/**
	 * Addresses the group by chat-group id with groupid 0; the flag is put directly under the name
	 * "noEm".
	 */
	public final void deleteGroup(String emGroupId) {
		ApiRequest request = new ApiRequest(this, "GroupDelete");
		request.put("groupid", 0L);
		request.put("emGroupId", emGroupId);
		request.put("noEm", 1L);
		String tag = "GroupDelete";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url,
				ApiClient.nextRequestId());
	}

	public final void loadTripPointList(int tripId) {
		if (ExtraKeys.isPositive(tripId)) {
			ApiRequest request = new ApiRequest(this, "TripPointList");
			request.put("trip_id", tripId);
			String url = request.build();
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					addAccessCode(url), new TemplateListener(
							this, tripId), new TemplateErrorListener(this));
			requestQueue.add(jr);
		}
	}

	/**
	 * The keyword is optional; without it, the GroupAround request carries no query.
	 */
	public final void loadGroupAround(String keyword) {
		ApiRequest request = new ApiRequest(this, "GroupAround");
		if (!TextUtils.isEmpty(keyword)) {
			request.put("q", keyword);
		}
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new GroupAroundListener(this), new NoopErrorListener2(this));
		requestQueue.add(jr);
	}

	/**
	 * Skipped unless tripId is positive; uses the single-attempt retry policy.
	 */
	public final void loadTripMemberApply(int tripId) {
		if (ExtraKeys.isPositive(tripId)) {
			ApiRequest request = new ApiRequest(this, "TripMemberApply");
			request.put("trip_id", tripId);
			String url = addAccessCode(request.build());
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					url, new MemberApplyListener(this), new MemberApplyErrorListener(this));
			applyRetryPolicy(jr);
			requestQueue.add(jr);
		}
	}

	/**
	 * Does nothing while offline. allLoc=1 is added only when requested, and the token is always
	 * sent.
	 */
	public final void loadUserTrack(long groupId, long userId, boolean allLoc,
			String token) {
		if (NetworkStateMonitor.getInstance().isConnected()) {
			ApiRequest request = new ApiRequest(this, "UserTrack");
			request.put("groupid", groupId);
			request.put("userId", userId);
			if (allLoc) {
				request.put("allLoc", 1L);
			}
			request.put("token", token);
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					addAccessCode(request.build()), new RouteDetailListener(this),
					new NoopErrorListener22(this));
			applyRetryPolicy(jr);
			requestQueue.add(jr);
		}
	}

	public final void sendSms(String mobileNo) {
		ApiRequest request = new ApiRequest(this, "Sms");
		request.put("m", mobileNo);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new TripNumberListener(this), new TripNumberErrorListener(this));
		requestQueue.add(jr);
	}

	public final void verifyUser(String factor, String modeIdString) {
		ApiRequest request = new ApiRequest(this, "UserVerity");
		request.put("m", factor);
		request.put("code", modeIdString);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new TripRemoveListener2(this), new TripRemoveErrorListener2(this));
		requestQueue.add(jr);
	}

	public final void loginGroup(long groupId, String account, String pwd) {
		ApiRequest request = new ApiRequest(this, "GroupLogin");
		request.put("groupid", groupId);
		request.put("account", account);
		if (!TextUtils.isEmpty(pwd)) {
			request.put("password", AppUtils.md5(pwd));
		}
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(request.build()), new OwnerInfoListener(this),
				new NoopErrorListener3(this));
		requestQueue.add(jr);
	}

	/**
	 * The logout command is skipped while offline, but the group info request that follows is
	 * queued either way. The two run independently, so their replies can arrive in either order.
	 */
	public final void logoutGroup(long groupId, String emGroupId, boolean noEm) {
		ApiRequest request = new ApiRequest(this, "GroupLogout");
		request.put("groupid", groupId);
		request.put("emGroupId", emGroupId);
		if (noEm) {
			addNoEmFlag(request);
		}
		String tag = "GroupLogout";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url, (int) groupId);
		loadGroupInfo(groupId);
	}

	public final void loadGroupMyDetails() {
		ApiRequest request = new ApiRequest(this, "GroupMy");
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new MyGroupsListener(this), new NoopErrorListener32(this));
		requestQueue.add(jr);
	}

	/**
	 * Uses the literal group id "ALL" and its own tag so its reply can be told apart from
	 * single-group offline calls.
	 */
	public final void sendFleetOfflineAll() {
		ApiRequest request = new ApiRequest(this, "FleetOffline");
		request.put("groupid", "ALL");
		String tag = "FleetOfflineALL";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url,
				ApiClient.nextRequestId());
	}

	/**
	 * Does nothing while offline. lastTime is sent only when present, and the token argument is
	 * passed only to ArticleListListener, not to the server.
	 */
	public final void loadFleetUsers(String token, long groupId,
			String lastTime, long trackUserId, String trackToken) {
		if (NetworkStateMonitor.getInstance().isConnected()) {
			ApiRequest request = new ApiRequest(this, "FleetUsers");
			request.put("groupid", groupId);
			if (!TextUtils.isEmpty(lastTime)) {
				request.put("lastTime", lastTime);
			}
			request.put("trackUserId", trackUserId);
			request.put("trackToken", trackToken);
			String url = request.build();
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					addAccessCode(url), new ArticleListListener(this, token),
					new NoopErrorListener4(this));
			requestQueue.add(jr);
		}
	}

	public final void approveTripMember(int approveUserId) {
		ApiRequest request = new ApiRequest(this, "TripMemberApprove");
		request.put("tm_id", approveUserId);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new TripMemberApproveListener(this), new DeleteErrorListener(this));
		requestQueue.add(jr);
	}

	public final void loadGroupHomeDetails(int groupId) {
		ApiRequest request = new ApiRequest(this, "GroupHome");
		request.put("group_id", groupId);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new GroupHomeListener(this, groupId), new GroupHomeErrorListener(this));
		applyRetryPolicy(jr);
		requestQueue.add(jr);
	}

	/**
	 * Uses the same no-avatar drawable as placeholder and error image.
	 */
	public final void showAvatar(String url, ImageView target) {
		int defRes = R.drawable.ic_noavatar_l;
		int errRes = defRes;
		showImage(url, target, defRes, errRes);
	}

	public final void showImage(String url, ImageView target, int defRes,
			int errRes) {
		// An empty URL sets the error resource right away and queues nothing; otherwise the path
		// is made absolute and ImageViewListener shows defRes, the loaded bitmap or errRes.
		if (TextUtils.isEmpty(url)) {
			target.setImageResource(errRes);
		} else {
			url = toAbsoluteUrl(url);
			ImageViewListener bindler = new ImageViewListener(errRes, target,
					defRes);
			imageLoader.get(url, bindler);
		}
	}

	/**
	 * pno is passed only to ClubListener and is not sent.
	 */
	public final void loadClubGroupList(int pno) {
		ApiRequest request = new ApiRequest(this, "ClubGroupList");
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new ClubListener(this, pno), new ClubErrorListener(this));
		applyRetryPolicy(jr);
		requestQueue.add(jr);
	}

	public final void cancelTripMember(int tripId) {
		if (ExtraKeys.isPositive(tripId)) {
			ApiRequest request = new ApiRequest(this, "TripMemberCancel");
			request.put("trip_id", tripId);
			String url = addAccessCode(request.build());
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					url, new TripStatusListener(this, tripId), new TripStatusErrorListener(this));
			requestQueue.add(jr);
		}
	}

	public final void sendForgetPwd(String mobileNumber) {
		ApiRequest request = new ApiRequest(this, "ForgetPwd");
		request.put("m", mobileNumber);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new TripAuthListener(this), new TripAuthErrorListener(this));
		requestQueue.add(jr);
	}

	/**
	 * userId is used as the reply tag and not sent. The other arguments map as written: module to
	 * receiver, trip to amount, orderId to ps and mm to param.
	 */
	public final void sendUserPay(String userId, String module, int trip,
			String orderId, String mm) {
		ApiRequest request = new ApiRequest(this, "UserPay");
		request.put("receiver", module);
		request.put("amount", trip);
		request.put("ps", orderId);
		request.put("param", mm);
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(userId, url,
				ApiClient.nextRequestId());
	}

	/**
	 * The keyword filter is optional; groupId also goes to TripDetailListener to match the reply.
	 */
	public final void loadGroupMembersById(long groupId,
			String keyword) {
		ApiRequest request = new ApiRequest(this, "GroupMembers");
		request.put("groupid", groupId);
		request.put("emGroupId", null);
		if (!TextUtils.isEmpty(keyword)) {
			request.put("q", keyword);
		}
		String url = request.build();
		url = addAccessCode(url);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new TripDetailListener(this, groupId), new NoopErrorListener42(this));
		requestQueue.add(jr);
	}

	public final void loadMomentList(int pgno, String modId, String modName) {
		ApiRequest request = new ApiRequest(this, "MomentList");
		request.put("t", pgno);
		request.put("param", modId);
		request.put("param2", modName);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new PagedResponseHandler(this, pgno, modId), new PagedErrorHandler(this));
		requestQueue.add(jr);
	}

	/**
	 * Position and radius are added only while LocationTracker reports a valid fix. onlytext
	 * follows ApiConfig and nettype follows networkType(). The paging values go to both listeners
	 * so a failed page can be identified.
	 */
	public final void loadUserCards(String tag, long userId, int type,
			int pageIndex, int pageSize, String token) {
		ApiRequest request = new ApiRequest(this, "cardlistbyuser");
		request.put("userId", userId);
		request.put("type", type);
		request.put("pageIndex", pageIndex);
		request.put("pageSize", pageSize);
		request.put("newOrOld", 1L);
		request.put("token", token);
		request.put("onlytext", ApiConfig.isOnlyText() ? 1 : 0);
		request.put("nettype", networkType());
		if (LocationTracker.getInstance().isValid()) {
			request.put("lon", LocationTracker.getInstance().getEncodedLon());
			request.put("lat", LocationTracker.getInstance().getEncodedLat());
			request.put("radius", (long) LocationTracker.getInstance().getRadius());
		}
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(request.build()),
				new SessionResponseHandler(this, tag, userId, pageIndex, pageSize, type),
				new SessionErrorHandler(this, tag, userId, pageIndex, pageSize));
		requestQueue.add(jr);
	}

	public final void cancelApproveTripMember(int unapproveUserId) {
		ApiRequest request = new ApiRequest(this, "TripMemberCancelApprove");
		request.put("tm_id", unapproveUserId);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new CancelApproveSuccessListener(this),
				new CancelApproveErrorListener(this));
		requestQueue.add(jr);
	}

	/**
	 * The order id travels in the trip_id field.
	 */
	public final void loadOrder(String orderId) {
		ApiRequest request = new ApiRequest(this, "Order");
		request.put("trip_id", orderId);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new ItemResponseHandler(this), new ItemErrorHandler(this));
		requestQueue.add(jr);
	}

	public final void resetUserDevice() {
		ApiRequest request = new ApiRequest(this, "UserDeviceReset");
		request.put("deviceId", AppPrefs.instance().getDevID());
		String tag = "UserDeviceReset";
		String url = request.build();
		ApiClient.createInstance().loadUserTrackFlow(tag, url,
				ApiClient.nextRequestId());
	}

	/**
	 * pgno is passed only to FriendListListener; the signed request has no page field.
	 */
	public final void loadFriendIdList(int pgno) {
		ApiRequest request = new ApiRequest(this, "FriendIdList");
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new FriendListListener(this, pgno), new FriendListErrorListener(
						this));
		applyRetryPolicy(jr);
		requestQueue.add(jr);
	}

	/**
	 * Returns null when "list" is missing or empty. Entries that are not objects are skipped, and
	 * key1, key2 and token are read from the same object that holds the list.
	 */
	public final TripSearchInfo parseSearchInfo(JSONObject jresult) {
		JSONArray jlist = jresult.optJSONArray("list");
		if ((null != jlist) && (0 != jlist.length())) {
			ArrayList list = new ArrayList();
			JSONObject jobj = null;
			CacheEntry info = null;
			for (int a = 0; a < jlist.length();) {
				jobj = jlist.optJSONObject(a);
				if (null != jobj) {
					info = new CacheEntry(this);
					info.key = jobj.optString("id");
					info.key2 = jobj.optString("key2", null);
					info.value = jobj.optString("value", null);
					info.param1 = jobj.optString("param1", null);
					list.add(info);
				}
				a += 0x1;
			}
			TripSearchInfo search = new TripSearchInfo(this);
			search.type = jresult.optString("key1", null);
			search.key2 = jresult.optString("key2", null);
			search.version = jresult.optString("token", null);
			search.items = list;
			return search;
		}
		return null;
	}

	/**
	 * Paging and position values are copied into both listeners so a reply or failure can be tied
	 * to its page and area.
	 */
	public final void loadCards(String tag, long lon, long lat, long radius,
			int pageIndex, int pageSize) {
		ApiRequest request = new ApiRequest(this, "cardlist");
		request.put("lon", lon);
		request.put("lat", lat);
		request.put("radius", radius);
		request.put("pageIndex", pageIndex);
		request.put("pageSize", pageSize);
		request.put("onlytext", ApiConfig.isOnlyText() ? 1 : 0);
		request.put("nettype", networkType());
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(request.build()),
				new TripSyncListener(this, tag, lon, lat, pageIndex, pageSize),
				new TripSyncErrorListener(this, tag, lon, lat, pageIndex, pageSize));
		requestQueue.add(jr);
	}

	public final void searchTripOption(String lastToken) {
		ApiRequest request = new ApiRequest(this, "TripSearchOption");
		request.put("token", lastToken);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new TokenResponseHandler(this), new TokenErrorHandler(this));
		requestQueue.add(jr);
	}

	/**
	 * budget is sent as its float string and autoJoin as "publish".
	 */
	public final void editTrip(int tripId, String title, String date,
			String from, int limit, float budget, String content, int autoJoin) {
		ApiRequest request = new ApiRequest(this, "TripEdit");
		request.put("trip_id", tripId);
		request.put("title", title);
		request.put("depart_date", date);
		request.put("depart_addr", from);
		request.put("max_member", limit);
		request.put("budget", "" + budget);
		request.put("remark", content);
		request.put("publish", autoJoin);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new TripEditListener(this), new TripEditErrorListener(this));
		requestQueue.add(jr);
	}

	public final void loadInsuer(String orderId) {
		ApiRequest request = new ApiRequest(this, "Insuer");
		request.put("trade_no", orderId);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new DetailResponseHandler(this), new DetailErrorHandler(this));
		requestQueue.add(jr);
	}

	public final void loadTripApplyList(int pgindex) {
		ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()),
				"UserListId");
		request.put("param", "TRIPAPPLYLIST");
		request.put("param2", pgindex);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new TagListener(this, pgindex), new TagErrorListener(this));
		requestQueue.add(jr);
	}

	public final void sendGroupSos(String tag, String sosType, long lon, long lat) {
		ApiRequest request = new ApiRequest(this, "GroupSOS");
		if (!TextUtils.isEmpty(null)) {
			request.put("name", null);
		}
		// sostype, lon and lat are each sent only when non-empty or non-zero, and the caller's tag
		// goes to the group listeners through requestWithParams.
		if (!TextUtils.isEmpty(sosType)) {
			request.put("sostype", sosType);
		}
		if (0x0L != lon) {
			request.put("lon", lon);
		}
		if (0x0L != lat) {
			request.put("lat", lat);
		}
		request.put("emGroupId", null);
		requestWithParams(tag, request);
	}

	public final void deleteReply(int commentId) {
		ApiRequest request = new ApiRequest(this, "ReplyDelete");
		request.put("rp_id", commentId);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new CountResponseHandler(this, commentId), new CountErrorHandler(this));
		requestQueue.add(jr);
	}

	public final void deleteMoment(String momentId) {
		ApiRequest request = new ApiRequest(this, "MomentDelete");
		request.put("momt_id", momentId);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new TripQuitListener(this, momentId), new TripQuitErrorListener(this));
		requestQueue.add(jr);
	}

	public final void addOrder(String orderId, String payload) {
		ApiRequest request = new ApiRequest(this, "OrderAdd");
		request.put("trip_id", orderId);
		request.put("data", payload);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new ActionResponseHandler(this), new ActionErrorHandler(this));
		applyRetryPolicy(jr);
		requestQueue.add(jr);
	}

	public final void loadReplyComments(String momentId, long refId, int pgno,
			String flow) {
		ApiRequest request = new ApiRequest(this, "CommentList");
		request.put("object_type", 1L);
		request.put("object_id", refId);
		// Page index and a fixed page size of 20 are sent as decimal strings. momentId, refId and
		// pgno go to both listeners so the reply lands on the right moment and page.
		request.put("pageIndex", Integer.toString(pgno));
		request.put("pageSize", Integer.toString(0x14));
		request.put("newOrOld", 1L);
		request.put("token", flow);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new RouteListListener(this, momentId,
						refId, pgno), new RouteListErrorListener(this, momentId, refId, pgno));
		requestQueue.add(jr);
	}

	public final void addPayment(String orderNumber, String content) {
		ApiRequest request = new ApiRequest(this, "PayMentAdd");
		request.put("trade_no", orderNumber);
		request.put("data", content);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new ReplyResponseHandler(this), new ReplyErrorHandler(this));
		applyRetryPolicy(jr);
		requestQueue.add(jr);
	}

	public final void loadChatGroupList(int pno) {
		ApiRequest request = new ApiRequest(this, "ChatGroupList");
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new ChatListener(this, pno), new ChatErrorListener(this));
		applyRetryPolicy(jr);
		requestQueue.add(jr);
	}

	public final void loadGroupMyIds() {
		ApiRequest request = new ApiRequest(this, "GroupMyIds");
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new GroupMyListener(this), new NoopErrorListener5(this));
		requestQueue.add(jr);
	}

	public final void refuseTripMember(int refuseUserId) {
		ApiRequest request = new ApiRequest(this, "TripMemberRefuse");
		request.put("tm_id", refuseUserId);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new MemberRefuseListener(this), new MemberRequestErrorListener(this));
		requestQueue.add(jr);
	}

	public final void cancelRefuseTripMember(int unrejectUserId) {
		ApiRequest request = new ApiRequest(this, "TripMemberCancelRefuse");
		request.put("tm_id", unrejectUserId);
		String url = request.build();
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				addAccessCode(url), new TripCancelRefuseListener(this),
				new TripCancelRefuseErrorListener(this));
		requestQueue.add(jr);
	}

	public final void loadPayment(String orderId) {
		ApiRequest request = new ApiRequest(this, "PayMent");
		request.put("trade_no", orderId);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new ProfileResponseHandler(this), new ProfileErrorHandler(this));
		applyRetryPolicy(jr);
		requestQueue.add(jr);
	}

	/**
	 * Always asks for sort order "1"; pgno is used only by LocalGroupListener.
	 */
	public final void loadGroupList(int pgno) {
		ApiRequest request = new ApiRequest(this, "GroupList");
		request.put("sort", "1");
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new LocalGroupListener(this, pgno), new LocalGroupErrorListener(this));
		applyRetryPolicy(jr);
		requestQueue.add(jr);
	}

	public final void addInsuerOrder(String orderNumber, String content) {
		ApiRequest request = new ApiRequest(this, "InsuerAdd");
		request.put("trade_no", orderNumber);
		request.put("data", content);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new StatusResponseHandler(this), new StatusErrorHandler(this));
		applyRetryPolicy(jr);
		requestQueue.add(jr);
	}

	public final void loadMomentDetail(String momentId) {
		ApiRequest request = new ApiRequest(this, "MomentInfo");
		request.put("momt_id", momentId);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new ListResponseHandler(this), new ListErrorHandler(this));
		requestQueue.add(jr);
	}

	public final void loadPraiseList(String momentId) {
		ApiRequest request = new ApiRequest(this, "PraiseList");
		request.put("momt_id", momentId);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new PraiseResponseHandler(this), new PraiseErrorHandler(this));
		requestQueue.add(jr);
	}

	/**
	 * Writes server settings straight into ApiConfig statics, so URLs built afterwards use the new
	 * hosts and access code. It returns false only if an exception escapes, and fields already
	 * written stay changed. Fields whose key is absent keep their current value.
	 */
	public final boolean parseSettings(JSONObject jobj, ApiConfig aobj) {
		boolean s = true;
		try {
			aobj.timestamp = jobj.optLong("timestamp", System.currentTimeMillis());
			// No fallback is given, so a reply without "access_code" sets it to 0.
			ApiConfig.accessCode = jobj.optInt("access_code");
			ApiConfig.latestVersion = jobj.optInt("latest_version", ApiConfig.latestVersion);
			ApiConfig.newVersion = jobj.optString("newver", ApiConfig.newVersion);
			// Text-only mode comes from local preferences, not from the server reply.
			ApiConfig.onlyText = AppPrefs.instance().getInt(
					"PREFS_ONLY_TEXT");
			ApiConfig.pubPuzzle = jobj.optInt("pub_puzzle", ApiConfig.pubPuzzle);
			ApiConfig.pubSecret = jobj.optInt("pub_secret", ApiConfig.pubSecret);
			ApiConfig.pageLimit = jobj.optInt("pub_puzzle_price", ApiConfig.pageLimit);
			ApiConfig.defSecret = jobj.optInt("def_secret", ApiConfig.defSecret);
			ApiConfig.emMsgTo = jobj.optInt("em_msg_to", ApiConfig.emMsgTo);
			ApiConfig.allowPubPub = jobj.optInt("allow_pub_pub", ApiConfig.allowPubPub);
			ApiConfig.allowSetCover = jobj.optInt("allow_set_cover", ApiConfig.allowSetCover);
			ApiConfig.allowSaveImage = jobj.optInt("allow_save_image",
					ApiConfig.allowSaveImage);
			ApiConfig.allowFindPwd = jobj.optInt("allow_find_pwd", ApiConfig.allowFindPwd);
			ApiConfig.allowNoImage = jobj.optInt("allow_no_image", ApiConfig.allowNoImage);
			ApiConfig.allowAop = jobj.optInt("allow_aop", ApiConfig.allowAop);
			ApiConfig.allowCardLocSecret = jobj.optInt("allow_card_locsecret",
					ApiConfig.allowCardLocSecret);
			ApiConfig.allowUsValue = jobj.optInt("allow_us_value", ApiConfig.allowUsValue);
			ApiConfig.allowUsRank = jobj.optInt("allow_us_rank", ApiConfig.allowUsRank);
			ApiConfig.allowClearExit = jobj.optInt("allow_clear_exit",
					ApiConfig.allowClearExit);
			ApiConfig.allowDelNews = jobj
					.optInt("allow_del_news", ApiConfig.allowDelNews);
			ApiConfig.aem = jobj.optInt("aem", ApiConfig.aem);
			ApiConfig.cachedUrl = jobj.optString("et", ApiConfig.cachedUrl);
			ApiConfig.appDownloadUrl = jobj.optString("app_download_url",
					ApiConfig.appDownloadUrl);
			ApiConfig.hostApi = jobj.optString("host_api", ApiConfig.hostApi);
			ApiConfig.hostImage = jobj.optString("host_image", ApiConfig.hostImage);
			ApiConfig.czUrl = jobj.optString("cz_url", ApiConfig.czUrl);
			ApiConfig.moreInfo = jobj.optString("more_info", ApiConfig.moreInfo);
			String subtitle = jobj.optString("splash_subtitle");
			// A non-empty subtitle is both applied and saved to preferences; an empty one leaves
			// the previous subtitle in place.
			if (!TextUtils.isEmpty(subtitle)) {
				ApiConfig.splashSubtitle = subtitle;
				AppPrefs.instance().put("PREFS_SPLASH_SUB",
						subtitle);
			}
			ApiConfig.usv1Title = jobj.optString("usv1t", ApiConfig.usv1Title);
			ApiConfig.usv2Title = jobj.optString("usv2t", ApiConfig.usv2Title);
			ApiConfig.admin = jobj.optInt("admin", ApiConfig.admin);
			// The field names differ from their keys; keep the pairs as written, since ApiConfig
			// getters read these fields.
			ApiConfig.searchPageSize = jobj.optInt("track_dist_minclose",
					ApiConfig.searchPageSize);
			ApiConfig.requestTimeout = jobj.optInt("track_dist_maxclose",
					ApiConfig.requestTimeout);
			ApiConfig.pageSize = jobj.optInt("track_max_dot", ApiConfig.pageSize);
			ApiConfig.maxRetry = jobj.optInt("track_accurate_radius",
					ApiConfig.maxRetry);
			// Null when "user_info" is absent; otherwise parsed with local-time conversion.
			aobj.account = parseUserInfo(jobj.optJSONObject("user_info"), true);
		} catch (Exception e) {
			s = false;
		}
		return s;
	}

	// Member ids of result.list, one TripStamp each.
	public final boolean parseTripIdsResult(JSONObject jobj, TripDetailResponse data) {
		// False when "result" or its "list" is missing. Entries that are not numbers still add a
		// TripStamp with userId 0.
		JSONObject jresult = jobj.optJSONObject("result");
		JSONArray jlist = (null == jresult) ? null : jresult.optJSONArray("list");
		if (null == jlist) {
			return false;
		}
		for (int a = 0; a < jlist.length(); ++a) {
			TripStamp stamp = new TripStamp(this);
			stamp.userId = jlist.optLong(a, 0);
			data.members.add(stamp);
		}
		return true;
	}

	public final boolean parseTrack(JSONObject jobj, TripDetailResponse data) {
		JSONObject jresult = jobj.optJSONObject("result");
		// False when there is no "result" object; otherwise the outcome of parseTrackInfo on it.
		return (null == jresult) ? false : parseTrackInfo(jresult, data);
	}

	/**
	 * Shared path for fire-and-forget commands. While offline nothing is sent and no listener ever
	 * fires, yet the flow id is still returned. The tag and flow id reach both listeners so
	 * callers can recognise their reply.
	 */
	public final int loadUserTrackFlow(String tag, String path, int flow) {
		if (NetworkStateMonitor.getInstance().isConnected()) {
			com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
					addAccessCode(path), new FleetStatusListener(this, tag, flow),
					new RequestErrorListener(this, tag, flow));
			applyRetryPolicy(jr);
			requestQueue.add(jr);
		}
		return flow;
	}

	public final void loadUserHomeDetails(int pgno) {
		ApiRequest request = new ApiRequest(this, "UserHome");
		request.put("param", pgno);
		String url = signRequestUrl(request);
		com.android.volley.toolbox.JsonObjectRequest jr = new com.android.volley.toolbox.JsonObjectRequest(
				url, new UserHomeListener(this, pgno), new UserHomeErrorListener(this));
		applyRetryPolicy(jr);
		requestQueue.add(jr);
	}

	public final void dispatchResponse(BaseResult response) {
		// Listeners run in registration order on the calling thread.
		dispatching = true;
		for (ServerResponseListener dock : (ArrayList<ServerResponseListener>)
				listeners) {
			dock.onServerResponse(response);
		}
		dispatching = false;
	}

	// Listeners of the listed screens are always added; any other listener replaces one of its own class.
	public final void registerListener(ServerResponseListener listener) {
		// Instances of these screen classes skip the class-match search below, so several of them
		// can be registered at once.
		boolean isImgOrMainFragOrCardInfoActivity = (listener instanceof FriendSpaceActivity)
				|| (listener instanceof BaseWebActivity)
				|| (listener instanceof BaseCardViewActivity)
				|| (listener instanceof TripApplyListActivity)
				|| (listener instanceof MomentsListActivity)
				|| (listener instanceof MomentDetailActivity);
		synchronized (ApiClient.class) {
			ServerResponseListener old = null;
			for (Iterator it = listeners.iterator(); it.hasNext();) {
				ServerResponseListener dock = (ServerResponseListener) it.next();
				if (isImgOrMainFragOrCardInfoActivity) {
					continue;
				}
				// The match is on the exact runtime class, so a subclass does not replace its
				// parent.
				if (listener.getClass().equals(dock.getClass())) {
					old = dock;
					break;
				}
			}
			if (null == old) {
				listeners.add(listener);
			} else {
				// A replacement is appended at the end, so it is called after listeners registered
				// before it.
				listeners.remove(old);
				listeners.add(listener);
			}
		}
	}
}
