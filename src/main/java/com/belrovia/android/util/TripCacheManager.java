/*
 * Keeps an in-memory LRU map of raw server JSON objects under string keys such as "T"+id, "C"+id,
 * "P"+id, "MOML"+id and "REPLY"+id. getInstance loads this map from the file tripmgr.json when the
 * singleton is first created, and persistCache writes it back. Parse methods turn server JSON into
 * entity objects, and several of them also store the source JSON under such a key. Get methods
 * look up one key or scan a snapshot for a key prefix, parse what they find, and ask ApiClient for
 * data when the cache has nothing usable. Static save, evict, load and request methods forward
 * their arguments to ApiClient or SysIniManager, some after cleaning text. The cache, the
 * singleton and lastCategory are static and shared by every caller.
 */
package com.belrovia.android.util;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.ParamBundle;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.CacheEntry;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.entity.ApplyEntity;
import com.belrovia.android.entity.BookerEntity;
import com.belrovia.android.entity.FeeEntity;
import com.belrovia.android.entity.InsuerEntity;
import com.belrovia.android.entity.MomentEntity;
import com.belrovia.android.entity.OrderEntity;
import com.belrovia.android.entity.OrderPayInfoEntity;
import com.belrovia.android.entity.OrderPaymentEntity;
import com.belrovia.android.entity.PraiseEntity;
import com.belrovia.android.entity.ReplyEntity;
import com.belrovia.android.entity.SearchTypeEntity;
import com.belrovia.android.entity.TripCommentEntity;
import com.belrovia.android.entity.TripEntity;
import com.belrovia.android.entity.TripHomeItemEntity;
import com.belrovia.android.entity.TripHomeLayoutEntity;
import com.belrovia.android.entity.TripMemberEntity;
import com.belrovia.android.entity.TripPointEntity;
import com.belrovia.android.entity.TripSearchEntity;
import com.belrovia.android.entity.UserHomeItemEntity;
import com.belrovia.android.entity.UserHomeLayoutEntity;
import com.easemob.cdyy.domain.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅行缓存管理器
 */
public final class TripCacheManager extends IdListLoader {
	/**
	 * Created lazily by getInstance; while it is null, the next getInstance call also reloads
	 * tripmgr.json into the cache.
	 */
	private static TripCacheManager instance = null;
	/**
	 * With LruCache's default entry size of one, 2048 caps the number of keys, and past that the
	 * least recently used key is dropped. Values are the raw server JSON objects, not parsed
	 * entities.
	 */
	private static LruCache<String, JSONObject> cache = new LruCache<String, JSONObject>(2048);

	public static void evictTripEntry(int tripId) {
		// Only issues loadClubGroupList. Nothing is removed from the local cache here.
		ApiClient.getInstance().loadClubGroupList(tripId);
	}

	/**
	 * Forwards all three arguments in order to createReply; no cache entry is read or written.
	 */
	public static void saveTripMemberEntry(String tripId, String status, int lastId) {
		ApiClient.getInstance().createReply(tripId, status, lastId);
	}

	/** Drops every cached entry, as logout drops the cache file. */
	public static void clearCache() {
		// Empties memory only; tripmgr.json keeps its content until persistCache next writes it.
		cache.evictAll();
	}

	public static void saveTripPairEntry(int mime, int tripId, int lastId) {
		// The arguments go to loadTripPage in the same order: mime, then tripId, then lastId.
		ApiClient.getInstance().loadTripPage(mime, tripId, lastId);
	}

	/**
	 * Passes id through to addPraise; the cache is not changed.
	 */
	public static void evictTripStatus(String id) {
		ApiClient.getInstance().addPraise(id);
	}

	public static TripCacheManager getInstance() {
		// On the first call this builds the instance and fills the cache from tripmgr.json. The
		// file's format is the one persistCache writes: a JSON array of objects, each with a "key"
		// string and a "json" object.
		if(instance == null){
			instance = new TripCacheManager();
			
			//为空说明第一次创建，则去文件读取缓存
			byte[] fileByte = FileStore.readFile(BaseApplication.getInstance(), "tripmgr.json");
			// Any failure ends the load silently: null file bytes, bad JSON, a non-object element,
			// or an element without a "json" object. Entries put before the failure stay in the
			// cache, and the instance is returned anyway.
			try {
				String tripCacheStr = new String(fileByte);
				JSONArray jsonArray = new JSONArray(tripCacheStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject dataJsonObj = jsonArray.optJSONObject(i);
					String key = dataJsonObj.optString("key");
					JSONObject jsonObj = dataJsonObj.getJSONObject("json");
					
					// A later element with the same key replaces an earlier one.
					cache.put(key, jsonObj);// 更新缓存
				}
			} catch (Exception e) {
			}
		}

		return instance;
	}

	/**
	 * The arguments go to searchTrips in the same order. searchTrips below fills these slots with
	 * its title, 0, its category text and its group_id.
	 */
	public static void saveTripFilterEntry(String clock, int category, String groupId, String lastId) {
		ApiClient.getInstance().searchTrips(clock, category, groupId, lastId);
	}

	public static void saveTripTypeFilter(int tripId, String category, int fee) {
		// Forwards the three arguments in order to createComment.
		ApiClient.getInstance().createComment(tripId, category, fee);
	}

	public static void saveTripPointEntry(int tripId, String key, String lastKey) {
		// getMomentList calls this with tripId 0 and the trip point id as key, so loadMomentList
		// receives 0, the trip point id and the last id.
		ApiClient.getInstance().loadMomentList(tripId, key, lastKey);
	}

	public static void saveTripPlanEntry(int tripId, String title, String departDate,
	                                     String departAddr, int maxMember, float budget, String applyUrl,
	                                     int category) {
		// Dashes are stripped, so a date written YYYY-MM-DD reaches editTrip as YYYYMMDD; a null
		// date passes through unchanged.
		if (departDate != null) {
			departDate = departDate.replace("-", "");
		}

		ApiClient.getInstance().editTrip(tripId, title, departDate, departAddr, maxMember, budget,
				applyUrl, category);
	}

	public static void saveTripOrderEntry(int tripId, String title, String content, String remark, int category, String key, float index, int count, int amount) {
		// index, taken eighth here, is passed last to createTripPoint, after count and amount; the
		// other arguments keep their order.
		ApiClient.getInstance().createTripPoint(tripId, title, content, remark, category, key, count, amount, index);
	}

	public static void saveTripDateEntry(String key, String departDate, String typeStyle, int lastId) {
		// Same dash stripping as saveTripPlanEntry, applied before createTrip.
		if (departDate != null) {
			departDate = departDate.replace("-", "");
		}

		ApiClient.getInstance().createTrip(key, departDate, typeStyle, lastId);
	}

	public static void saveTripFullEntry(int tripId, String title, String departDate,
	                                     String departAddr, int maxMember, String applyUrl, float budget, int category,
	                                     int publish) {
		// budget moves from seventh place to last when passed to editTripPoint, and departDate is
		// sent without the dash stripping that saveTripPlanEntry applies.
		ApiClient.getInstance().editTripPoint(tripId, title, departDate, departAddr, maxMember, applyUrl, category, publish, budget);
	}

	public static void saveTripByKey(String index, int count) {
		// Forwards both arguments to createMoment.
		ApiClient.getInstance().createMoment(index, count);
	}

