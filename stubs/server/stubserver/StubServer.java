/*
 * Stand-in for the app's own backend server, which can't be had here: a small working replacement
 * written from the app's callers (api/ApiClient, util/TripCacheManager and the api/ listeners).
 * It answers every action at GET /api/<action>?k=v..., the image upload at POST /api/imageupload,
 * and serves uploaded images at GET /img/<id>. Replies are the app's envelope
 * {retcode, retmsg, result}; retcode 0 = success (ApiClient.CODE_SUCCESS), 1 = refusal
 * (shown with its retmsg; ApiClient.CODE_FAILURE is the app's own "no answer" mark). Everything is kept in memory for the run; SysIniTable reads
 * stubs/server/sysini.txt (relative to the working directory, the project root), and the login
 * answer sends the switches of stubs/server/settings.txt.
 * Orders, insurance and payments stay unpaid: nothing here marks an order paid. The app's own coins
 * (a balance per user, answered as "v" and "age") move between members on UserPay, and a puzzle
 * card's puzzle_bonus is taken from its poster on cardpost.
 * Start: StubServer.start(port) (0 = a free port on 127.0.0.1), or main(port).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class StubServer {
	/** ApiClient.CODE_SUCCESS: success. */
	static final int OK = 0;
	/** A refusal: any code but ApiClient.CODE_SUCCESS (CODE_FAILURE is the app's own no-answer mark). */
	static final int FAIL = 1;
	static final int PAGE = 20;
	static final String SYSINI_FILE = "stubs/server/sysini.txt";
	static final String SETTINGS_FILE = "stubs/server/settings.txt";
	private static final String PHONE_INBOX = "stubserver.sms.";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final HttpServer http;
	private final Object lock = new Object();
	private final SecureRandom random = new SecureRandom();

	private final Map<Long, User> users = new LinkedHashMap<>();
	private final Map<Integer, Long> sessions = new HashMap<>();
	private final Set<Integer> displaced = new HashSet<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<Integer, Image> images = new HashMap<>();
	private final Map<Long, Card> cards = new LinkedHashMap<>();
	private final Map<Integer, Trip> trips = new LinkedHashMap<>();
	private final Map<Integer, TPoint> points = new LinkedHashMap<>();
	private final Map<Integer, TComment> tripComments = new LinkedHashMap<>();
	private final Map<Integer, TMember> members = new LinkedHashMap<>();
	private final Map<String, Moment> moments = new LinkedHashMap<>();
	private final Map<Long, Group> groups = new LinkedHashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final List<Map<String, Object>> reports = new ArrayList<>();
	private long seq = 0;

	static final class User {
		long id;
		String lid = "", password = "", nick = "", mobile = "", email = "", from = "", sign = "";
		String deviceId = "", addr = "", locTime = "";
		int sex, age, avatar, bg, locsecret, aop, onlyText, verify;
		long lon, lat;
		/** The user's coins (嗨币, the points a puzzle costs), paid between members with UserPay; a new user's come from sysini.txt. */
		long balance;
		boolean news;
		final Set<Long> likes = new HashSet<>();
		final Set<Long> blacks = new HashSet<>();
		final Set<Long> friends = new LinkedHashSet<>();
		final List<long[]> track = new ArrayList<>();
		final List<String> trackTimes = new ArrayList<>();
		String trackStart = "";
	}

	static final class Image {
		byte[] data;
		String type;
	}

	static final class Card {
		long id, sender, owner, img, lon, lat;
		int type, secret, bycam, tl, oo, locsecret;
		String bg = "0", cm = "", cdate = "", addr = "";
		final Set<Long> likes = new LinkedHashSet<>();
		final List<CardComment> comments = new ArrayList<>();
	}

	static final class CardComment {
		long id, cardId, userId;
		String cm = "", cdate = "";
	}

	static final class Trip {
		int id, maxMember, imageId, status, category, publish;
		long userId;
		double budget;
		String title = "", departDate = "", departAddr = "", remark = "", createDate = "", em = "";
	}

	static final class TPoint {
		int id, tripId, budget, imageId, lat, lon;
		long userId;
		double duration;
		String address = "", createDate = "", tpDate = "", tpTime = "", content = "";
	}

	static final class TComment {
		int id, tpId, imageId;
		long userId, lon, lat;
		String content = "", createDate = "";
	}

	static final class TMember {
		int id, tripId, tip, prevTip;
		long userId;
		String createDate = "";
	}

	static final class Moment {
		String id;
		long userId, lon, lat;
		int imageId;
		String content = "", createDate = "";
		final Set<Long> praises = new LinkedHashSet<>();
		final List<Reply> replies = new ArrayList<>();
	}

	static final class Reply {
		int id;
		long userId;
		String momtId = "", content = "", refContent = "", createDate = "";
	}

	static final class Group {
		long id, owner, lon, lat;
		int type, logo, bgImage, tripId;
		String name = "", account = "", password = "", desc = "", em = "", sosType = "", createDate = "";
		final Set<Long> members = new LinkedHashSet<>();
		final Set<Long> banned = new HashSet<>();
		final Set<Long> invited = new HashSet<>();
		final Map<Long, String> online = new LinkedHashMap<>();
	}

	/** The app sends dates as yyyyMMdd and reads them as yyyy-MM-dd. */
	static String day(String s) {
		return s != null && s.matches("\\d{8}") ? s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6) : s;
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static final class Order {
		String tradeNo, createDate, method = "";
		int tripId;
		long userId;
		double total;
		Object data;
		List<Object> insured = new ArrayList<>();
	}

	/** One request: its parameters, the logged-in user (or null) and this server's address. */
	final class Call {
		final Map<String, String> p;
		final User me;
		final String base;
		final byte[] body;
		final String contentType;

		Call(Map<String, String> p, User me, String base, byte[] body, String contentType) {
			this.p = p;
			this.me = me;
			this.base = base;
			this.body = body;
			this.contentType = contentType;
		}

		String s(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		long l(String key) {
			try {
				return Long.parseLong(s(key).trim());
			} catch (NumberFormatException e) {
				try {
					return (long) Double.parseDouble(s(key).trim());
				} catch (NumberFormatException e2) {
					return 0;
				}
			}
		}

		int i(String key) {
			return (int) l(key);
		}

		double d(String key) {
			try {
				return Double.parseDouble(s(key).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		boolean has(String key) {
			return !s(key).isEmpty();
		}
	}

	private StubServer(HttpServer http) {
		this.http = http;
	}

	public static StubServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			StubServer server = new StubServer(http);
			http.createContext("/", server::handle);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
		((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer server = start(port);
		System.out.println("Stand-in server at " + server.baseUrl() + "/api/ (-Dichehi.server=" + server.baseUrl() + ")");
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			if (path.startsWith("/img/")) {
				Image img;
				synchronized (lock) {
					img = images.get((int) parseLong(path.substring(5)));
				}
				if (img == null) {
					send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, img.type, img.data);
				}
				return;
			}
			if (!path.startsWith("/api/")) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String action = path.substring(5);
			Map<String, String> p = parseQuery(ex.getRequestURI().getRawQuery());
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
				p.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = host == null || host.isEmpty() ? baseUrl() : "http://" + host;
			Object reply;
			synchronized (lock) {
				reply = answer(action, p, base, body, contentType);
			}
			send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static Map<String, String> parseQuery(String query) {
		Map<String, String> p = new HashMap<>();
		if (query == null) {
			return p;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
				p.put(k, v);
			}
		}
		return p;
	}

	// ---------------------------------------------------------------- envelope and helpers

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> ok(Object result) {
		Map<String, Object> m = obj("retcode", OK, "retmsg", "");
		if (result != null) {
			m.put("result", result);
		}
		return m;
	}

	static Map<String, Object> fail(String message) {
		return obj("retcode", FAIL, "retmsg", message);
	}

	static Map<String, Object> icmd(String command, String param) {
		return obj("EMC_COMMAND", command, "EMC_PARAM", param, "EMC_PARAM2", "");
	}

	static String now() {
		return ZonedDateTime.now(ZoneOffset.UTC).format(TIME);
	}

	static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static boolean contains(String text, String q) {
		return text != null && text.toLowerCase().contains(q.toLowerCase());
	}

	private long nextId() {
		return ++seq;
	}

	String imageUrl(Call c, int imageId) {
		return imageId > 0 && images.containsKey(imageId) ? c.base + "/img/" + imageId : "";
	}

	/** Distance in metres between two points in the app's units (degrees x 3600 x 256). */
	static long distance(long lon1, long lat1, long lon2, long lat2) {
		double f = Math.PI / 180 / 921600.0;
		double a = Math.pow(Math.sin((lat2 - lat1) * f / 2), 2)
				+ Math.cos(lat1 * f) * Math.cos(lat2 * f) * Math.pow(Math.sin((lon2 - lon1) * f / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a))));
	}

	/** One page of a list: from the offset given by the previous reply's token. */
	static <T> List<T> page(List<T> all, int offset, int size) {
		if (offset < 0 || offset >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + size)));
	}

	static Map<String, Object> paged(List<?> list, int offset, int count, int total) {
		boolean last = offset + count >= total;
		return obj("token", String.valueOf(offset + count), "last", last, "total", total, "list", list);
	}

	// ---------------------------------------------------------------- dispatch

	private Object answer(String action, Map<String, String> p, String base, byte[] body, String contentType) {
		int code = (int) parseLong(p.getOrDefault("accesscode", "0"));
		Long uid = sessions.get(code);
		User me = uid == null ? null : users.get(uid);
		Call c = new Call(p, me, base, body, contentType);
		switch (action) {
		case "UserLogin":
			return userLogin(c, code);
		case "UserReg":
			return userReg(c);
		case "Sms":
			return sms(c);
		case "UserVerity":
			return userVerity(c);
		case "ForgetPwd":
			return findUser(c.s("m")) != null ? ok(null) : fail("No user has this mobile number");
		case "findPwd":
			return findUser(c.s("input")) != null ? ok(null) : fail("No such user");
		case "SysIniTable":
			return sysIniTable(c);
		case "HeartBeat":
			return heartBeat(c, code);
		case "Feedback":
			reports.add(obj("feedback", c.s("feed"), "userid", c.s("userid"), "deviceId", c.s("deviceId")));
			return ok(null);
		case "TripSearchOption":
			return tripSearchOption(c);
		case "GroupInfo":
			return groupInfo(c);
		default:
			break;
		}
		if (me == null) {
			return fail("Please log in first");
		}
		switch (action) {
		// users
		case "UserProfile":
			return userProfile(c);
		case "UserProfileList":
			return userProfileList(c);
		case "UserListId":
			return userListId(c);
		case "UserEdit":
		case "UserEditNick":
		case "UserEditFrom":
		case "UserEditSex":
		case "UserEditSignature":
		case "UserEditPassword":
		case "UserSetAvatar":
		case "UserOptionOnlyText":
			return userEdit(action, c);
		case "UserDeviceReset":
			me.deviceId = c.s("deviceId");
			return ok(null);
		case "UserLike":
		case "UserDislike":
			return userLike(action, c);
		case "FriendAdd":
		case "FriendDel":
			return friend(action, c);
		case "FriendIdList":
			return friendIdList(c);
		case "UserPay":
			return userPay(c);
		case "Report":
			reports.add(obj("object_type", c.s("object_type"), "object_id", c.s("object_id"), "by", me.id));
			return ok(null);
		case "Visit":
			return visit(c);
		case "easemob":
		case "CallBack":
			return ok(null);
		case "imageupload":
			return imageUpload(c);
		// cards
		case "cardpost":
			return cardPost(c);
		case "cardlist":
			return cardList(c, false);
		case "cardlistbyuser":
			return cardList(c, true);
		case "cardinfo":
			return cardInfo(c);
		case "CardDelete":
			return cardDelete(c);
		case "CommentPost":
			return commentPost(c);
		case "CommentList":
			return c.has("tp_id") ? tripCommentList(c) : cardCommentList(c);
		case "CommentDelete":
			return c.has("comt_id") ? tripCommentDelete(c) : cardCommentDelete(c);
		// trips
		case "TripList":
			return tripList(c);
		case "TripSearch":
			return tripSearch(c);
		case "TripInfo":
			return tripInfo(c);
		case "TripCreate":
			return tripCreate(c);
		case "TripEdit":
			return tripEdit(c);
		case "TripCopy":
			return tripCopy(c);
		case "TripDelete":
		case "TripRemove":
			return tripDelete(action, c);
		case "TripSetImage":
			return tripSetImage(c);
		case "TripPointList":
			return tripPointList(c);
		case "TripPointInfo":
			return tripPointInfo(c);
		case "TripPointCreate":
		case "TripPointEdit":
			return tripPointSave(action, c);
		case "TripPointDelete":
			return tripPointDelete(c);
		case "CommentCreate":
			return tripCommentCreate(c);
		case "TripMemberApplyList":
			return tripMemberApplyList(c);
		case "TripMemberApply":
			return tripMemberApply(c);
		case "TripMemberCancel":
			return tripMemberCancel(c);
		case "TripMemberApprove":
		case "TripMemberCancelApprove":
		case "TripMemberRefuse":
		case "TripMemberCancelRefuse":
		case "TripMemberRemove":
			return tripMemberChange(action, c);
		// moments
		case "MomentList":
			return momentList(c);
		case "MomentInfo":
			return momentInfo(c);
		case "MomentCreate":
			return momentCreate(c);
		case "MomentDelete":
			return momentDelete(c);
		case "PraiseAdd":
		case "PraiseCancel":
			return praise(action, c);
		case "PraiseList":
			return praiseList(c);
		case "ReplyList":
			return replyList(c);
		case "ReplyCreate":
			return replyCreate(c);
		case "ReplyDelete":
			return replyDelete(c);
		// groups and fleet
		case "GroupCreate":
		case "GroupCreateM12":
		case "GroupSOS":
			return groupCreate(action, c);
		case "GroupLogin":
			return groupLogin(c);
		case "GroupLogout":
			return groupLogout(c);
		case "GroupMy":
		case "GroupMyIds":
		case "GroupAround":
		case "ClubGroupList":
		case "ChatGroupList":
		case "GroupList":
			return groupLists(action, c);
		case "GroupMembers":
			return groupMembers(c);
		case "GroupHome":
			return groupHome(c);
		case "UserHome":
			return userHome(c);
		case "GroupName":
		case "GroupPwd":
		case "GroupSetCoverBG":
		case "GroupSetLogo":
		case "GroupDelete":
			return groupEdit(action, c);
		case "GroupMemberAdd":
		case "GroupMemberRemove":
		case "GroupKeepOut":
		case "GroupInvite":
			return groupMember(action, c);
		case "FleetOnline":
		case "FleetOffline":
			return fleet(action, c);
		case "FleetUsers":
			return fleetUsers(c);
		case "LocTrack":
			return locTrack(c);
		case "LocTrackClear":
			return locTrackClear(c);
		case "UserTrack":
			return userTrack(c);
		// orders
		case "Order":
			return order(c);
		case "OrderAdd":
			return orderAdd(c);
		case "Insuer":
		case "PayMent":
			return orderInfo(action, c);
		case "InsuerAdd":
			return insuerAdd(c);
		case "PayMentAdd":
			return payMentAdd(c);
		default:
			return fail("Unknown action " + action);
		}
	}

	// ---------------------------------------------------------------- users

	User findUser(String login) {
		if (login == null || login.isEmpty()) {
			return null;
		}
		for (User u : users.values()) {
			if (login.equals(u.lid) || login.equals(u.mobile) || login.equals(u.email)) {
				return u;
			}
		}
		return null;
	}

	int relation(User viewer, User u) {
		if (viewer == null || viewer == u) {
			return 0;
		}
		if (viewer.blacks.contains(u.id)) {
			return 5;
		}
		boolean mine = viewer.likes.contains(u.id), theirs = u.likes.contains(viewer.id);
		if (viewer.friends.contains(u.id) || (mine && theirs)) {
			return 4;
		}
		return mine ? 1 : theirs ? 2 : 0;
	}

	Map<String, Object> userJson(Call c, User u) {
		int fans = 0;
		for (User o : users.values()) {
			if (o.likes.contains(u.id)) {
				fans++;
			}
		}
		boolean hidden = u.locsecret == 1 && c.me != u;
		return obj("id", u.id, "lid", u.lid, "nick", u.nick, "avatar", u.avatar, "avatar_url", imageUrl(c, u.avatar),
				"bgurl", imageUrl(c, u.bg), "mobile", u.mobile, "email", u.email, "from", u.from, "sex", u.sex,
				"sign", u.sign, "age", u.balance, "v", u.balance, "level", u.age, "locsecret", u.locsecret, "aop", u.aop,
				"lon", hidden ? 0 : u.lon, "lat", hidden ? 0 : u.lat, "loctime", hidden ? "" : u.locTime,
				"addr", hidden ? "" : u.addr, "c", 0, "em", String.valueOf(u.id), "reltype", relation(c.me, u),
				"fans", fans, "verify", u.verify, "timestamp", System.currentTimeMillis());
	}

	private Object userLogin(Call c, int code) {
		if (c.has("logout")) {
			sessions.remove(code);
			return ok(null);
		}
		User u = findUser(c.s("loginId"));
		if (u == null || !u.password.equalsIgnoreCase(c.s("password"))) {
			return fail("Wrong login id or password");
		}
		// One session per user: an earlier login's code now gets "relogined" from HeartBeat.
		for (Map.Entry<Integer, Long> e : new ArrayList<>(sessions.entrySet())) {
			if (e.getValue() == u.id) {
				sessions.remove(e.getKey());
				displaced.add(e.getKey());
			}
		}
		int access;
		do {
			access = 100 + random.nextInt(Integer.MAX_VALUE - 100);
		} while (sessions.containsKey(access) || displaced.contains(access));
		sessions.put(access, u.id);
		if (c.has("deviceId")) {
			u.deviceId = c.s("deviceId");
		}
		Call as = new Call(c.p, u, c.base, c.body, c.contentType);
		Map<String, Object> result = settings(c);
		result.putAll(obj("timestamp", System.currentTimeMillis(), "access_code", access,
				"host_api", c.base + "/api/", "host_image", c.base + "/", "user_info", userJson(as, u)));
		return ok(result);
	}

	private Object userReg(Call c) {
		String lid = c.s("loginid").trim();
		if (lid.isEmpty() || c.s("password").isEmpty()) {
			return fail("Login id and password are required");
		}
		if (findUser(lid) != null || (c.has("mobile") && findUser(c.s("mobile")) != null)) {
			return fail("This account already exists");
		}
		User u = new User();
		u.id = nextId();
		u.lid = lid;
		u.password = c.s("password");
		u.nick = c.s("displayName");
		u.mobile = c.s("mobile");
		u.email = c.s("email");
		u.sex = c.i("gender");
		u.deviceId = c.s("deviceId");
		for (String[] r : table("NEWUSER")) {
			u.balance = "balance".equals(r[1]) ? parseLong(r[3]) : u.balance;
		}
		users.put(u.id, u);
		return ok(u.id);
	}

	private Object sms(Call c) {
		if (!c.s("m").matches("\\+?\\d{5,20}")) {
			return fail("Not a mobile number");
		}
		String number = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(c.s("m"), number);
		// The code is texted to the phone, not answered to the app.
		System.setProperty(PHONE_INBOX + c.s("m"), number);
		return ok(null);
	}

	/**
	 * The phone's inbox, read as its owner reads the SMS: the last code texted to a mobile. Kept in
	 * a JVM-wide property, as a test's sandbox loads its own copy of this class.
	 */
	public static String lastSmsTo(String mobile) {
		return System.getProperty(PHONE_INBOX + mobile);
	}

	private Object userVerity(Call c) {
		String code = smsCodes.get(c.s("m"));
		if (code == null || !code.equals(c.s("code"))) {
			return fail("Wrong verification code");
		}
		smsCodes.remove(c.s("m"));
		if (c.me != null) {
			c.me.mobile = c.s("m");
			c.me.verify = 1;
		}
		return ok(null);
	}

	/** A logged-out device's heartbeat has no news (2 when its login was taken over by another device). */
	private Object heartBeat(Call c, int code) {
		if (c.me == null) {
			return ok(displaced.contains(code) ? 2 : 0);
		}
		boolean news = c.me.news;
		c.me.news = false;
		return ok(news ? 1 : 0);
	}

	private Object userProfile(Call c) {
		User u = users.get(c.l("userId"));
		return u == null ? fail("No such user") : ok(userJson(c, u));
	}

	private Object userProfileList(Call c) {
		List<Object> list = new ArrayList<>();
		for (String id : c.s("userIds").split("[,;]")) {
			User u = users.get(parseLong(id));
			if (u != null) {
				list.add(userJson(c, u));
			}
		}
		return ok(obj("list", list));
	}

	private Object userListId(Call c) {
		List<Long> ids = new ArrayList<>();
		String param = c.s("param");
		if ("GROUPMEMBER".equals(param)) {
			Group g = groups.get(c.l("param2"));
			if (g != null) {
				ids.addAll(g.members);
			}
		} else if ("TRIPAPPLYLIST".equals(param)) {
			for (TMember m : members.values()) {
				if (m.tripId == c.i("param2")) {
					ids.add(m.userId);
				}
			}
		} else {
			String q = c.s("q");
			long lon = c.l("lon"), lat = c.l("lat"), radius = c.l("radius");
			Group exclude = c.has("noGroupMember") ? groupOf(c.s("noGroupMember"), c.s("noGroupMember")) : null;
			List<User> found = new ArrayList<>();
			for (User u : users.values()) {
				if (u == c.me || (c.l("noMyFriend") == 1 && relation(c.me, u) == 4)
						|| (exclude != null && exclude.members.contains(u.id))) {
					continue;
				}
				if (!q.isEmpty() && !contains(u.nick, q) && !contains(u.lid, q) && !q.equals(u.mobile)) {
					continue;
				}
				if (q.isEmpty() && lon != 0 && lat != 0 && (u.lon == 0 || u.locsecret == 1
						|| (radius > 0 && distance(lon, lat, u.lon, u.lat) > radius * 1000))) {
					continue;
				}
				found.add(u);
			}
			if (lon != 0 && lat != 0) {
				found.sort((a, b) -> Long.compare(distance(lon, lat, a.lon, a.lat), distance(lon, lat, b.lon, b.lat)));
			}
			int size = c.i("pageSize") > 0 ? c.i("pageSize") : 100;
			for (User u : found.subList(0, Math.min(size, found.size()))) {
				ids.add(u.id);
			}
			return obj("retcode", OK, "retmsg", "", "timestamp", System.currentTimeMillis(), "lon", lon, "lat", lat,
					"result", obj("list", ids));
		}
		return ok(obj("list", ids));
	}

	private Object userEdit(String action, Call c) {
		User me = c.me;
		String v = c.s("value");
		switch (action) {
		case "UserEditNick":
			if (v.trim().isEmpty()) {
				return fail("The nickname is empty");
			}
			me.nick = v.trim();
			return ok(null);
		case "UserEditFrom":
			me.from = v;
			return ok(null);
		case "UserEditSex":
			me.sex = c.i("value");
			return ok(null);
		case "UserEditSignature":
			me.sign = v;
			return ok(null);
		case "UserEditPassword":
			if (v.isEmpty()) {
				return fail("The password is empty");
			}
			me.password = v;
			return ok(null);
		case "UserSetAvatar":
			if (!images.containsKey(c.i("imageId"))) {
				return fail("No such image");
			}
			me.avatar = c.i("imageId");
			return ok(null);
		case "UserOptionOnlyText":
			me.onlyText = c.i("value");
			return ok(null);
		default:
			break;
		}
		if (c.has("collect")) {
			Object collect = Json.parse(c.s("collect"));
			if (!(collect instanceof Map)) {
				return fail("Bad data");
			}
			Map<?, ?> m = (Map<?, ?>) collect;
			if (m.get("displayname") != null) {
				me.nick = String.valueOf(m.get("displayname")).trim();
			}
			if (m.get("avatar") != null) {
				me.avatar = (int) parseLong(String.valueOf(m.get("avatar")));
			}
			return ok(null);
		}
		switch (c.s("property")) {
		case "mobile":
			User other = findUser(v);
			if (other != null && other != me) {
				return fail("This mobile number is taken");
			}
			me.mobile = v;
			break;
		case "email":
			me.email = v;
			break;
		case "sex":
			me.sex = c.i("value");
			break;
		case "space_bg":
			me.bg = c.i("value");
			break;
		case "other_pub":
			me.aop = c.i("value");
			break;
		case "locsecret":
			me.locsecret = c.i("value");
			break;
		case "age":
			me.age = c.i("value");
			break;
		default:
			return fail("Unknown property " + c.s("property"));
		}
		return ok(null);
	}

	private Object userLike(String action, Call c) {
		User u = users.get(c.l("toId"));
		if (u == null || u == c.me) {
			return fail("No such user");
		}
		if ("UserDislike".equals(action)) {
			c.me.likes.remove(u.id);
			c.me.friends.remove(u.id);
			c.me.blacks.add(u.id);
		} else if ("yes".equals(c.s("cancel"))) {
			c.me.likes.remove(u.id);
			c.me.friends.remove(u.id);
			u.friends.remove(c.me.id);
		} else {
			c.me.blacks.remove(u.id);
			c.me.likes.add(u.id);
			u.news = true;
		}
		return ok(relation(c.me, u));
	}

	private Object friend(String action, Call c) {
		User a = users.get(c.l("user1")), b = users.get(c.l("user2"));
		if (a == null || b == null || a == b) {
			return fail("No such user");
		}
		if (c.me != a && c.me != b) {
			return fail("Not allowed");
		}
		if ("FriendAdd".equals(action)) {
			a.friends.add(b.id);
			b.friends.add(a.id);
			(c.me == a ? b : a).news = true;
		} else {
			a.friends.remove(b.id);
			b.friends.remove(a.id);
		}
		return ok(null);
	}

	private Object friendIdList(Call c) {
		List<Object> list = new ArrayList<>();
		for (User u : users.values()) {
			if (u != c.me && relation(c.me, u) == 4) {
				list.add(obj("user_id", String.valueOf(u.id), "user_name", u.nick));
			}
		}
		return ok(obj("list", list));
	}

	/** Moves the payer's coins to the receiver; the reply's result is the payer's new balance. */
	private Object userPay(Call c) {
		User to = users.get(c.l("receiver"));
		long amount = c.l("amount");
		if (to == null || to == c.me) {
			return fail(to == null ? "No such user" : "You can't pay yourself");
		}
		if (amount <= 0) {
			return fail("The amount must be more than 0");
		}
		if (c.me.balance < amount) {
			return fail("Not enough coins: your balance is " + c.me.balance);
		}
		c.me.balance -= amount;
		to.balance += amount;
		return ok(c.me.balance);
	}

	private Object visit(Call c) {
		Card card = cards.get(c.l("object_id"));
		if (c.i("object_type") != 1 || card == null) {
			return ok(0);
		}
		if (c.i("action_type") == 2) {
			card.likes.add(c.me.id);
		} else if (c.i("action_type") == 6) {
			card.likes.remove(c.me.id);
		}
		return ok(card.likes.size());
	}

	private Object imageUpload(Call c) {
		byte[] data = c.body;
		String type = c.contentType;
		if (type != null && type.startsWith("multipart/form-data")) {
			Image part = firstPart(c.body, type);
			if (part == null) {
				return fail("No file in the upload");
			}
			data = part.data;
			type = part.type;
		}
		if (data == null || data.length == 0) {
			return fail("No file in the upload");
		}
		Image img = new Image();
		img.data = data;
		img.type = sniff(data, type);
		int id = (int) nextId();
		images.put(id, img);
		return ok(obj("image_id", id, "image_url", imageUrl(c, id)));
	}

	/** The first file part of a multipart/form-data body (or the first part when none is a file). */
	static Image firstPart(byte[] body, String contentType) {
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		Image first = null;
		int at = text.indexOf(delim);
		while (at >= 0) {
			int headStart = at + delim.length();
			if (text.startsWith("--", headStart)) {
				break;
			}
			int headEnd = text.indexOf("\r\n\r\n", headStart);
			int next = text.indexOf("\r\n" + delim, headEnd < 0 ? headStart : headEnd);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = text.substring(headStart, headEnd);
			Image part = new Image();
			part.data = Arrays.copyOfRange(body, headEnd + 4, next);
			for (String line : head.split("\r\n")) {
				if (line.toLowerCase().startsWith("content-type:")) {
					part.type = line.substring(13).trim();
				}
			}
			if (head.contains("filename=")) {
				return part;
			}
			if (first == null) {
				first = part;
			}
			at = next + 2;
		}
		return first;
	}

	static String sniff(byte[] data, String given) {
		if (data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		if (data.length > 4 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
			return "image/png";
		}
		if (data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
			return "image/gif";
		}
		return given != null && given.startsWith("image/") ? given : "application/octet-stream";
	}

	// ---------------------------------------------------------------- SysIniTable

	/** Rows of stubs/server/sysini.txt: key1, id, key2, value, param1 separated by tabs. */
	static List<String[]> sysIniRows() {
		List<String[]> rows = new ArrayList<>();
		Path file = Paths.get(SYSINI_FILE);
		if (!Files.exists(file)) {
			return rows;
		}
		try {
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] cols = Arrays.copyOf(line.split("\t", -1), 5);
				for (int i = 0; i < cols.length; i++) {
					cols[i] = cols[i] == null ? "" : cols[i].trim();
				}
				rows.add(cols);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return rows;
	}

	/** The switches of stubs/server/settings.txt ("name<TAB>value" a line): numbers, texts, or paths on this server. */
	static Map<String, Object> settings(Call c) {
		Map<String, Object> m = new LinkedHashMap<>();
		try {
			for (String line : Files.readAllLines(Paths.get(SETTINGS_FILE), StandardCharsets.UTF_8)) {
				String[] kv = line.split("\t", 2);
				if (kv.length == 2 && !line.startsWith("#")) {
					String v = kv[1].trim();
					m.put(kv[0].trim(), v.matches("-?\\d+") ? (Object) Long.parseLong(v) : v.startsWith("/") ? c.base + v : v);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return m;
	}

	/** The version of one table: digits that change when its rows change. */
	static String tableVersion(List<String[]> rows) {
		int h = 17;
		for (String[] r : rows) {
			h = 31 * h + Arrays.hashCode(r);
		}
		return String.valueOf(Math.abs((long) h) % 1000000000L);
	}

	static List<String[]> table(String key1) {
		List<String[]> rows = new ArrayList<>();
		for (String[] r : sysIniRows()) {
			if (r[0].equals(key1)) {
				rows.add(r);
			}
		}
		return rows;
	}

	private Object sysIniTable(Call c) {
		String key1 = c.s("key1");
		List<String[]> rows = table(key1);
		String version = tableVersion(rows);
		List<Object> list = new ArrayList<>();
		// A client that holds the current version gets no rows, so it keeps its saved table.
		if (!version.equals(c.s("token"))) {
			for (String[] r : rows) {
				list.add(obj("id", r[1], "key2", r[2], "value", r[3], "param1", r[4]));
			}
		}
		return ok(obj("key1", key1, "key2", c.s("key2"), "token", version, "list", list));
	}

	private Object tripSearchOption(Call c) {
		List<String[]> rows = table("TRIPSEARCH_CATEGORY");
		List<Object> items = new ArrayList<>();
		for (String[] r : rows) {
			items.add(obj("name", r[3], "icmd", obj("EMC_COMMAND", r[4], "EMC_PARAM", r[1], "EMC_PARAM2", "")));
		}
		return ok(obj("title", "", "token", tableVersion(rows), "item_list", items));
	}

	// ---------------------------------------------------------------- cards

	Map<String, Object> cardJson(Call c, Card k) {
		User s = users.get(k.sender), o = users.get(k.owner);
		boolean anonymous = k.secret == 1 && c.me != s;
		Map<String, Object> m = obj("id", k.id, "s", anonymous ? 0 : k.sender, "o", k.owner, "type", k.type,
				"img", k.img, "imgurl", imageUrl(c, (int) k.img), "bg", k.bg, "cm", k.cm, "cdate", k.cdate,
				"lon", k.locsecret == 1 ? 0 : k.lon, "lat", k.locsecret == 1 ? 0 : k.lat, "addr", k.addr,
				"likecnt", k.likes.size(), "cmcnt", k.comments.size(), "liked", k.likes.contains(c.me.id) ? 1 : 0,
				"sname", anonymous || s == null ? "" : s.nick, "sa", anonymous || s == null ? "" : imageUrl(c, s.avatar),
				"oname", o == null ? "" : o.nick, "oa", o == null ? "" : imageUrl(c, o.avatar),
				"os", o == null ? 0 : o.sex, "secret", k.secret, "bycam", k.bycam, "tl", k.tl, "oo", k.oo);
		long lon = c.l("lon"), lat = c.l("lat");
		if (lon != 0 && lat != 0 && k.lon != 0 && k.locsecret != 1) {
			m.put("dis", distance(lon, lat, k.lon, k.lat));
		}
		if (!k.comments.isEmpty()) {
			m.put("cmt", cardCommentJson(c, k.comments.get(k.comments.size() - 1)));
		}
		return m;
	}

	Map<String, Object> cardCommentJson(Call c, CardComment m) {
		User u = users.get(m.userId);
		return obj("id", m.id, "ot", 1, "oid", m.cardId, "userid", m.userId, "cdate", m.cdate, "cm", m.cm,
				"uname", u == null ? "" : u.nick, "uavatar", u == null ? "" : imageUrl(c, u.avatar),
				"usex", u == null ? "0" : String.valueOf(u.sex));
	}

	/** Items after the token id (newest first), else the page at pageIndex. */
	static <T> List<T> tokenPage(List<T> newestFirst, List<Long> ids, Call c) {
		int size = c.i("pageSize") > 0 ? c.i("pageSize") : PAGE;
		long token = c.l("token");
		int from = c.i("pageIndex") * size;
		if (token > 0) {
			int at = ids.indexOf(token);
			from = at < 0 ? newestFirst.size() : at + 1;
		}
		return page(newestFirst, from, size);
	}

	private Object cardPost(Call c) {
		Card k = new Card();
		k.id = nextId();
		k.sender = c.me.id;
		k.owner = users.containsKey(c.l("owner")) ? c.l("owner") : c.me.id;
		k.type = c.i("type");
		k.img = c.l("image");
		k.bycam = c.i("is_bycamera");
		k.tl = c.i("time_limit");
		k.secret = c.i("is_anonymous");
		k.oo = c.i("owner_only");
		k.bg = c.has("background") ? c.s("background") : "0";
		k.cm = c.s("comment");
		k.lon = c.l("lon");
		k.lat = c.l("lat");
		k.locsecret = c.i("locsecret");
		k.addr = c.s("addr");
		k.cdate = now();
		if (k.cm.trim().isEmpty() && k.img <= 0) {
			return fail("Nothing to publish");
		}
		if (c.me.balance < c.l("puzzle_bonus")) {
			return fail("Not enough points: your balance is " + c.me.balance);
		}
		c.me.balance -= c.l("puzzle_bonus");
		cards.put(k.id, k);
		if (k.owner != c.me.id) {
			users.get(k.owner).news = true;
		}
		return ok(k.id);
	}

	private Object cardList(Call c, boolean byUser) {
		List<Card> list = new ArrayList<>();
		List<Long> ids = new ArrayList<>();
		long userId = c.l("userId");
		int type = c.i("type");
		for (Card k : cards.values()) {
			if (byUser && !((type != 1 && k.sender == userId && (k.secret != 1 || c.me.id == userId))
					|| (type != 0 && k.owner == userId))) {
				continue;
			}
			if (!byUser && k.oo == 1 && k.owner != c.me.id && k.sender != c.me.id) {
				continue;
			}
			list.add(0, k);
			ids.add(0, k.id);
		}
		List<Object> out = new ArrayList<>();
		List<Card> pageList = tokenPage(list, ids, c);
		for (Card k : pageList) {
			out.add(cardJson(c, k));
		}
		String token = pageList.isEmpty() ? c.s("token") : String.valueOf(pageList.get(pageList.size() - 1).id);
		return ok(obj("code", 0, "token", token, "list", out));
	}

	private Object cardInfo(Call c) {
		Card k = cards.get(c.l("cardId"));
		return k == null ? fail("This card was deleted") : ok(cardJson(c, k));
	}

	private Object cardDelete(Call c) {
		Card k = cards.get(c.l("cardId"));
		if (k == null) {
			return fail("This card was deleted");
		}
		if (k.sender != c.me.id && k.owner != c.me.id) {
			return fail("Not allowed");
		}
		cards.remove(k.id);
		return ok(null);
	}

	private Object commentPost(Call c) {
		Card k = cards.get(c.l("object_id"));
		if (k == null) {
			return fail("This card was deleted");
		}
		if (c.s("comment").trim().isEmpty()) {
			return fail("The comment is empty");
		}
		CardComment m = new CardComment();
		m.id = nextId();
		m.cardId = k.id;
		m.userId = c.me.id;
		m.cm = c.s("comment");
		m.cdate = now();
		k.comments.add(m);
		for (long u : new long[] {k.sender, k.owner}) {
			if (u != c.me.id && users.containsKey(u)) {
				users.get(u).news = true;
			}
		}
		return ok(m.id);
	}

	private Object cardCommentList(Call c) {
		Card k = cards.get(c.l("object_id"));
		if (k == null) {
			return fail("This card was deleted");
		}
		List<CardComment> list = new ArrayList<>(k.comments);
		Collections.reverse(list);
		List<Long> ids = new ArrayList<>();
		for (CardComment m : list) {
			ids.add(m.id);
		}
		List<CardComment> pageList = tokenPage(list, ids, c);
		List<Object> out = new ArrayList<>();
		for (CardComment m : pageList) {
			out.add(cardCommentJson(c, m));
		}
		String token = pageList.isEmpty() ? c.s("token") : String.valueOf(pageList.get(pageList.size() - 1).id);
		return ok(obj("token", token, "list", out));
	}

	private Object cardCommentDelete(Call c) {
		for (Card k : cards.values()) {
			for (CardComment m : k.comments) {
				if (m.id == c.l("commentId")) {
					if (m.userId != c.me.id && k.sender != c.me.id && k.owner != c.me.id) {
						return fail("Not allowed");
					}
					k.comments.remove(m);
					return ok(null);
				}
			}
		}
		return fail("This comment was deleted");
	}

	// ---------------------------------------------------------------- trips

	static LocalDate date(String s) {
		String digits = s == null ? "" : s.replaceAll("\\D", "");
		if (digits.length() < 8) {
			return null;
		}
		try {
			return LocalDate.of(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)),
					Integer.parseInt(digits.substring(6, 8)));
		} catch (RuntimeException e) {
			return null;
		}
	}

	int tpDay(TPoint t) {
		// The app sends tp_date as the trip's day number (1 = the departure day).
		if (t.tpDate != null && t.tpDate.matches("\\d{1,3}")) {
			return Integer.parseInt(t.tpDate);
		}
		Trip trip = trips.get(t.tripId);
		LocalDate a = trip == null ? null : date(trip.departDate), b = date(t.tpDate);
		return a == null || b == null ? 0 : (int) ChronoUnit.DAYS.between(a, b) + 1;
	}

	Map<String, Object> tripJson(Call c, Trip t) {
		int apply = 0, cancel = 0, days = 0;
		List<Object> last = new ArrayList<>();
		for (TMember m : members.values()) {
			if (m.tripId != t.id) {
				continue;
			}
			if (m.tip == 3) {
				cancel++;
			} else {
				apply++;
			}
			User u = users.get(m.userId);
			if (u != null) {
				last.add(0, obj("id", u.id, "nick", u.nick, "avatar_url", imageUrl(c, u.avatar)));
			}
		}
		for (TPoint p : points.values()) {
			if (p.tripId == t.id) {
				days = Math.max(days, Math.max(1, tpDay(p)));
			}
		}
		// The status is the asking user's own: 1 applied and waiting, 2 approved, 3 cancel asked.
		TMember mine = c.me == null || t.status != 0 ? null : memberOf(t.id, c.me.id);
		int status = mine == null ? t.status : mine.tip == 4 ? 2 : mine.tip == 3 ? 3 : 1;
		return obj("id", t.id, "title", t.title, "create_date", t.createDate, "depart_date", day(t.departDate),
				"depart_addr", t.departAddr, "max_member", t.maxMember, "user_id", t.userId, "budget", t.budget,
				"image_id", t.imageId, "image_url", imageUrl(c, t.imageId), "trip_days", days,
				"apply_member", apply, "cancel_member", cancel, "status", status, "tip", "", "pay_tip", "",
				"fee", t.budget, "remark", t.remark, "apply_url", "", "insurance_url", "", "em_group_id", t.em,
				"hotline", "", "sns_url", "", "more_url", "", "sns_category", 1, "category", t.category,
				"publish", t.publish, "last_apply_member", last.subList(0, Math.min(5, last.size())));
	}

	Trip trip(Call c) {
		return trips.get(c.i("trip_id"));
	}

	private Object tripList(Call c) {
		long userId = c.l("c") > 0 ? c.l("c") : c.me.id;
		int filter = c.i("param");
		List<Object> list = new ArrayList<>();
		for (Trip t : trips.values()) {
			boolean mine = t.userId == userId, joined = false;
			for (TMember m : members.values()) {
				joined |= m.tripId == t.id && m.userId == userId;
			}
			if ((filter == 1 && mine) || (filter == 2 && joined) || (filter != 1 && filter != 2 && (mine || joined))) {
				list.add(0, tripJson(c, t));
			}
		}
		List<Object> out = page(list, c.i("t"), PAGE);
		return ok(paged(out, c.i("t"), out.size(), list.size()));
	}

	private Object tripSearch(Call c) {
		String q = c.s("q"), category = c.s("c");
		String categoryName = "";
		for (String[] r : table("TRIPSEARCH_CATEGORY")) {
			if (r[1].equals(category)) {
				categoryName = r[3];
			}
		}
		List<Object> list = new ArrayList<>();
		for (Trip t : trips.values()) {
			if (!q.isEmpty() && !contains(t.title, q) && !contains(t.departAddr, q) && !contains(t.remark, q)) {
				continue;
			}
			if (!category.isEmpty() && !"0".equals(category) && !category.equals(String.valueOf(t.category))) {
				continue;
			}
			list.add(0, tripJson(c, t));
		}
		List<Object> out = page(list, c.i("t"), PAGE);
		Map<String, Object> result = paged(out, c.i("t"), out.size(), list.size());
		result.put("key", q);
		result.put("param", c.s("param"));
		result.put("param_name", categoryName);
		return ok(result);
	}

	private Object tripInfo(Call c) {
		Trip t = trip(c);
		return t == null ? fail("No such trip") : ok(tripJson(c, t));
	}

	private Object tripCreate(Call c) {
		if (c.s("title").trim().isEmpty()) {
			return fail("The title is empty");
		}
		Trip t = new Trip();
		t.id = (int) nextId();
		t.userId = c.me.id;
		t.title = c.s("title").trim();
		t.departDate = c.s("depart_date");
		t.departAddr = c.s("depart_addr");
		t.maxMember = c.i("max_member");
		t.budget = c.d("budget");
		t.createDate = now();
		t.em = chatGroup(c.me, t.title, t.id).em;
		trips.put(t.id, t);
		return ok(tripJson(c, t));
	}

	/** The chat group of a trip: its members talk there (the group id is the em_group_id). */
	Group chatGroup(User owner, String name, int tripId) {
		Group g = new Group();
		g.id = nextId();
		g.type = 1;
		g.owner = owner.id;
		g.name = name;
		g.em = String.valueOf(g.id);
		g.tripId = tripId;
		g.createDate = now();
		g.members.add(owner.id);
		groups.put(g.id, g);
		return g;
	}

	private Object tripEdit(Call c) {
		Trip t = trip(c);
		if (t == null) {
			return fail("No such trip");
		}
		if (t.userId != c.me.id) {
			return fail("Only the trip's owner may change it");
		}
		if (c.has("title")) {
			t.title = c.s("title").trim();
		}
		t.departDate = c.has("depart_date") ? c.s("depart_date") : t.departDate;
		t.departAddr = c.has("depart_addr") ? c.s("depart_addr") : t.departAddr;
		t.maxMember = c.has("max_member") ? c.i("max_member") : t.maxMember;
		t.budget = c.has("budget") ? c.d("budget") : t.budget;
		t.remark = c.has("remark") ? c.s("remark") : t.remark;
		t.publish = c.has("publish") ? c.i("publish") : t.publish;
		return ok(tripJson(c, t));
	}

	private Object tripCopy(Call c) {
		Trip t = trip(c);
		if (t == null) {
			return fail("No such trip");
		}
		Trip n = new Trip();
		n.id = (int) nextId();
		n.userId = c.me.id;
		n.title = t.title;
		n.departDate = t.departDate;
		n.departAddr = t.departAddr;
		n.maxMember = t.maxMember;
		n.budget = t.budget;
		n.remark = t.remark;
		n.imageId = t.imageId;
		n.category = t.category;
		n.createDate = now();
		n.em = chatGroup(c.me, n.title, n.id).em;
		trips.put(n.id, n);
		for (TPoint p : new ArrayList<>(points.values())) {
			if (p.tripId == t.id) {
				TPoint q = copyPoint(p);
				q.id = (int) nextId();
				q.tripId = n.id;
				q.userId = c.me.id;
				q.createDate = now();
				points.put(q.id, q);
			}
		}
		return ok(tripJson(c, n));
	}

	static TPoint copyPoint(TPoint p) {
		TPoint q = new TPoint();
		q.budget = p.budget;
		q.imageId = p.imageId;
		q.lat = p.lat;
		q.lon = p.lon;
		q.duration = p.duration;
		q.address = p.address;
		q.tpDate = p.tpDate;
		q.tpTime = p.tpTime;
		q.content = p.content;
		return q;
	}

	private Object tripDelete(String action, Call c) {
		Trip t = trip(c);
		if (t == null) {
			return fail("No such trip");
		}
		if (t.userId != c.me.id) {
			// TripRemove by a member takes the trip off the member's own list.
			if ("TripRemove".equals(action) && members.values().removeIf(m -> m.tripId == t.id && m.userId == c.me.id)) {
				return ok(null);
			}
			return fail("Only the trip's owner may delete it");
		}
		trips.remove(t.id);
		points.values().removeIf(p -> p.tripId == t.id);
		members.values().removeIf(m -> m.tripId == t.id);
		return ok(null);
	}

	private Object tripSetImage(Call c) {
		Trip t = trip(c);
		if (t == null) {
			return fail("No such trip");
		}
		if (t.userId != c.me.id) {
			return fail("Only the trip's owner may change it");
		}
		t.imageId = c.i("img_id");
		return ok(null);
	}

	Map<String, Object> pointJson(Call c, TPoint p) {
		int count = 0;
		List<Object> images = new ArrayList<>();
		for (TComment m : tripComments.values()) {
			if (m.tpId == p.id) {
				count++;
				if (m.imageId > 0) {
					images.add(0, obj("image_url", imageUrl(c, m.imageId)));
				}
			}
		}
		return obj("id", p.id, "user_id", p.userId, "budget", p.budget, "image_id", p.imageId,
				"image_url", imageUrl(c, p.imageId), "lat", p.lat, "lon", p.lon, "tp_day", tpDay(p),
				"comment_cnt", count, "trip_id", p.tripId, "address", p.address, "create_date", p.createDate,
				"tp_date", day(p.tpDate), "tp_time", p.tpTime, "content", p.content, "more_url", "",
				"duration", p.duration, "last_comment_image", images.subList(0, Math.min(3, images.size())));
	}

	private Object tripPointList(Call c) {
		Trip t = trip(c);
		if (t == null) {
			return fail("No such trip");
		}
		List<TPoint> list = new ArrayList<>();
		for (TPoint p : points.values()) {
			if (p.tripId == t.id) {
				list.add(p);
			}
		}
		list.sort((a, b) -> (a.tpDate + " " + a.tpTime).compareTo(b.tpDate + " " + b.tpTime));
		List<Object> out = new ArrayList<>();
		for (TPoint p : list) {
			out.add(pointJson(c, p));
		}
		return ok(obj("list", out));
	}

	private Object tripPointInfo(Call c) {
		TPoint p = points.get(c.i("tp_id"));
		return p == null ? fail("No such trip point") : ok(pointJson(c, p));
	}

	private Object tripPointSave(String action, Call c) {
		TPoint p;
		Trip t;
		if ("TripPointEdit".equals(action)) {
			p = points.get(c.i("tp_id"));
			t = p == null ? null : trips.get(p.tripId);
		} else {
			p = new TPoint();
			t = trip(c);
		}
		if (t == null) {
			return fail("No such trip point");
		}
		if (t.userId != c.me.id) {
			return fail("Only the trip's owner may change it");
		}
		p.tpDate = c.s("tp_date");
		p.tpTime = c.s("tp_time");
		p.address = c.s("address");
		p.budget = c.i("budget");
		p.content = c.s("content");
		p.lon = c.i("lon");
		p.lat = c.i("lat");
		p.duration = c.d("duration");
		if (p.id == 0) {
			p.id = (int) nextId();
			p.tripId = t.id;
			p.userId = c.me.id;
			p.createDate = now();
			points.put(p.id, p);
		}
		return ok(pointJson(c, p));
	}

	private Object tripPointDelete(Call c) {
		TPoint p = points.get(c.i("tp_id"));
		if (p == null) {
			return fail("No such trip point");
		}
		Trip t = trips.get(p.tripId);
		if (t != null && t.userId != c.me.id) {
			return fail("Only the trip's owner may change it");
		}
		points.remove(p.id);
		tripComments.values().removeIf(m -> m.tpId == p.id);
		return ok(null);
	}

	Map<String, Object> tripCommentJson(Call c, TComment m) {
		return obj("id", m.id, "image_id", m.imageId, "image_url", imageUrl(c, m.imageId), "trip_point_id", m.tpId,
				"user_id", m.userId, "content", m.content, "create_date", m.createDate, "momt_id", "",
				"good_status", 0, "good_cnt", 0, "reply_cnt", 0, "last_praised_user_id", 0);
	}

	private Object tripCommentCreate(Call c) {
		TPoint p = points.get(c.i("tp_id"));
		if (p == null) {
			return fail("No such trip point");
		}
		if (c.s("content").trim().isEmpty() && c.i("img_id") <= 0) {
			return fail("The comment is empty");
		}
		TComment m = new TComment();
		m.id = (int) nextId();
		m.tpId = p.id;
		m.userId = c.me.id;
		m.content = c.s("content");
		m.imageId = c.i("img_id");
		m.lon = c.l("lon");
		m.lat = c.l("lat");
		m.createDate = now();
		tripComments.put(m.id, m);
		return ok(tripCommentJson(c, m));
	}

	private Object tripCommentList(Call c) {
		List<Object> list = new ArrayList<>();
		for (TComment m : tripComments.values()) {
			if (m.tpId == c.i("tp_id")) {
				list.add(0, tripCommentJson(c, m));
			}
		}
		List<Object> out = page(list, c.i("t"), PAGE);
		return ok(paged(out, c.i("t"), out.size(), list.size()));
	}

	private Object tripCommentDelete(Call c) {
		TComment m = tripComments.get(c.i("comt_id"));
		if (m == null) {
			return fail("This comment was deleted");
		}
		TPoint p = points.get(m.tpId);
		Trip t = p == null ? null : trips.get(p.tripId);
		if (m.userId != c.me.id && (t == null || t.userId != c.me.id)) {
			return fail("Not allowed");
		}
		tripComments.remove(m.id);
		return ok(null);
	}

	Map<String, Object> memberJson(TMember m) {
		return obj("id", m.id, "trip_id", m.tripId, "user_id", m.userId, "tip", m.tip, "apply_member", 1,
				"approve_member", m.tip == 4 ? 1 : 0, "cancel_member", m.tip == 3 ? 1 : 0, "create_date", m.createDate);
	}

	private Object tripMemberApplyList(Call c) {
		Trip t = trip(c);
		if (t == null) {
			return fail("No such trip");
		}
		List<Object> list = new ArrayList<>();
		int apply = 0, cancel = 0;
		// c=1 asks for the waiting applications (tip 1), c=2 for the cancel requests (tip 3), else all.
		int tip = c.i("c") == 2 ? 3 : c.i("c");
		for (TMember m : members.values()) {
			if (m.tripId != t.id) {
				continue;
			}
			if (m.tip == 3) {
				cancel++;
			} else {
				apply++;
			}
			if (tip <= 0 || tip == m.tip) {
				list.add(memberJson(m));
			}
		}
		return ok(obj("apply_member", String.valueOf(apply), "cancel_member", String.valueOf(cancel), "list", list));
	}

	TMember memberOf(int tripId, long userId) {
		for (TMember m : members.values()) {
			if (m.tripId == tripId && m.userId == userId) {
				return m;
			}
		}
		return null;
	}

	int approved(int tripId) {
		int n = 0;
		for (TMember m : members.values()) {
			if (m.tripId == tripId && (m.tip == 2 || m.tip == 4)) {
				n++;
			}
		}
		return n;
	}

	private Object tripMemberApply(Call c) {
		Trip t = trip(c);
		if (t == null) {
			return fail("No such trip");
		}
		if (t.userId == c.me.id) {
			return fail("This is your own trip");
		}
		if (memberOf(t.id, c.me.id) != null) {
			return fail("You have applied already");
		}
		if (t.maxMember > 0 && approved(t.id) >= t.maxMember) {
			return fail("This trip is full");
		}
		TMember m = new TMember();
		m.id = (int) nextId();
		m.tripId = t.id;
		m.userId = c.me.id;
		m.tip = 1;
		m.createDate = now();
		members.put(m.id, m);
		if (users.containsKey(t.userId)) {
			users.get(t.userId).news = true;
		}
		return ok(m.id);
	}

	private Object tripMemberCancel(Call c) {
		TMember m = memberOf(c.i("trip_id"), c.me.id);
		if (m == null) {
			return fail("You have not applied");
		}
		if (m.tip == 1) {
			members.remove(m.id);
		} else if (m.tip != 3) {
			m.prevTip = m.tip;
			m.tip = 3;
		}
		return ok(null);
	}

	private Object tripMemberChange(String action, Call c) {
		TMember m = members.get(c.i("tm_id"));
		Trip t = m == null ? null : trips.get(m.tripId);
		if (t == null) {
			return fail("No such application");
		}
		boolean self = "TripMemberRemove".equals(action) && m.userId == c.me.id;
		if (t.userId != c.me.id && !self) {
			return fail("Only the trip's owner may do this");
		}
		Group chat = groupOf("", t.em);
		switch (action) {
		case "TripMemberApprove":
			if (m.tip != 1) {
				return fail("This application is not waiting");
			}
			if (t.maxMember > 0 && approved(t.id) >= t.maxMember) {
				return fail("This trip is full");
			}
			m.tip = 4;
			if (chat != null) {
				chat.members.add(m.userId);
			}
			break;
		case "TripMemberCancelApprove":
			// A cancel request (3) is granted; an approval (4) is taken back.
			if (m.tip == 3) {
				members.remove(m.id);
				if (chat != null) {
					chat.members.remove(m.userId);
				}
			} else if (m.tip == 4) {
				m.tip = 1;
			} else {
				return fail("Nothing to cancel");
			}
			break;
		case "TripMemberRefuse":
			if (m.tip != 1) {
				return fail("This application is not waiting");
			}
			members.remove(m.id);
			break;
		case "TripMemberCancelRefuse":
			if (m.tip != 3) {
				return fail("No cancel request");
			}
			m.tip = m.prevTip > 0 ? m.prevTip : 1;
			break;
		default:
			members.remove(m.id);
			if (chat != null) {
				chat.members.remove(m.userId);
			}
			break;
		}
		if (users.containsKey(m.userId)) {
			users.get(m.userId).news = true;
		}
		return ok(null);
	}

	// ---------------------------------------------------------------- moments

	Map<String, Object> replyJson(Reply r) {
		return obj("id", r.id, "user_id", r.userId, "momt_id", r.momtId, "create_date", r.createDate,
				"content", r.content, "ref_content", r.refContent);
	}

	Map<String, Object> momentJson(Call c, Moment m) {
		long lastPraised = 0;
		for (long u : m.praises) {
			lastPraised = u;
		}
		Map<String, Object> j = obj("id", m.id, "tip", "", "create_date", m.createDate, "style", "",
				"image_url", imageUrl(c, m.imageId), "content", m.content, "tag", "", "user_id", m.userId,
				"good_status", m.praises.contains(c.me.id) ? 1 : 0, "good_cnt", m.praises.size(),
				"reply_cnt", m.replies.size(), "last_praised_user_id", lastPraised);
		if (!m.replies.isEmpty()) {
			j.put("last_reply", replyJson(m.replies.get(m.replies.size() - 1)));
		}
		return j;
	}

	Moment moment(Call c) {
		return moments.get(c.s("momt_id"));
	}

	private Object momentList(Call c) {
		long userId = c.l("param");
		List<Object> list = new ArrayList<>();
		for (Moment m : moments.values()) {
			if (userId <= 0 || m.userId == userId) {
				list.add(0, momentJson(c, m));
			}
		}
		List<Object> out = page(list, c.i("t"), PAGE);
		return ok(paged(out, c.i("t"), out.size(), list.size()));
	}

	private Object momentInfo(Call c) {
		Moment m = moment(c);
		return m == null ? fail("This moment was deleted") : ok(momentJson(c, m));
	}

	private Object momentCreate(Call c) {
		if (c.s("content").trim().isEmpty() && c.i("img_id") <= 0) {
			return fail("Nothing to publish");
		}
		Moment m = new Moment();
		m.id = String.valueOf(nextId());
		m.userId = c.me.id;
		m.content = c.s("content");
		m.imageId = c.i("img_id");
		m.lon = c.l("lon");
		m.lat = c.l("lat");
		m.createDate = now();
		moments.put(m.id, m);
		for (User u : users.values()) {
			u.news |= u != c.me && relation(u, c.me) == 4;
		}
		return ok(momentJson(c, m));
	}

	private Object momentDelete(Call c) {
		Moment m = moment(c);
		if (m == null) {
			return fail("This moment was deleted");
		}
		if (m.userId != c.me.id) {
			return fail("Not allowed");
		}
		moments.remove(m.id);
		return ok(null);
	}

	private Object praise(String action, Call c) {
		Moment m = moment(c);
		if (m == null) {
			return fail("This moment was deleted");
		}
		if ("PraiseAdd".equals(action)) {
			if (m.praises.add(c.me.id) && m.userId != c.me.id && users.containsKey(m.userId)) {
				users.get(m.userId).news = true;
			}
		} else {
			m.praises.remove(c.me.id);
		}
		return ok(momentJson(c, m));
	}

	private Object praiseList(Call c) {
		Moment m = moment(c);
		if (m == null) {
			return fail("This moment was deleted");
		}
		List<Object> list = new ArrayList<>();
		for (long id : m.praises) {
			User u = users.get(id);
			if (u != null) {
				list.add(0, obj("id", u.id, "nick", u.nick, "avatar_url", imageUrl(c, u.avatar)));
			}
		}
		return ok(obj("list", list));
	}

	private Object replyList(Call c) {
		Moment m = moment(c);
		if (m == null) {
			return fail("This moment was deleted");
		}
		List<Object> list = new ArrayList<>();
		for (Reply r : m.replies) {
			list.add(replyJson(r));
		}
		List<Object> out = page(list, c.i("t"), PAGE);
		return ok(paged(out, c.i("t"), out.size(), list.size()));
	}

	private Object replyCreate(Call c) {
		Moment m = moment(c);
		if (m == null) {
			return fail("This moment was deleted");
		}
		if (c.s("content").trim().isEmpty()) {
			return fail("The reply is empty");
		}
		Reply r = new Reply();
		r.id = (int) nextId();
		r.userId = c.me.id;
		r.momtId = m.id;
		r.content = c.s("content");
		r.createDate = now();
		for (Reply ref : m.replies) {
			if (ref.id == c.i("ref_id")) {
				r.refContent = ref.content;
			}
		}
		m.replies.add(r);
		if (m.userId != c.me.id && users.containsKey(m.userId)) {
			users.get(m.userId).news = true;
		}
		return ok(replyJson(r));
	}

	private Object replyDelete(Call c) {
		for (Moment m : moments.values()) {
			for (Reply r : m.replies) {
				if (r.id == c.i("rp_id")) {
					if (r.userId != c.me.id && m.userId != c.me.id) {
						return fail("Not allowed");
					}
					m.replies.remove(r);
					return ok(null);
				}
			}
		}
		return fail("This reply was deleted");
	}

	// ---------------------------------------------------------------- groups and fleet

	/** A group by its id, else by its chat (em) id. */
	Group groupOf(String id, String em) {
		Group g = groups.get(parseLong(id));
		if (g == null && em != null && !em.isEmpty()) {
			for (Group x : groups.values()) {
				if (em.equals(x.em)) {
					return x;
				}
			}
		}
		return g;
	}

	Group group(Call c) {
		String id = c.has("groupid") ? c.s("groupid") : c.s("groupId");
		if (c.l("isEMGroup") == 1) {
			return groupOf("", id);
		}
		return groupOf(id, c.s("emGroupId"));
	}

	Map<String, Object> groupJson(Call c, Group g) {
		String on = c.me == null ? null : g.online.get(c.me.id);
		return obj("id", g.id, "au", g.account, "a", imageUrl(c, g.logo), "n", g.name, "em", g.em, "d", g.desc,
				"tip", g.sosType, "bg_url", imageUrl(c, g.bgImage), "st", on == null ? "0" : "1", "t", 0,
				"i", g.logo, "c", g.members.size(), "m", 0, "s", g.type, "na", g.invited.size(), "o", g.owner,
				"trip_id", g.tripId, "level", 0, "lon", g.lon, "lat", g.lat, "timestamp", System.currentTimeMillis());
	}

	private Object groupCreate(String action, Call c) {
		Group g = new Group();
		g.id = nextId();
		g.owner = c.me.id;
		g.createDate = now();
		g.members.add(c.me.id);
		if ("GroupCreate".equals(action)) {
			g.type = 2;
			g.account = c.s("account").trim();
			g.name = c.s("name").trim();
			g.password = c.s("password");
			if (g.account.isEmpty()) {
				return fail("The group account is empty");
			}
			for (Group x : groups.values()) {
				if (g.account.equals(x.account)) {
					return fail("This group account is taken");
				}
			}
		} else if ("GroupCreateM12".equals(action)) {
			g.type = 1;
			g.name = c.s("name");
			g.desc = c.s("description");
			g.em = c.s("emGroupId");
			for (String id : c.s("members").split(",")) {
				if (users.containsKey(parseLong(id))) {
					g.members.add(parseLong(id));
				}
			}
		} else {
			g.type = 3;
			g.name = c.has("name") ? c.s("name") : "SOS";
			g.sosType = c.s("sostype");
			g.lon = c.l("lon");
			g.lat = c.l("lat");
		}
		if (g.em.isEmpty()) {
			g.em = String.valueOf(g.id);
		}
		groups.put(g.id, g);
		return ok(groupJson(c, g));
	}

	/** Also answers the chat stand-in, which asks without logging in; the reply lists the member ids. */
	private Object groupInfo(Call c) {
		Group g = group(c);
		if (g == null) {
			return fail("No such group");
		}
		Map<String, Object> j = groupJson(c, g);
		j.put("members", new ArrayList<>(g.members));
		return ok(j);
	}

	private Object groupLogin(Call c) {
		Group g = group(c);
		if (g == null && c.has("account")) {
			for (Group x : groups.values()) {
				if (c.s("account").equals(x.account)) {
					g = x;
				}
			}
		}
		if (g == null) {
			return fail("No such group");
		}
		if (g.banned.contains(c.me.id)) {
			return fail("You may not join this group");
		}
		if (!g.members.contains(c.me.id) && !g.invited.contains(c.me.id) && !g.password.isEmpty()
				&& !g.password.equalsIgnoreCase(c.s("password"))) {
			return fail("Wrong group password");
		}
		g.invited.remove(c.me.id);
		g.members.add(c.me.id);
		return ok(groupJson(c, g));
	}

	private Object groupLogout(Call c) {
		Group g = group(c);
		if (g == null) {
			return fail("No such group");
		}
		g.members.remove(c.me.id);
		g.online.remove(c.me.id);
		return ok(null);
	}

	private Object groupLists(String action, Call c) {
		List<Object> list = new ArrayList<>();
		Map<String, Group> sorted = new TreeMap<>();
		for (Group g : groups.values()) {
			boolean member = g.members.contains(c.me.id);
			switch (action) {
			case "GroupMyIds":
				if (member) {
					list.add(g.id);
				}
				break;
			case "GroupAround":
				if ((g.type == 2 || g.type == 3) && (!c.has("q") || contains(g.name, c.s("q"))
						|| contains(g.account, c.s("q")))) {
					list.add(groupJson(c, g));
				}
				break;
			case "ClubGroupList":
				if (member && g.type == 2) {
					list.add(groupJson(c, g));
				}
				break;
			case "ChatGroupList":
				if (member && g.type == 1) {
					list.add(groupJson(c, g));
				}
				break;
			case "GroupList":
				if (member) {
					sorted.put(g.name + "\u0000" + g.id, g);
				}
				break;
			default:
				if (member) {
					list.add(groupJson(c, g));
				}
				break;
			}
		}
		for (Group g : sorted.values()) {
			list.add(groupJson(c, g));
		}
		return ok(obj("list", list));
	}

	private Object groupMembers(Call c) {
		Group g = group(c);
		if (g == null) {
			return fail("No such group");
		}
		List<Long> ids = new ArrayList<>();
		for (long id : g.members) {
			User u = users.get(id);
			if (u != null && (!c.has("q") || contains(u.nick, c.s("q")))) {
				ids.add(id);
			}
		}
		return ok(obj("list", ids));
	}

	private Object groupHome(Call c) {
		Group g = groups.get(c.l("group_id"));
		if (g == null) {
			return fail("No such group");
		}
		List<Object> avatars = new ArrayList<>();
		for (long id : g.members) {
			User u = users.get(id);
			if (u != null && u.avatar > 0 && avatars.size() < 8) {
				avatars.add(imageUrl(c, u.avatar));
			}
		}
		// The item's title reads "members N".
		Map<String, Object> item = obj("title", "\u6210\u5458 " + g.members.size(), "images_url", avatars,
				"icmd", icmd("GROUPMEMBERLIST", String.valueOf(g.id)));
		List<Object> list = new ArrayList<>();
		list.add(obj("title", g.name, "sub_title", g.desc, "style", "", "item_list", List.of(item)));
		return ok(obj("list", list));
	}

	/**
	 * The user home: one layout per MYHOME row of the data file (its value is the layout's JSON);
	 * the MOMENTLIST command opens the moments of the user asked for (param).
	 */
	@SuppressWarnings("unchecked")
	private Object userHome(Call c) {
		List<Object> list = new ArrayList<>();
		for (String[] r : table("MYHOME")) {
			Object layout = Json.parse(r[3]);
			if (layout instanceof Map) {
				Object cmd = ((Map<?, ?>) layout).get("icmd");
				if (cmd instanceof Map && "MOMENTLIST".equals(((Map<?, ?>) cmd).get("EMC_COMMAND"))) {
					((Map<String, Object>) cmd).put("EMC_PARAM", c.s("param"));
				}
				list.add(layout);
			}
		}
		return ok(obj("list", list));
	}

	private Object groupEdit(String action, Call c) {
		Group g = group(c);
		if (g == null) {
			return fail("No such group");
		}
		boolean owner = g.owner == c.me.id;
		if (!owner && !(g.type == 1 && g.members.contains(c.me.id) && !"GroupDelete".equals(action))) {
			return fail("Only the group's owner may do this");
		}
		switch (action) {
		case "GroupName":
			g.name = c.has("name") ? c.s("name") : g.name;
			g.desc = c.has("description") ? c.s("description") : g.desc;
			break;
		case "GroupPwd":
			g.password = c.s("password");
			break;
		case "GroupSetCoverBG":
			g.bgImage = c.i("imageId");
			break;
		case "GroupSetLogo":
			g.logo = c.i("imageId");
			break;
		default:
			groups.remove(g.id);
			break;
		}
		return ok(null);
	}

	private Object groupMember(String action, Call c) {
		Group g = group(c);
		User u = users.get(c.l("userid"));
		if (g == null || u == null) {
			return fail(g == null ? "No such group" : "No such user");
		}
		boolean owner = g.owner == c.me.id, member = g.members.contains(c.me.id);
		switch (action) {
		case "GroupMemberAdd":
			// A member adds a user; anyone joins a group that is not a chat group (type 1) by adding themself.
			if (!member && !(u == c.me && g.type != 1)) {
				return fail("Not a member of this group");
			}
			if (g.banned.contains(u.id)) {
				return fail("This user may not join this group");
			}
			g.members.add(u.id);
			break;
		case "GroupInvite":
			if (!member) {
				return fail("Not a member of this group");
			}
			g.invited.add(u.id);
			u.news = true;
			break;
		case "GroupKeepOut":
			if (!owner) {
				return fail("Only the group's owner may do this");
			}
			g.banned.add(u.id);
			g.members.remove(u.id);
			g.online.remove(u.id);
			break;
		default:
			if (!owner && u != c.me) {
				return fail("Only the group's owner may do this");
			}
			g.members.remove(u.id);
			g.online.remove(u.id);
			break;
		}
		return ok(null);
	}

	private Object fleet(String action, Call c) {
		if ("ALL".equals(c.s("groupid"))) {
			for (Group g : groups.values()) {
				g.online.remove(c.me.id);
			}
			return ok(null);
		}
		Group g = group(c);
		if (g == null) {
			return fail("No such group");
		}
		if ("FleetOnline".equals(action)) {
			if (!g.members.contains(c.me.id)) {
				return fail("Not a member of this group");
			}
			g.online.put(c.me.id, now());
		} else {
			g.online.remove(c.me.id);
		}
		return ok(null);
	}

	private Object fleetUsers(Call c) {
		Group g = group(c);
		if (g == null) {
			return fail("No such group");
		}
		String lastTime = c.s("lastTime");
		List<Object> list = new ArrayList<>();
		int order = 0;
		for (Map.Entry<Long, String> e : g.online.entrySet()) {
			User u = users.get(e.getKey());
			order++;
			if (u == null || u.lon == 0 || (!lastTime.isEmpty() && u.locTime.compareTo(lastTime) <= 0)) {
				continue;
			}
			long[] last = u.track.isEmpty() ? new long[] {u.lon, u.lat, 0} : u.track.get(u.track.size() - 1);
			list.add(obj("id", u.id, "l", u.lon + ";" + u.lat + ";" + last[2] + ";1;" + order + ";" + u.locTime));
		}
		String on = g.online.get(c.me.id);
		Map<String, Object> result = obj("on", on == null ? "" : on, "ts", now(), "list", list);
		User tracked = users.get(c.l("trackUserId"));
		if (tracked != null && g.members.contains(tracked.id)) {
			result.put("track", trackJson(tracked, false));
		}
		return ok(result);
	}

	Map<String, Object> trackJson(User u, boolean all) {
		List<Object> l = new ArrayList<>();
		int from = all ? 0 : Math.max(0, u.track.size() - 200);
		for (int i = from; i < u.track.size(); i++) {
			long[] p = u.track.get(i);
			l.add(p[0] + "," + p[1] + "," + p[2] + "," + u.trackTimes.get(i));
		}
		return obj("uid", u.id, "on", "", "token", u.trackStart, "l", l);
	}

	private Object locTrack(Call c) {
		if (c.l("lon") == 0 || c.l("lat") == 0) {
			return fail("No location");
		}
		User me = c.me;
		me.lon = c.l("lon");
		me.lat = c.l("lat");
		me.locTime = now();
		me.addr = c.has("address") ? c.s("address") : me.addr;
		if (me.track.isEmpty()) {
			me.trackStart = me.locTime;
		}
		me.track.add(new long[] {me.lon, me.lat, c.l("radius")});
		me.trackTimes.add(me.locTime);
		return ok(null);
	}

	/** Clears the own track by span: period "-Nd" the last N days, else all but the last N days (no period: 1). */
	private Object locTrackClear(Call c) {
		String period = c.s("period");
		String cut = ZonedDateTime.now(ZoneOffset.UTC).minusDays(Math.max(1, parseLong(period.replaceAll("\\D", ""))))
				.format(TIME);
		User me = c.me;
		for (int i = me.track.size() - 1; i >= 0; i--) {
			if (period.startsWith("-") == (me.trackTimes.get(i).compareTo(cut) >= 0)) {
				me.track.remove(i);
				me.trackTimes.remove(i);
			}
		}
		me.trackStart = me.trackTimes.isEmpty() ? "" : me.trackTimes.get(0);
		return ok(null);
	}

	private Object userTrack(Call c) {
		User u = users.get(c.l("userId"));
		if (u == null) {
			return fail("No such user");
		}
		Group g = group(c);
		if (u != c.me && (g == null || !g.members.contains(u.id) || !g.members.contains(c.me.id))) {
			return fail("Not allowed");
		}
		return ok(trackJson(u, c.l("allLoc") == 1));
	}

	// ---------------------------------------------------------------- orders (they stay unpaid)

	Order orderOf(Call c) {
		Order o = orders.get(c.s("trade_no"));
		return o != null && o.userId == c.me.id ? o : null;
	}

	static String money(double v) {
		return String.format(java.util.Locale.ROOT, "%.2f", v);
	}

	private Object order(Call c) {
		Trip t = trip(c);
		if (t == null) {
			return fail("No such trip");
		}
		Map<String, Object> booker = obj("name", c.me.nick, "tel", c.me.mobile, "email", c.me.email, "id_card", "",
				"addr", c.me.addr);
		for (Order o : orders.values()) {
			if (o.userId == c.me.id && o.data instanceof Map && ((Map<?, ?>) o.data).get("booker") instanceof Map) {
				for (Map.Entry<?, ?> e : ((Map<?, ?>) ((Map<?, ?>) o.data).get("booker")).entrySet()) {
					booker.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				}
			}
		}
		List<Object> fees = new ArrayList<>();
		fees.add(obj("title", t.title, "content", t.departDate, "fee", money(t.budget), "key", "fee"));
		return ok(obj("title", t.title, "content", t.departDate + " " + t.departAddr, "tip", "", "remark", t.remark,
				"booker", booker, "fee_list", fees));
	}

	private Object orderAdd(Call c) {
		Trip t = trip(c);
		if (t == null) {
			return fail("No such trip");
		}
		Order o = new Order();
		o.tradeNo = ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + nextId();
		o.tripId = t.id;
		o.userId = c.me.id;
		o.data = Json.parse(c.s("data"));
		// The price is the trip's own fee (its budget); the client only chooses how many (at least one).
		long count = 1;
		if (o.data instanceof Map && ((Map<?, ?>) o.data).get("fee_list") instanceof List) {
			for (Object fee : (List<?>) ((Map<?, ?>) o.data).get("fee_list")) {
				if (fee instanceof Map && "fee".equals(((Map<?, ?>) fee).get("key"))) {
					count = Math.max(1, parseLong(String.valueOf(((Map<?, ?>) fee).get("count"))));
				}
			}
		}
		o.total = t.budget * count;
		o.createDate = now();
		// One traveller form per person ordered, the first filled from the booker, until InsuerAdd stores them.
		Object booker = o.data instanceof Map ? ((Map<?, ?>) o.data).get("booker") : null;
		for (int i = 0; i < count; i++) {
			Map<?, ?> b = i == 0 && booker instanceof Map ? (Map<?, ?>) booker : new HashMap<>();
			o.insured.add(obj("title", "出行人" + (i + 1), "name", str(b.get("name")), "tel", str(b.get("tel")),
					"id_card", str(b.get("id_card"))));
		}
		orders.put(o.tradeNo, o);
		Map<String, Object> reply = ok(obj("trade_no", o.tradeNo));
		reply.put("icmd", icmd("ORDERMEMBER", o.tradeNo));
		return reply;
	}

	private Object orderInfo(String action, Call c) {
		Order o = orderOf(c);
		if (o == null) {
			return fail("No such order");
		}
		Trip t = trips.get(o.tripId);
		String title = t == null ? "" : t.title;
		if ("Insuer".equals(action)) {
			return ok(obj("title", title, "content", o.createDate, "tip", "", "remark", "", "total_fee", money(o.total),
					"insuer_list", o.insured));
		}
		return ok(obj("title", title, "content", o.createDate, "tip", "Unpaid", "remark", "", "total_fee", money(o.total),
				"description", title, "trade_no", o.tradeNo, "back_url", "", "amount_fee", money(o.total)));
	}

	private Object insuerAdd(Call c) {
		Order o = orderOf(c);
		if (o == null) {
			return fail("No such order");
		}
		Object data = Json.parse(c.s("data"));
		if (data instanceof Map) {
			for (Object value : ((Map<?, ?>) data).values()) {
				if (value instanceof List) {
					data = value;
				}
			}
		}
		if (!(data instanceof List)) {
			return fail("Bad data");
		}
		o.insured = new ArrayList<>((List<?>) data);
		Map<String, Object> reply = ok(null);
		reply.put("icmd", icmd("ORDERPAYMENT", o.tradeNo));
		return reply;
	}

	private Object payMentAdd(Call c) {
		Order o = orderOf(c);
		if (o == null) {
			return fail("No such order");
		}
		o.method = c.s("data");
		return fail("Payments are not available; the order stays unpaid");
	}
}
