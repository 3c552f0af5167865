/*
 * Keeps server-provided configuration tables as JSON files on local storage and answers key
 * lookups from them. loadTable reads a type's file, parses it through ApiClient, caches it in a
 * per-type field and asks ApiClient to reload it from the server when the file gives no table or a
 * refresh is requested. saveTable writes a received table to its file and drops that type's cache,
 * so the next loadTable rereads it. The switch getters and getIcmdPrefix read the SYSTEM table,
 * and the AdBanner built in the constructor reads the EBIZ table through this object.
 */
package com.belrovia.android.util;

import android.text.TextUtils;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.CacheEntry;
import com.belrovia.android.api.TripSearchInfo;

import java.util.List;

import org.json.JSONObject;

public final class SysIniManager {
	public static String   TYPE_SOS = "SOSTYPE2";
	public static String   TYPE_EBIZ = "EBIZ";
	public static String   TYPE_SYSTEM = "SYSTEM";	
	public static String   TYPE_HOMEPAGE= "HOMEPAGE";
	public static String   TYPE_TRIPHOME= "TRIPHOME";
	public static String   TYPE_MYHOME= "MYHOME";
	public static String   TYPE_TRIPSEARCH_CATEGORY= "TRIPSEARCH_CATEGORY";

	public static String   KEY_URL_ICMD = "URL_ICMD";
	public static String   KEY_SWITCH_SOS = "SWITCH_SOS";	//sos是否开通
	public static String   KEY_SWITCH_EBIZ = "SWITCH_EBIZ";	
	public static String   KEY_SWITCH_HAPPYPAY = "SWITCH_HAPPYPAY";	
	public static String   KEY_HAPPYPAY_BRIEF = "HAPPYPAY_BRIEF";	
	public static String   KEY_SWITCH_HOMEPAGE = "SWITCH_HOMEPAGE";	
	public static String   KEY_SWITCH_BINDMOBILE = "SWITCH_BINDMOBILE";

	private static SysIniManager instance = null;

	private TripSearchInfo systemTable = null;
	private TripSearchInfo ebizTable = null;
	private TripSearchInfo sosTable = null;
	private TripSearchInfo homepageTable = null;
	private TripSearchInfo myHomeTable = null;
	private TripSearchInfo tripSearchTable = null;
	
	public AdBanner banner = null;

	public SysIniManager() {
		banner = new AdBanner(this);
	}

	public static SysIniManager getInstance() {
		if (instance == null)
			instance = new SysIniManager(); 
		return instance;
	}

	/**
	 * 根据性质来获取列表, 如SOS,HOMEPAGE等
	 */
	private List getListByType(String type) {
		TripSearchInfo info = loadTable(type, false);
		return info != null ? info.items : null;
	}

	public static void clearCaches() {
		// Passes a null version for every type to ApiClient.loadSysIni; neither the local files
		// nor the cached fields are touched here.
		ApiClient.getInstance().loadSysIni(TYPE_SOS, null);
		ApiClient.getInstance().loadSysIni(TYPE_EBIZ, null);
		ApiClient.getInstance().loadSysIni(TYPE_SYSTEM, null);
		ApiClient.getInstance().loadSysIni(TYPE_HOMEPAGE, null);
		
		ApiClient.getInstance().loadSysIni(TYPE_TRIPHOME, null);
		ApiClient.getInstance().loadSysIni(TYPE_MYHOME, null);
		ApiClient.getInstance().loadSysIni(TYPE_TRIPSEARCH_CATEGORY, null);
	}

	private static String configFileName(String type) {
		// For example, type "EBIZ" maps to the file SysIniTable_EBIZ.json.
		return "SysIniTable_" + type + ".json";
	}
	
	/**
	 * 获取系统参数的值. 如URL_ICMD
	 */
	private String getSystemValue(String key) {
		//load all system
		if (systemTable == null)
		{
			systemTable = loadTable(SysIniManager.TYPE_SYSTEM, false);
			if (systemTable == null)
				return null;
		}
		TripSearchInfo p = systemTable;
		if (p == null || p.items == null)
			return null;

		for (CacheEntry entry : p.items) {
			// Matching is exact and case-sensitive; key must be non-null because key.equals is
			// called on it.
			if (key.equals(entry.key))
				return entry.getValue();
		}
		return null;
	}

	/**
	 * 加载系统表, 读取本地文件
	 * @param type
	 * @param refreshCache 是否清除缓存并重新加载
	 */
	public final TripSearchInfo loadTable(String  type, boolean refreshCache) {
		// A refresh drops every cached table listed here before reading, so later calls for the
		// other types also reread their files.
		if (refreshCache) {
			systemTable = null;
			ebizTable = null;
			sosTable = null;
			homepageTable = null;
			tripSearchTable = null;
		} else {
			// Only these five types have cache fields; TRIPHOME and MYHOME fall through and are
			// read from file on every call.
			if (type.equals(TYPE_SYSTEM) && systemTable != null)
				return systemTable;
			if (type.equals(TYPE_EBIZ) && ebizTable != null)
				return ebizTable;
			if (type.equals(TYPE_SOS) && sosTable != null)
				return sosTable;
			if (type.equals(TYPE_HOMEPAGE) && homepageTable != null)
				return homepageTable;
			if (type.equals(TYPE_TRIPSEARCH_CATEGORY) && tripSearchTable != null)
				return tripSearchTable;
		}
		
		byte[] b = FileStore.readFile(BaseApplication.getInstance(), configFileName(type));
		String s = new String(b);
		TripSearchInfo ret = null;
		JSONObject j = null;
		try {
			j = new JSONObject(s);
			
			ret = ApiClient.getInstance().parseSearchInfo(j);
			
			// A server reload is requested when a refresh was asked for or the file did not parse
			// into a table, passing the parsed version, or null when there is none.
			if (refreshCache || ret == null) {
				String version = null;
				if (ret != null)
					version = ret.version;
				
				ApiClient.getInstance().loadSysIni(type, version);
			}
		} catch (Exception e) {
			
		}

		// If parsing threw, ret is still null and is stored, so the null cache slot makes the next
		// call read the file again.
		if (type.equals(TYPE_SYSTEM)) {
			systemTable = ret;
		} else if (type.equals(TYPE_EBIZ)) {
			ebizTable = ret;
		} else if (type.equals(TYPE_SOS)) {
			sosTable = ret;
		} else if (type.equals(TYPE_HOMEPAGE)) {
			homepageTable = ret;
		} else if (type.equals(TYPE_TRIPSEARCH_CATEGORY)) {
			tripSearchTable = ret;
		}
		return ret;
	}