	/**
	 * 换行替换为空格，&替换为+
	 */
	public static void saveTripLinkEntry(String href, String text) {
		// CRLF is replaced first so it becomes one space rather than two; for example "a\r\nb&c"
		// is sent as "a b+c". text must not be null, or replace throws NullPointerException.
		text = text.replace("\r\n", " ");
		text = text.replace("\r", " ");
		text = text.replace("\n", " ");
		text = text.replace("&", "+");
		ApiClient.getInstance().addPayment(href, text);
	}

	public static void saveTripTextEntry(String key, String text) {
		// Same line-break flattening as saveTripLinkEntry, but & is kept; a null text throws
		// NullPointerException.
		text = text.replace("\r\n", " ");
		text = text.replace("\r", " ");
		text = text.replace("\n", " ");

		// Concatenating with "" turns a null key into the text "null".
		ApiClient.getInstance().addInsuerOrder("" + key, text);
	}

	public static void saveTripKeyValue(String strKey, String strValue) {
		// Forwards both values in order to verifyUser.
		ApiClient.getInstance().verifyUser(strKey, strValue);
	}

	public static void saveTripSearchKeyword(int count, String strValue) {
		// Line breaks become spaces before the keyword is sent, with count first, to
		// loadGroupMembersById; strValue must not be null.
		strValue = strValue.replace("\r\n", " ");
		strValue = strValue.replace("\r", " ");
		strValue = strValue.replace("\n", " ");
		ApiClient.getInstance().loadGroupMembersById(count, strValue);
	}

	public static void saveTripStatus(String name) {
		// Forwards name to loadPraiseList.
		ApiClient.getInstance().loadPraiseList(name);
	}

	public static void saveTripNameEntry(String name, int complex) {
		// Forwards name and complex to loadReplyList.
		ApiClient.getInstance().loadReplyList(name, complex);
	}

	public static void evictTripRecord(int id) {
		// Forwards id to loadTripMemberApply; no cache entry is removed.
		ApiClient.getInstance().loadTripMemberApply(id);
	}

	public static void refreshTripPointList(int id) {
		// Forwards id to loadTripPointList, the request getTripTimeline also sends on a miss.
		ApiClient.getInstance().loadTripPointList(id);
	}

	public static void refreshTripCache() {
		// Reloads the TRIPHOME config table. The in-memory LRU cache is not touched.
		SysIniManager.getInstance().loadTable(SysIniManager.TYPE_TRIPHOME, true);
	}

	public static void evictTripDetail(int id) {
		// Sends loadTripInfo; the cached "T"+id entry is left as it is.
		ApiClient.getInstance().loadTripInfo(id);
	}

	public static void evictTripPublish(int id) {
		// Sends removeTrip; the cached "T"+id entry is left as it is.
		ApiClient.getInstance().removeTrip(id);
	}

	public static void evictTripFee(int id) {
		// Only issues loadUserHomeDetails for this id.
		ApiClient.getInstance().loadUserHomeDetails(id);
	}

	public static void evictTripApply(int id) {
		// Forwards id to removeTripMember.
		ApiClient.getInstance().removeTripMember(id);
	}

	public static void evictTripApproval(int id) {
		// Forwards id to copyTrip.
		ApiClient.getInstance().copyTrip(id);
	}

	public static void evictTripInsurance(int id) {
		// Only issues loadTripApplyList for this id.
		ApiClient.getInstance().loadTripApplyList(id);
	}

	public static void evictTripAll(int id) {
		// Only issues loadGroupMembers for this id.
		ApiClient.getInstance().loadGroupMembers(id);
	}

	public static void evictTripPoint(int complex) {
		// Sends deleteComment; any cached "C" entry is left as it is.
		ApiClient.getInstance().deleteComment(complex);
	}

	/**
	 * Filled once from CityList.getCities and then reused; if that call returns null, the next
	 * call asks again.
	 */
	private static List cachedList = null;

	public static List getCachedList() {
		if (cachedList == null) {
			cachedList = CityList.getCities();
		}
		return cachedList;
	}

	public static void evictTripName(String id) {
		// Forwards id to sendForgetPwd.
		ApiClient.getInstance().sendForgetPwd(id);
	}

	public static void evictTripMember(int id) {
		// Only issues loadTripPointInfo for this id.
		ApiClient.getInstance().loadTripPointInfo(id);
	}

	public static void loadChatGroupList(int id) {
		ApiClient.getInstance().loadChatGroupList(id);
	}

	public static void loadFriendList(int id) {
		// Forwards id to loadFriendIdList, the request getFriendListTrips sends on a miss.
		ApiClient.getInstance().loadFriendIdList(id);
	}

	public static void loadMoment(String momtId) {
		// Same request that getMoment sends on a miss.
		ApiClient.getInstance().loadMomentDetail(momtId);
	}

	public static void requestTripOrder(int id) {
		// The int id is sent as its decimal text, so 42 becomes "42"; the request methods below
		// that take an int convert it the same way.
		ApiClient.getInstance().loadOrder("" + id);
	}

	public static void requestOrderPayInfo(int id) {
		// Forwards the id text to loadInsuer.
		ApiClient.getInstance().loadInsuer("" + id);
	}

	public static void requestOrderPayment(int id) {
		ApiClient.getInstance().loadPayment("" + id);
	}

	public static void requestPraiseList(int id) {
		ApiClient.getInstance().loadPraiseList("" + id);
	}

	public static void requestReplyList(int id) {
		// The second argument 0 is fixed here and in the two String-id reply requests below.
		ApiClient.getInstance().loadReplyList("" + id, 0);
	}

	public static void requestTripSearch(int id) {
		ApiClient.getInstance().searchTripOption("" + id);
	}

	public static void requestTripHome(int id) {
		// Requests the TRIPHOME type from loadSysIni, with the id as text.
		ApiClient.getInstance().loadSysIni(SysIniManager.TYPE_TRIPHOME, "" + id);
	}

	public static void requestTripComment(int id) {
		// Always asks for comments with lastId 0.
		ApiClient.getInstance().loadCommentList(id, 0);
	}

	public static void requestTripApplies(int tripId, int lastId) {
		ApiClient.getInstance().loadTripMemberApplyList(tripId, lastId);
	}

	public static void requestUserProfile(String id) {
		ApiClient.getInstance().loadUserProfile(id);
	}

	public static void requestPraiseUsers(String id) {
		ApiClient.getInstance().loadPraiseList(id);
	}

	public static void requestReplies(String id) {
		ApiClient.getInstance().loadReplyList(id, 0);
	}

	public static void requestMomentComments(String id) {
		// Sends the same request as requestReplies.
		ApiClient.getInstance().loadReplyList(id, 0);
	}

	public static void requestMomentImages(String id) {
		// Sends the same loadMomentDetail call as loadMoment and requestMomentTags.
		ApiClient.getInstance().loadMomentDetail(id);
	}

	public static void requestMomentTags(String id) {
		ApiClient.getInstance().loadMomentDetail(id);
	}