	/**
	 * 获取SOS的值
	 */
	public  final String getSosValue(String key) {
		// A null key returns an empty string while a missing table or key returns null, so callers
		// can get two different empty results.
		if (key == null)
			return "";

		TripSearchInfo p = loadTable(TYPE_SOS, false);
		if (p == null || p.items == null)
			return null;

		List<CacheEntry> list = p.items;
		if (list == null || list.size() == 0) {
			return null;
		}

		for (CacheEntry entry : list) {
			if (entry == null)
				continue;
			if (key.equals(entry.getKey()))
				return entry.getValue();
		}
		return null;
	}

	/**
	 * 获取指定分类的key/value
	 */
	public final String getValueByKey(String type, String key) {
		TripSearchInfo p = loadTable(type, false);
		if (p == null || p.items == null)
			return null;

		for (CacheEntry entry : p.items) {
			// A null entry.key simply does not match, since key.equals is called on the argument
			// side.
			if (key.equals(entry.key))
				return entry.getValue();
		}
		return null;
	}

	/**
	 * 保存系统表到本地并清除对应缓存
	 */
	public final void saveTable(JSONObject jo) {
		if (jo == null) {
			return;
		}
		TripSearchInfo table = ApiClient.getInstance().parseSearchInfo(jo);
		// Tables whose parsed type is empty are not saved, because the type names the file.
		if (table == null || TextUtils.isEmpty(table.type))
			return;
		FileStore.saveFile(BaseApplication.getInstance(), configFileName(table.type), jo.toString().getBytes());
		// Clearing only the matching cache makes the next loadTable for that type read the new
		// file.
		if (table.type.equals(TYPE_SYSTEM)) {
			systemTable = null;
		} else if (table.type.equals(TYPE_EBIZ)) {
			ebizTable = null;
		} else if (table.type.equals(TYPE_SOS)) {
			sosTable = null;
		} else if (table.type.equals(TYPE_HOMEPAGE)) {
			homepageTable = null;
		} else if (table.type.equals(TYPE_TRIPSEARCH_CATEGORY)) {
			tripSearchTable = null;
		} else if (table.type.equals(TYPE_TRIPHOME)) {
			myHomeTable = null;
		}  else if (table.type.equals(TYPE_MYHOME)) {
			myHomeTable = null;
		}
	}

	public final String getIcmdPrefix() {
		String s = getSystemValue(KEY_URL_ICMD);
		if (TextUtils.isEmpty(s))
			s = "icmd";
		return s.toLowerCase();
	}

	/**获取全局变量表的版本 */
	public final String getTableVersion(String type) {
		// The loadTable call fills the cache field that the chain below reads; for TRIPHOME and
		// MYHOME no field matches, so the result is null.
		TripSearchInfo table = loadTable(type, false);
		String ret = null;

		if (type.equals(TYPE_SYSTEM) && systemTable != null)
			ret = systemTable.version;
		else if (type.equals(TYPE_EBIZ) && ebizTable != null)
			ret = ebizTable.version;
		else if (type.equals(TYPE_SOS) && sosTable != null)
			ret = sosTable.version;
		else if (type.equals(TYPE_HOMEPAGE) && homepageTable != null)
			ret = homepageTable.version;
		else if (type.equals(TYPE_TRIPSEARCH_CATEGORY) && tripSearchTable != null)
			ret = tripSearchTable.version;

		return ret;
	}
	
	/**
	 * 获取SOS列表
	 */
	public final List getSosList() {
		return getListByType(TYPE_SOS);
	}
	
	/**
	 * 获取首页内容
	 */
	public  final List getHomepageList() {
		return getListByType(TYPE_HOMEPAGE);
	}

	/**
	 * 获取TRIPHOME列表
	 */
	public  final List getTripHomeList() {
		return getListByType(TYPE_TRIPHOME);
	}

	/** 是否有SOS业务 */
	public final boolean isSosSwitchOn() {
		// AppUtils.isTrue decides each switch from the raw string; a missing SYSTEM table or key
		// passes it null.
		return AppUtils.isTrue(getSystemValue(KEY_SWITCH_SOS));
	}
	
	public final boolean isEbizSwitchOn() {
		return AppUtils.isTrue(getSystemValue(KEY_SWITCH_EBIZ));
	}
	
	public final boolean isHappypaySwitchOn() {
		return AppUtils.isTrue(getSystemValue(KEY_SWITCH_HAPPYPAY));
	}
	
	public final boolean isHomepageSwitchOn() {
		return AppUtils.isTrue(getSystemValue(KEY_SWITCH_HOMEPAGE));
	}
}