	/**
	 * 从本地存储读取旅行首页布局列表
	 */
	public static List loadTripHomeLayouts() {
		// Returns null when SysIniManager has no trip home list. A non-null list must hold at
		// least one record, because get(0) is outside the try.
		List records = SysIniManager.getInstance().getTripHomeList();
		if (records == null) {
			return null;
		}
		// Only the first record's value is read, as JSON object text holding a "list" array of
		// layouts.
		String jsonStr = ((CacheEntry) records.get(0)).getValue();
		List list = null;
		try {
			JSONArray array = new JSONObject(jsonStr).optJSONArray("list");
			// A missing or empty "list" array gives null rather than an empty list.
			if (array == null || array.length() <= 0) {
				return null;
			}
			list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				list.add(parseTripHomeLayout(array.optJSONObject(i)));
			}
		} catch (Exception e) {
			// A parse failure is logged and whatever was built so far is returned: null if the
			// object itself failed to parse, otherwise the layouts parsed before the failure.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析订单
	 */
	public static OrderEntity parseOrder(JSONObject json) {
		// Returns null for null input. optString yields an empty string for an absent text field,
		// so absent fields do not become null here.
		OrderEntity order = null;
		if (json != null) {
			order = new OrderEntity();
			order.setTitle(json.optString("title"));
			order.setContent(json.optString("content"));
			order.setTip(json.optString("tip"));
			order.setRemark(json.optString("remark"));
			// booker stays unset when the "booker" object is absent.
			JSONObject bookerJson = json.optJSONObject("booker");
			if (bookerJson != null) {
				BookerEntity booker = new BookerEntity();
				booker.setName(bookerJson.optString("name"));
				booker.setTel(bookerJson.optString("tel"));
				booker.setEmail(bookerJson.optString("email"));
				booker.setId_card(bookerJson.optString("id_card"));
				booker.setAddr(bookerJson.optString("addr"));
				order.setBooker(booker);
			}
			JSONArray feeArray = json.optJSONArray("fee_list");
			if (feeArray != null) {
				List feeList = new ArrayList();
				for (int i = 0; i < feeArray.length(); i++) {
					JSONObject feeJson = feeArray.optJSONObject(i);
					// Non-object elements are skipped but i still advances, so if element 0 is not
					// an object, no fee becomes the total.
					if (feeJson != null) {
						FeeEntity fee = new FeeEntity();
						fee.setTitle(feeJson.optString("title"));
						fee.setContent(feeJson.optString("content"));
						fee.setFee(feeJson.optString("fee"));
						fee.setKey(feeJson.optString("key"));
						// 第一项费用数量为1，并作为总价
						if (i == 0) {
							fee.setCount(1);
							order.setTotal_fee((float) IdParser.parseDoubleSafe(fee.getFee()));
						}
						feeList.add(fee);
					}
				}
				order.setFee_list(feeList);
			}
		}
		return order;
	}

	/**
	 * 解析旅行搜索
	 */
	public static TripSearchEntity parseTripSearch(JSONObject json) {
		TripSearchEntity search = null;
		if (json != null) {
			search = new TripSearchEntity();
			search.setTitle(json.optString("title"));
			search.setToken(json.optString("token"));
			JSONArray array = json.optJSONArray("item_list");
			// item_list is set only when the array has at least one element; otherwise it stays
			// unset.
			if (array != null && array.length() > 0) {
				List list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					try {
						// getJSONObject throws for a non-object element; the catch logs it and the
						// loop moves on, so such elements are skipped.
						JSONObject obj = array.getJSONObject(i);
						if (obj != null) {
							SearchTypeEntity type = new SearchTypeEntity();
							type.setName(obj.optString("name"));
							JSONObject cmdJson = obj.optJSONObject("icmd");
							if (cmdJson != null) {
								// The command and its two parameters are read with the key names
								// held in ExtraKeys, the same way every icmd reader in this class
								// does.
								type.setiCmd(cmdJson.optString(ExtraKeys.commandParamKey),
										cmdJson.optString(ExtraKeys.commandParam1Key), cmdJson.optString(ExtraKeys.commandParam2Key));
							}
							list.add(type);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				search.setItem_list(list);
			}
		}
		return search;
	}

	/**
	 * 解析订单支付信息
	 */
	public static OrderPayInfoEntity parseOrderPayInfo(JSONObject json) {
		OrderPayInfoEntity payInfo = null;
		if (json != null) {
			payInfo = new OrderPayInfoEntity();
			payInfo.setTitle(json.optString("title"));
			payInfo.setContent(json.optString("content"));
			payInfo.setTip(json.optString("tip"));
			payInfo.setRemark(json.optString("remark"));
			// total_fee arrives as text, is parsed with IdParser.parseDoubleSafe, and is then
			// narrowed to float.
			payInfo.setTotal_fee((float) IdParser.parseDoubleSafe(json.optString("total_fee")));
			JSONArray array = json.optJSONArray("insuer_list");
			// Unlike parseTripSearch, an empty insuer_list still yields an empty list.
			if (array != null) {
				List list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject obj = array.getJSONObject(i);
						if (obj != null) {
							InsuerEntity insuer = new InsuerEntity();
							insuer.setTitle(obj.optString("title"));
							insuer.setName(obj.optString("name"));
							insuer.setTel(obj.optString("tel"));
							insuer.setId_card(obj.optString("id_card"));
							list.add(insuer);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				payInfo.setInsuer_list(list);
			}
		}
		return payInfo;
	}

	/**
	 * 解析订单支付
	 */
	public static OrderPaymentEntity parseOrderPayment(JSONObject json) {
		OrderPaymentEntity payment = null;
		if (json != null) {
			payment = new OrderPaymentEntity();
			payment.setTitle(json.optString("title"));
			payment.setContent(json.optString("content"));
			payment.setTip(json.optString("tip"));
			payment.setRemark(json.optString("remark"));
			// total_fee is kept as text here, while amount_fee below is parsed to float.
			payment.setTotal_fee(json.optString("total_fee"));
			payment.setDescription(json.optString("description"));
			payment.setTrade_no(json.optString("trade_no"));
			payment.setBack_url(json.optString("back_url"));
			payment.setAmount_fee((float) IdParser.parseDoubleSafe(json.optString("amount_fee")));
		}
		return payment;
	}

	/**
	 * 解析旅行首页布局
	 */
	private static TripHomeLayoutEntity parseTripHomeLayout(JSONObject json) {
		// json must not be null: there is no null check, and loadTripHomeLayouts passes
		// optJSONObject results straight in. id defaults to 0.
		TripHomeLayoutEntity layout = new TripHomeLayoutEntity();
		layout.setId(json.optInt("id", 0));
		layout.setTitle(json.optString("title"));
		layout.setStyle(json.optString("style"));
		JSONObject cmdJson = json.optJSONObject("icmd");
		if (cmdJson != null) {
			layout.setiCmd(cmdJson.optString(ExtraKeys.commandParamKey), cmdJson.optString(ExtraKeys.commandParam1Key),
					cmdJson.optString(ExtraKeys.commandParam2Key));
		}
		JSONArray array = json.optJSONArray("itemList");
		if (array != null) {
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				// Each item element must be an object, because parseTripHomeItem has no null check
				// either.
				list.add(parseTripHomeItem(array.optJSONObject(i)));
			}
			layout.setItemList(list);
		}
		return layout;
	}

	/**
	 * 解析旅行首页条目
	 */
	private static TripHomeItemEntity parseTripHomeItem(JSONObject json) {
		TripHomeItemEntity item = new TripHomeItemEntity();
		item.setTitle(json.optString("title"));
		item.setContent(json.optString("content"));
		item.setImageUrl(json.optString("image_url"));
		// opt_1_val and opt_2_val default to 0 when absent.
		item.setOpt1Val(json.optInt("opt_1_val", 0));
		item.setOpt1Str(json.optString("opt_1_str"));
		item.setOpt2Val(json.optInt("opt_2_val", 0));
		item.setOpt2Str(json.optString("opt_2_str"));
		JSONObject cmdJson = json.optJSONObject("icmd");
		if (cmdJson != null) {
			item.setiCmd(cmdJson.optString(ExtraKeys.commandParamKey), cmdJson.optString(ExtraKeys.commandParam1Key),
					cmdJson.optString(ExtraKeys.commandParam2Key));
		}
		JSONArray array = json.optJSONArray("tips");
		if (array != null) {
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				// optString converts a non-string tip, such as a number, to its text.
				list.add(array.optString(i));
			}
			item.setTips(list);
		}
		return item;
	}

	/**
	 * 解析用户首页布局
	 */
	private static UserHomeLayoutEntity parseUserHomeLayout(JSONObject json) {
		// Null input gives null; each item element goes to parseUserHomeItem, which needs it to be
		// an object.
		UserHomeLayoutEntity layout = null;
		if (json != null) {
			layout = new UserHomeLayoutEntity();
			layout.setTitle(json.optString("title"));
			layout.setSubTitle(json.optString("sub_title"));
			layout.setStyle(json.optString("style"));
			JSONArray array = json.optJSONArray("item_list");
			if (array != null) {
				List list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					list.add(parseUserHomeItem(array.optJSONObject(i)));
				}
				layout.setItemList(list);
			}
			JSONObject cmdJson = json.optJSONObject("icmd");
			if (cmdJson != null) {
				layout.setiCmd(cmdJson.optString(ExtraKeys.commandParamKey), cmdJson.optString(ExtraKeys.commandParam1Key),
						cmdJson.optString(ExtraKeys.commandParam2Key));
			}
		}
		return layout;
	}

	/**
	 * 解析用户首页条目
	 */
	private static UserHomeItemEntity parseUserHomeItem(JSONObject json) {
		UserHomeItemEntity item = new UserHomeItemEntity();
		item.setTitle(json.optString("title"));
		// images_url is set only for a non-empty array.
		JSONArray array = json.optJSONArray("images_url");
		if (array != null && array.length() > 0) {
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				list.add(array.optString(i));
			}
			item.setImagesUrl(list);
		}
		JSONObject cmdJson = json.optJSONObject("icmd");
		if (cmdJson != null) {
			item.setiCmd(cmdJson.optString(ExtraKeys.commandParamKey), cmdJson.optString(ExtraKeys.commandParam1Key),
					cmdJson.optString(ExtraKeys.commandParam2Key));
		}
		return item;
	}

	private static JSONObject getCacheEntry(String key) {
		// Looks up one key directly, with no prefix scan; a hit also marks the key as most
		// recently used.
		return cache != null ? cache.get(key) : null;
	}

	/**
	 * json为null时移除该缓存项
	 */
	private synchronized void putCacheEntry(String key, JSONObject json) {
		// Every caching parse method ends up here. A null json, for example from parseTripList
		// with complex 0, removes the key instead of storing null, which LruCache.put does not
		// accept.
		if (json == null) {
			cache.remove(key);
		} else {
			cache.put(key, json);
		}
	}

	/**
	 * Cache first: returns what the CLUBGROUP entry parses to, and sends loadClubGroupList only
	 * when that is null or empty, still returning that null or empty list.
	 */
	public final List getClubGroupTrips(int tripListShowInWhichGroup) {
		List list = findTripsByPrefix("CLUBGROUP", tripListShowInWhichGroup);
		if (list == null || list.size() == 0) {
			ApiClient.getInstance().loadClubGroupList(tripListShowInWhichGroup);
		}
		return list;
	}

	/**
	 * Same pattern as getClubGroupTrips, with the CHATGROUP prefix and loadChatGroupList.
	 */
	public final List getChatGroupTrips(int tripListShowInWhichGroup) {
		List list = findTripsByPrefix("CHATGROUP", tripListShowInWhichGroup);
		if (list == null || list.size() == 0) {
			ApiClient.getInstance().loadChatGroupList(tripListShowInWhichGroup);
		}
		return list;
	}

	private List findTripsByPrefix(String strKey, int complex) {
		List list = null;
		if (cache != null) {
			// The snapshot is a copy, so iterating does not reorder the cache. It runs from least
			// to most recently used, so with several matches the least recently used one wins.
			Map<String, JSONObject> map = cache.snapshot();
			for (String key : map.keySet()) {
				// The trailing underscore keeps group 3 from matching group 31: "CLUBGROUP_3_" is
				// not a prefix of "CLUBGROUP_31_x".
				if (key.startsWith(strKey + "_" + complex + "_")) {
					JSONObject json = map.get(key);
					// An empty key means parseTripHomeLayoutList does not store the entry again.
					list = parseTripHomeLayoutList(json, "");
					break;
				}
			}
		}
		return list;
	}

	/**
	 * Same pattern with the LOCALTIONGROUP_ prefix; the match is parsed as contact items, and
	 * loadGroupList is sent on a miss.
	 */
	public final List getLocalGroupTrips(int index) {
		List list = null;
		if (cache != null) {
			Map<String, JSONObject> map = cache.snapshot();
			for (String key : map.keySet()) {
				if (key.startsWith("LOCALTIONGROUP_" + index + "_")) {
					JSONObject json = map.get(key);
					list = parseContactItems(json, "");
					break;
				}
			}
		}
		if (list == null || list.size() == 0) {
			ApiClient.getInstance().loadGroupList(index);
		}
		return list;
	}

	/**
	 * Same pattern with the FREIENDLIST_ prefix; the match is parsed into User items, and
	 * loadFriendIdList is sent on a miss.
	 */
	public final List getFriendListTrips(int complex) {
		List list = null;
		if (cache != null) {
			Map<String, JSONObject> map = cache.snapshot();
			for (String key : map.keySet()) {
				if (key.startsWith("FREIENDLIST_" + complex + "_")) {
					JSONObject json = map.get(key);
					list = parseUserUsernameList(json, "");
					break;
				}
			}
		}
		if (list == null || list.size() == 0) {
			ApiClient.getInstance().loadFriendIdList(complex);
		}
		return list;
	}

	/**
	 * 解析动态，cache为true时写入缓存
	 */
	public final MomentEntity parseMoment(JSONObject json, boolean cache) {
		MomentEntity moment = null;
		if (json != null) {
			moment = new MomentEntity();
			moment.id = json.optString("id");
			moment.tip = json.optString("tip");
			moment.createDate = TimeUtils.convertToLocalTime(json.optString("create_date"), "");
			moment.userId = json.optInt("user_id");
			moment.style = json.optString("style");
			moment.imageUrl = json.optString("image_url");
			moment.content = json.optString("content");
			moment.goodStatus = json.optInt("good_status");
			moment.goodCount = json.optInt("good_cnt");
			moment.commCount = json.optInt("reply_cnt");
			moment.lastPraisedUserId = json.optInt("last_praised_user_id");
			JSONObject lastReplyJsonObj = json.optJSONObject("last_reply");
			// lastReplyItem is always set, to an empty ReplyEntity when last_reply is absent; iCmd
			// below follows the same rule, so readers need no null check.
			ReplyEntity item = new ReplyEntity();
			if (lastReplyJsonObj != null) {
				item.id = lastReplyJsonObj.optInt("id");
				item.refContent = lastReplyJsonObj.optString("ref_content");
				item.momtId = lastReplyJsonObj.optString("momt_id");
				item.content = lastReplyJsonObj.optString("content");
				item.userId = lastReplyJsonObj.optInt("user_id");
				item.createDate = TimeUtils.convertToLocalTime(lastReplyJsonObj.optString("create_date"), "");
			}
			moment.lastReplyItem = item;
			JSONObject cmdJson = json.optJSONObject("icmd");
			ParamBundle cmd = new ParamBundle();
			if (cmdJson != null) {
				cmd.first = cmdJson.optString(ExtraKeys.commandParamKey);
				cmd.second = cmdJson.optString(ExtraKeys.commandParam1Key);
				cmd.third = cmdJson.optString(ExtraKeys.commandParam2Key);
			}
			moment.iCmd = cmd;
			moment.tag = json.optString("tag");
			// Stored under "MOML"+id with no underscore, the key getMoment reads; getMomentList
			// scans a different form, "MOML_"+tripPointId+"_".
			if (cache) {
				putCacheEntry("MOML" + moment.id, json);
			}
		}
		return moment;
	}

	/**
	 * 解析旅行评论
	 */
	public final TripCommentEntity parseTripComment(JSONObject json) {
		TripCommentEntity tripCommentEntity = null;
		if (json != null) {
			tripCommentEntity = new TripCommentEntity();
			tripCommentEntity.content = json.optString("content");
			tripCommentEntity.createDate = TimeUtils.convertToLocalTime(json.optString("create_date"), "");
			tripCommentEntity.imgId = json.optInt("image_id");
			tripCommentEntity.imgUrl = json.optString("image_url");
			tripCommentEntity.tpId = json.optInt("trip_point_id");
			tripCommentEntity.userId = json.optInt("user_id");
			// MOMT相關數據
			tripCommentEntity.id = json.optInt("id");
			tripCommentEntity.momtId = json.optString("momt_id");
			tripCommentEntity.goodStatus = json.optInt("good_status");
			tripCommentEntity.goodCount = json.optInt("good_cnt");
			tripCommentEntity.replyCount = json.optInt("reply_cnt");
			tripCommentEntity.lastPraisedUserId = json.optInt("last_praised_user_id");
			JSONObject lastReplyJsonObj = json.optJSONObject("last_reply");
			ReplyEntity item = new ReplyEntity();
			if (lastReplyJsonObj != null) {
				item.id = lastReplyJsonObj.optInt("id");
				item.refContent = lastReplyJsonObj.optString("ref_content");
				item.momtId = lastReplyJsonObj.optString("momt_id");
				item.content = lastReplyJsonObj.optString("content");
				item.userId = lastReplyJsonObj.optInt("user_id");
				item.createDate = TimeUtils.convertToLocalTime(lastReplyJsonObj.optString("create_date"), "");
			}
			tripCommentEntity.lastReplyItem = item;
			// Stored under "C"+id, the same key space parseTripMembers writes with membership ids,
			// so an equal number from either source replaces the other's entry.
			putTripPoint(tripCommentEntity.id, json);
		}
		return tripCommentEntity;
	}

	public final List parseTripComments(JSONArray json) {
		List list = null;
		// A null or empty array gives null, not an empty list; each parsed comment is also cached
		// again by parseTripComment.
		if (json != null && json.length() != 0) {
			list = new ArrayList();
			for (int i = 0; i < json.length(); i++) {
				JSONObject obj = json.optJSONObject(i);
				if (obj != null) {
					TripCommentEntity entity = parseTripComment(obj);
					if (entity != null)
						list.add(entity);
				}
			}
		}
		return list;
	}

	public final List getTripPointComments(int tripPointId, int lastId) {
		List list = null;
		if (cache != null) {
			// Rebuilds an array from every cached "C" entry whose trip_point_id equals tripPointId
			// and parses it, which stores each entry again and refreshes its recency.
			JSONArray json = new JSONArray();
			Map<String, JSONObject> map = cache.snapshot();
			for (String key : map.keySet()) {
				if (key.startsWith("C")) {
					JSONObject obj = map.get(key);
					// An entry without trip_point_id reads as 0, so a tripPointId of 0 also
					// matches such entries.
					int thisTripId = obj.optInt("trip_point_id");
					if (thisTripId == tripPointId)
						json.put(obj);
				}
			}
			list = parseTripComments(json);
		}
		// Sent on every call, hit or miss, with the caller's lastId.
		ApiClient.getInstance().loadCommentList(tripPointId, lastId);
		return list;
	}

	/**
	 * 旅行列表
	 */
	public final List getMyTrips(int complex, int index, int count) {
		List list = null;
		// The cache is consulted only for the first page, with complex and index both 0, and the
		// key is found by count. parseTripList(json, 0, 5, MYTRIPLIST) stores "MYTRIP_5__0", which
		// the prefix "MYTRIP_5_" finds.
		if ((complex == 0) && (index == 0)) {
			if (cache != null) {
				Map<String, JSONObject> map = cache.snapshot();
				for (String key : map.keySet()) {
					if (key.startsWith("MYTRIP_" + count + "_")) {
						JSONObject json = map.get(key);
						// complex -1 and a null list type keep parseTripList from storing the
						// entry again.
						list = parseTripList(json, -1, count, null);
						break;
					}
				}
			}
		}
		if (list == null || list.size() == 0)
			saveTripPairEntry(complex, index, count);
		return list;
	}

	/**
	 * 搜索旅行的接口
	 */
	public final List searchTrips(String title, String category, String group_id) {
		List list = null;
		if (cache != null) {
			Map<String, JSONObject> map = cache.snapshot();
			for (String key : map.keySet()) {
				// Only the first SEARCHTRIP entry in least-recently-used order is used;
				// parseTripList stores one as "SEARCHTRIP_0".
				if (key.startsWith("SEARCHTRIP")) {
					JSONObject json = map.get(key);
					list = parseTripList(json, -1, 0, null);
					break;
				}
			}
		}
		// Trips whose title does not contain title are nulled in place, so indexes stay intact for
		// the category pass; compaction happens further down.
		if (!AppUtils.isBlank(title) && !AppUtils.isEmptyList(list)) {
			for (int i = 0; i < list.size(); i++) {
				if (-1 == ((TripEntity) list.get(i)).title.indexOf(title)) {
					list.set(i, null);
				}
			}
		}
		// The category filter applies only when the text parses to a positive number; for example,
		// category 2 drops every trip whose category is not 2.
		int tripCategory = IdParser.parseIntSafe(category);
		if (tripCategory > 0 && !AppUtils.isEmptyList(list)) {
			for (int i = 0; i < list.size(); i++) {
				TripEntity trip = (TripEntity) list.get(i);
				if (trip != null && tripCategory != trip.category) {
					list.set(i, null);
				}
			}
		}
		List result = null;
		// Surviving trips are copied in order; result stays null when none survive.
		if (!AppUtils.isEmptyList(list)) {
			for (int i = 0; i < list.size(); i++) {
				TripEntity entity = (TripEntity) list.get(i);
				if (entity != null) {
					if (result == null)
						result = new ArrayList();
					result.add(entity);
				}
			}
		}
		// The cached result is returned only when it is non-empty, the category equals
		// lastCategory and group_id is blank. In every other case a server search is sent and null
		// is returned.
		if (AppUtils.isEmptyList(result) || lastCategory != tripCategory
				|| !AppUtils.isBlank(group_id)) {
			// Reaches ApiClient.searchTrips as title, 0, the category text and group_id.
			saveTripFilterEntry(title, 0, category, group_id);
			result = null;
		} else {
			lastCategory = tripCategory;
		}
		return result;
	}

	/**
	 * Static and starting at 0; it is shared by all instances and read and written only by
	 * searchTrips.
	 */
	private static int lastCategory = 0;

	/**
	 * 解析旅行列表
	 */
	public final List parseTripList(JSONObject json, int complex, int index, TripListType listType) {
		List list = null;
		// The key stays empty for any list type other than MYTRIPLIST and SEARCHTRIPLIST,
		// including null.
		String key = "";
		if (listType == TripListType.MYTRIPLIST)
			key = "MYTRIP_" + index + "__" + complex;
		else if (listType == TripListType.SEARCHTRIPLIST)
			key = "SEARCHTRIP_" + complex;
		// Only complex 0 stores, and a null json then removes the key. The callers in this class
		// pass -1, so they do not store.
		if (complex == 0) {
			putCacheEntry(key, json);
		}
		if (json != null) {
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				list = new ArrayList();
				// Non-object elements are skipped; parseTrip also caches each trip under "T"+id.
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						TripEntity t = parseTrip(obj);
						if (t != null)
							list.add(t);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 解析行程点列表
	 */
	public final List parseTripPointList(JSONObject json, String key) {
		List list = null;
		if (json != null) {
			// An empty key skips storing, which is how the cache-reading getters reuse this
			// parser; parseTripPoint also stores each point under "P"+id.
			if (!"".equals(key))
				putCacheEntry(key, json);
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						TripPointEntity t = parseTripPoint(obj);
						if (t != null)
							list.add(t);
					}
				}
			}
		}
		return list;
	}

	public final void putTripPoint(int id, JSONObject json) {
		// Used for both comments and trip member rows, which therefore share the "C" key space.
		putCacheEntry("C" + id, json);
	}

	/**
	 * 解析行程点
	 */
	public final TripPointEntity parseTripPoint(JSONObject json) {
		TripPointEntity entity = null;
		if (json != null) {
			entity = new TripPointEntity();
			entity.id = json.optInt("id");
			entity.address = json.optString("address");
			entity.createDate = TimeUtils.convertToLocalTime(json.optString("create_date"), "");
			entity.userId = json.optInt("user_id");
			entity.budget = json.optInt("budget");
			entity.imageId = json.optInt("image_id");
			entity.imageUrl = json.optString("image_url");
			entity.lat = json.optInt("lat");
			entity.lon = json.optInt("lon");
			entity.tpDay = json.optInt("tp_day");
			entity.tpDate = json.optString("tp_date");
			entity.tpTime = json.optString("tp_time");
			entity.commentNum = json.optInt("comment_cnt");
			entity.tripId = json.optInt("trip_id");
			entity.content = json.optString("content");
			entity.moreUrl = json.optString("more_url");
			// duration defaults to 0 when absent.
			entity.duration = (float) json.optDouble("duration", 0);// 时长
			JSONArray listUrl = json.optJSONArray("last_comment_image");
			if (listUrl != null) {
				entity.listUrl = new ArrayList<String>();
				for (int i = 0; i < listUrl.length(); i++) {
					// Each last_comment_image element must be an object; otherwise optJSONObject
					// gives null and optString throws NullPointerException.
					String url = listUrl.optJSONObject(i).optString("image_url");
					entity.listUrl.add(url);
				}
			}

			// Cached through putPraise under "P"+point id, the key getTripPoint reads back.
			putPraise(entity.id, json);
		}
		return entity;
	}

	public final List getTripTimeline(int tripId) {
		List list = null;
		if (cache != null) {
			Map<String, JSONObject> map = cache.snapshot();
			for (String key : map.keySet()) {
				// Parses the first key beginning "TPL_"+tripId without storing it, and sends
				// loadTripPointList only on an empty result.
				if (key.startsWith("TPL_" + tripId)) {
					JSONObject json = map.get(key);
					list = parseTripPointList(json, "");
					break;
				}
			}
		}
		if (list == null || list.size() == 0)
			ApiClient.getInstance().loadTripPointList(tripId);
		return list;
	}

	/**
	 * 行程点的动态时间线
	 */
	public final List getMomentList(String tripPointId, String lastId) {
		List list = null;
		if (cache != null) {
			Map<String, JSONObject> map = cache.snapshot();
			for (String key : map.keySet()) {
				if (key.startsWith("MOML" + "_" + tripPointId + "_")) {
					JSONObject json = map.get(key);
					// Parsing the match through parseMomentList stores each moment again under
					// "MOML"+id.
					list = parseMomentList(json, "");
					break;
				}
			}
		}
		if (list == null || list.size() == 0)
			saveTripPointEntry(0, tripPointId, lastId);
		return list;
	}

	/**
	 * 解析旅行成员
	 */
	public final List parseTripMembers(JSONArray json) {
		List list = null;
		if (json != null && json.length() != 0) {
			list = new ArrayList();
			for (int i = 0; i < json.length(); i++) {
				JSONObject obj = json.optJSONObject(i);
				if (obj != null) {
					TripMemberEntity entity = new TripMemberEntity();
					entity.createDate = TimeUtils.convertToLocalTime(obj.optString("create_date"), "");
					// status is read from the "tip" field; the switch turns codes 1 to 4 into
					// fixed labels and any other code into an empty string.
					entity.status = obj.optInt("tip");
					String tip;
					switch (entity.status) {
						case 1:
							tip = "\u5df2\u62a5\u540d";
							break;
						case 2:
							tip = "\u5df2\u4ed8\u8d39";
							break;
						case 3:
							tip = "\u7533\u8bf7\u53d6\u6d88";
							break;
						case 4:
							tip = "\u5df2\u6279\u51c6";
							break;
						default:
							tip = "";
							break;
					}
					entity.tip = tip;
					entity.tripId = obj.optInt("trip_id");
					entity.userId = obj.optInt("user_id");
					entity.tmId = obj.optInt("id");
					entity.applyMember = obj.optInt("apply_member");
					entity.approveMember = obj.optInt("approve_member");
					entity.cancelMember = obj.optInt("cancel_member");
					// Stored under "C"+membership id; getTripMembers later filters those entries
					// by trip_id and the same tip code.
					putTripPoint(entity.tmId, obj);
					list.add(entity);
				}
			}
		}
		return list;
	}


	/**
	 * 解析动态时间表
	 */
	public final List parseMomentList(JSONObject json, String key) {
		List list = null;
		if (json != null) {
			if (!"".equals(key))
				putCacheEntry(key, json);
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						// Each moment is also cached under "MOML"+id.
						MomentEntity t = parseMoment(obj, true);
						if (t != null)
							list.add(t);
					}
				}
			}
		}
		return list;
	}

	public final void putPraise(int userId, JSONObject json) {
		// Stores json under "P" plus the given number; parseTripPoint passes the trip point id.
		putCacheEntry("P" + userId, json);
	}

	/**
	 * 解析旅行
	 */
	public final TripEntity parseTrip(JSONObject json) {
		TripEntity trip = null;
		if (json != null) {
			trip = new TripEntity();
			trip.id = json.optInt("id");
			trip.title = json.optString("title");
			trip.createDate = TimeUtils.convertToLocalTime(json.optString("create_date"), "");
			// depart_date is reformatted by TimeUtils.formatDateString with the pattern
			// yyyy-MM-dd.
			trip.departDate = TimeUtils.formatDateString(json.optString("depart_date"), "yyyy-MM-dd");// 出发日期
			trip.departAddr = json.optString("depart_addr");
			trip.maxMember = json.optInt("max_member");
			trip.userId = json.optInt("user_id");
			trip.budget = (float) json.optDouble("budget", 0);
			trip.imageId = json.optInt("image_id");
			trip.imageUrl = json.optString("image_url");
			trip.tripDays = json.optInt("trip_days");
			trip.applyMember = json.optInt("apply_member");
			trip.cancelMember = json.optInt("cancel_member");
			trip.status = json.optInt("status");
			trip.tip = json.optString("tip");
			trip.payTip = json.optString("pay_tip");
			trip.fee = json.optInt("fee");
			trip.remark = json.optString("remark");
			trip.applyUrl = json.optString("apply_url");
			trip.insuranceUrl = json.optString("insurance_url");
			trip.emGroupId = json.optString("em_group_id");
			trip.hotline = json.optString("hotline");
			trip.snsUrl = json.optString("sns_url");
			trip.moreUrl = json.optString("more_url");
			// sns_category defaults to 1 and category to 0 when missing; searchTrips compares this
			// category.
			trip.snsCategory = json.optInt("sns_category", 1);
			trip.category = json.optInt("category", 0);
			trip.publish = json.optInt("publish");

			JSONArray listApplyed = json.optJSONArray("last_apply_member");
			// listApplyed stays null when last_apply_member is absent, which getTripApplyIds
			// checks for.
			if (listApplyed != null) {
				trip.listApplyed = new ArrayList<ApplyEntity>();
				for (int i = 0; i < listApplyed.length(); i++) {
					JSONObject item = listApplyed.optJSONObject(i);
					if (item != null) {
						ApplyEntity applyItem = new ApplyEntity(item.optInt("id"), item.optString("nick"), item.optString("avatar_url"));
						trip.listApplyed.add(applyItem);
					}
				}

			}
			// Stored under "T"+id, the key getTrip reads.
			putCacheEntry("T" + trip.id, json);
		}
		return trip;
	}

	/**
	 * status is both the filter value and the second argument of loadTripMemberApplyList.
	 */
	public final List getTripMembers(int tripId, int status) {
		List list = null;
		if (cache != null) {
			JSONArray json = new JSONArray();
			Map<String, JSONObject> map = cache.snapshot();
			for (String key : map.keySet()) {
				// Scans every key starting with "C" and keeps those whose trip_id and status
				// match. A request is always sent afterward, even when matches were found.
				if (key.startsWith("C")) {
					JSONObject obj = map.get(key);
					// Missing fields read as 0, so tripId 0 with status 0 also matches entries
					// that lack both fields.
					int thisTripId = obj.optInt("trip_id");
					int thisStatus = obj.optInt("tip");
					if (thisTripId == tripId && status == thisStatus)
						json.put(obj);
				}
			}
			list = parseTripMembers(json);
		}
		ApiClient.getInstance().loadTripMemberApplyList(tripId, status);
		return list;
	}

	/**
	 * 解析点赞列表
	 */
	public final List parsePraiseList(JSONObject json, String key) {
		List list = null;
		if (json != null) {
			if (!"".equals(key))
				putCacheEntry(key, json);
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						// Praise rows are not cached one by one; only the whole object is, under
						// key when a key is given.
						PraiseEntity t = new PraiseEntity();
						t.id = obj.optInt("id");
						t.nick = obj.optString("nick");
						t.avatarUrl = obj.optString("avatar_url");
						list.add(t);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 取得行程点详情
	 * <p/>
	 * 尝试从缓存拉取行程点
	 * 如果缓存中没有，则发起请求，并返回null
	 */
	public final TripPointEntity getTripPoint(int id) {
		// Looks up "P"+id; a hit is parsed and stored again, which refreshes its recency.
		TripPointEntity entity = parseTripPoint(getCacheEntry("P" + id));
		if (entity == null) {
			ApiClient.getInstance().loadTripPointInfo(id);
		}
		return entity;
	}

	/**
	 * 解析回复列表
	 */
	public final List parseReplyList(JSONObject json, String key) {
		List list = null;
		if (json != null) {
			if (!"".equals(key))
				putCacheEntry(key, json);
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						// parseReply stores each reply under "REPLY"+id.
						ReplyEntity t = parseReply(obj);
						if (t != null)
							list.add(t);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 取得动态明细
	 * <p/>
	 * 尝试从缓存拉取动态明细
	 * 如果缓存中没有，则发起请求，并返回null
	 */
	public final MomentEntity getMoment(String momtId) {
		// Reads "MOML"+momtId, the key parseMoment writes when cache is true; a hit is stored
		// again.
		MomentEntity entity = parseMoment(getCacheEntry("MOML" + momtId), true);
		if (entity == null) {
			ApiClient.getInstance().loadMomentDetail(momtId);
		}
		return entity;
	}

	/**
	 * 解析首页布局列表
	 */
	public final List parseHomeLayoutList(JSONObject json, String key) {
		List list = null;
		if (json != null) {
			if (!"".equals(key))
				putCacheEntry(key, json);
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						// Null elements are skipped here; for any object, parseUserHomeLayout
						// returns a non-null layout.
						UserHomeLayoutEntity t = parseUserHomeLayout(obj);
						if (t != null)
							list.add(t);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 取得旅行详情
	 * <p/>
	 * 尝试从缓存拉取旅行详情
	 * 如果缓存中没有，则发起请求，并返回null
	 */
	public final TripEntity getTrip(int id) {
		// Returns null and sends loadTripInfo when "T"+id is not cached.
		TripEntity entity = parseTrip(getCacheEntry("T" + id));
		if (entity == null) {
			ApiClient.getInstance().loadTripInfo(id);
		}
		return entity;
	}

	/**
	 * 解析分组通讯列表，每个分组标题后跟其成员
	 */
	public final List parseTripHomeLayoutList(JSONObject json, String key) {
		List list = null;
		if (json != null) {
			if (!"".equals(key))
				putCacheEntry(key, json);
			// Flattens groups: each item_list element gives a header TripMember followed by its
			// sub_list members. Two groups with two and one members give five entries: header,
			// member, member, header, member.
			JSONArray array = json.optJSONArray("item_list");
			if (array != null) {
				list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					// Each item_list element must be an object, or obj.optString throws
					// NullPointerException.
					JSONObject obj = array.optJSONObject(i);

					TripMember group = new TripMember(Objects.requireNonNull(ApiClient.getInstance()));
					// Header rows get id 0L and take the group title as name; member rows come
					// from ApiClient.parseTrip.
					group.id = 0L;
					group.name = obj.optString("title");
					list.add(group);

					JSONArray subArray = obj.optJSONArray("sub_list");
					if (subArray != null) {
						for (int j = 0; j < subArray.length(); j++) {
							JSONObject subObj = subArray.optJSONObject(j);
							TripMember t = ApiClient.getInstance().parseTrip(subObj);
							// Each member goes into GroupCache, and commit runs once per group
							// after its sub_list; a group without sub_list gets no commit.
							GroupCache.put(t);
							list.add(t);
						}
						GroupCache.getInstance().commit();
					}

				}
			}
		}
		return list;
	}


	/**
	 * 解析通讯列表
	 */
	public final List parseContactItems(JSONObject json, String key) {
		List list = null;
		if (json != null) {
			if (!"".equals(key))
				putCacheEntry(key, json);
			JSONArray contactItems = json.optJSONArray("list");
			if (contactItems != null) {
				list = new ArrayList();
				for (int i = 0; i < contactItems.length(); i++) {
					JSONObject obj = contactItems.optJSONObject(i);


					TripMember contactItem = ApiClient.getInstance().parseTrip(obj);
					// Members go into GroupCache one at a time, and commit runs once after the
					// whole list, even when the list is empty.
					GroupCache.put(contactItem);
					list.add(contactItem);
				}
				GroupCache.getInstance().commit();
			}
		}
		return list;
	}

	/**
	 * 解析回复详情
	 */
	public final ReplyEntity parseReply(JSONObject json) {
		ReplyEntity entity = null;
		if (json != null) {
			entity = new ReplyEntity();
			// id defaults to 0, so replies without an id share the key "REPLY0".
			entity.id = json.optInt("id", 0);
			entity.momtId = json.optString("momt_id");
			entity.createDate = TimeUtils.convertToLocalTime(json.optString("create_date"), "");
			entity.userId = json.optInt("user_id");
			entity.content = json.optString("content");
			entity.refContent = json.optString("ref_content");
			putCacheEntry("REPLY" + entity.id, json);
		}
		return entity;
	}

	public final List parseLongIdList(JSONObject json, String key) {
		List list = null;
		if (json != null) {
			if (!"".equals(key))
				putCacheEntry(key, json);
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					// Elements that are not numbers become 0, so the list length always equals the
					// array length.
					long id = array.optLong(i, 0);
					list.add(Long.valueOf(id));
				}
			}
		}
		return list;
	}

	/**
	 * 解析用户的用户名列表
	 */
	public final List parseUserUsernameList(JSONObject json, String key) {
		List userList = null;
		if (json != null) {
			if (!"".equals(key))
				putCacheEntry(key, json);
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				userList = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					// Each element must be an object, or the optString call below throws
					// NullPointerException.
					JSONObject obj = array.optJSONObject(i);
					String username = obj.optString("user_id");
					String nick = obj.optString("user_name");
					// A blank user_name becomes "#"; PinyinUtils.toPinyin's result for it becomes
					// the header, and username is the user_id field as text.
					if (AppUtils.isBlank(nick)) {
						nick = "#";
					}
					User item = new User();
					item.setUsername(username);
					String pinyin = PinyinUtils.toPinyin(nick);
					item.setHeader(pinyin);
					userList.add(item);
				}
			}
		}
		return userList;
	}

	public final List getUserHomeList(int user_id) {
		List list = null;
		// The cache is skipped for a user_id of 0 or below, yet loadUserHomeDetails is still sent
		// with that id.
		if (user_id > 0) {
			if (cache != null) {
				Map<String, JSONObject> map = cache.snapshot();
				for (String key : map.keySet()) {
					if (key.startsWith("USERHOME_" + user_id + "_")) {
						JSONObject json = map.get(key);
						list = parseHomeLayoutList(json, "");
						break;
					}
				}
			}
		}
		if (list == null || list.size() == 0) {
			ApiClient.getInstance().loadUserHomeDetails(user_id);
		}
		return list;
	}

	public final List getGroupHomeList(int group_id) {
		List list = null;
		// Same as getUserHomeList, with the GROUPHOME_ prefix and loadGroupHomeDetails.
		if (group_id > 0) {
			if (cache != null) {
				Map<String, JSONObject> map = cache.snapshot();
				for (String key : map.keySet()) {
					if (key.startsWith("GROUPHOME_" + group_id + "_")) {
						JSONObject json = map.get(key);
						list = parseHomeLayoutList(json, "");
						break;
					}
				}
			}
		}
		if (list == null || list.size() == 0) {
			ApiClient.getInstance().loadGroupHomeDetails(group_id);
		}
		return list;
	}


	/**
	 * 取得旅行报名用户ID列表
	 */
	public final List getTripApplyIds(int tripId) {
		List userIds = null;
		// getTrip itself sends loadTripInfo when the trip is not cached. A second request for apply
		// ids follows in every case.
		TripEntity trip = getTrip(tripId);
		if (trip != null && trip.listApplyed != null) {
			userIds = new ArrayList();
			for (int i = 0; i < trip.listApplyed.size(); i++) {
				// Each apply entry's id is boxed as Long, the element type parseLongIdList
				// produces.
				userIds.add(Long.valueOf(((ApplyEntity) trip.listApplyed.get(i)).id));
			}
		}
		ApiClient.getInstance().loadTripApplyList(tripId);
		return userIds;
	}

	/**
	 * 取得指定分组的通信人ID列表
	 */
	public final List getGroupUserIds(int group_id) {
		List userIds = null;
		if (cache != null) {
			Map<String, JSONObject> map = cache.snapshot();
			for (String key : map.keySet()) {
				if (key.startsWith("GROUPUSERIDLIST_" + group_id + "_")) {
					JSONObject json = map.get(key);
					userIds = parseLongIdList(json, "");
					break;
				}
			}
		}
		// Sent on every call, hit or miss.
		ApiClient.getInstance().loadGroupMembers(group_id);
		return userIds;
	}

	/**
	 * Writes every current entry, least recently used first, as objects with "key" and "json" into
	 * tripmgr.json, the format getInstance reads. Only this method writes the file, so entries
	 * added after the last call are not in it.
	 */
	public static void persistCache() {
		JSONArray strArr = new JSONArray();
		Map<String, JSONObject> snapshot = cache.snapshot();
		Iterator<String> iterator = snapshot.keySet().iterator();
		while (iterator.hasNext()) {
			JSONObject handledObject = new JSONObject();
			String key = iterator.next();
			// An entry that fails to serialize is skipped; the others are still written.
			try {
				handledObject.put("key", key);
				handledObject.put("json", snapshot.get(key));
				strArr.put(handledObject);
			} catch (Exception e) {
			}
		}

		String string = strArr.toString();
		// An empty string is replaced by one space before saving.
		if (TextUtils.isEmpty(string)) {
			string = " ";
		}
		// getBytes uses the platform default charset, as does the new String call in getInstance,
		// so reading and writing agree.
		FileStore.saveFile(BaseApplication.getInstance(), "tripmgr.json", string.getBytes());
	}

}
