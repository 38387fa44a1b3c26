/*
 * Stand-in for the QuariRio backend, for tests only: an in-memory HTTP server on a loopback port.
 * It serves the app's API (app/api/, see Api), the two resource pages, uploaded files, generated
 * pictures and the update APK, and plain stand-ins for the WeChat and Weibo sign-in routes.
 */
package com.quaririo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Holds the seed data, uploaded files and drawn pictures in memory and routes each request by path
 * through handle(); start() must run first, since it binds a free loopback port, builds the base
 * URL that every returned URL is built on, and loads the seed file into the Api. Each API request
 * is parsed from its query, form or multipart body into an Api.Req, then run under a lock on the
 * Api object. Its result is wrapped as rntCode, rntMsg and responseParams. The public test helpers
 * take that same lock, so they never interleave with a request.
 */
public class BackendServer {
	/** Each API call is answered after this pause, as over a network: a screen lays out before its replies. */
	private static final long API_PAUSE_MS = 100;
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final Path seedPath;
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
	private final Map<String, String> wxTokens = new ConcurrentHashMap<>();
	private HttpServer http;
	private ExecutorService pool;
	private String base;
	private Api api;

	public BackendServer() {
		this(Paths.get("stubs/server/seed.json"));
	}

	public BackendServer(Path seedPath) {
		this.seedPath = seedPath;
	}

	public synchronized void start() throws IOException {
		System.setProperty("java.awt.headless", "true");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		api = new Api(this, new String(Files.readAllBytes(seedPath), StandardCharsets.UTF_8));
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
		}
	}

	/** e.g. http://127.0.0.1:PORT/ */
	public String getBaseUrl() {
		return base;
	}

	/** SystemConfig.SYSTEM_SERVEL_PRODUCT / _TEST */
	public String getApiUrl() {
		return base + "app/api/";
	}

	public String getAgreementUrl() {
		return base + "app/resource/agreement.html";
	}

	public String getPointRuleUrl() {
		return base + "app/resource/pointRule.html";
	}

	/** SystemConfig.WIN_XIN_GET_TOKEN_URL (the app appends "access_token") */
	public String getWeChatTokenUrl() {
		return base + "sns/oauth2/";
	}

	public String getWeChatUserInfoUrl() {
		return base + "sns/userinfo";
	}

	public String getWeiboUserInfoUrl() {
		return base + "2/users/show.json";
	}

	/** Publishes a version record (e.g. "2") with its own APK served at the returned download URL. */
	public String setVersion(String versionCode, String msg, String forceFlag) {
		synchronized (api) {
			return api.setVersion(versionCode, msg, forceFlag);
		}
	}

	/** Registers a member with a password, as the e-mail registration does; returns its id. */
	public String addMember(String loginName, String password, String nickName) {
		synchronized (api) {
			Api.Member x = api.newMember(loginName, null, loginName);
			x.nickName = nickName;
			x.pwd = Api.hash(password);
			return x.id;
		}
	}

	/** The last SMS code issued for a mobile, or null. */
	public String lastSmsCode(String mobile) {
		synchronized (api) {
			return api.lastCodes.get(mobile);
		}
	}

	/** The member id for a login name (mobile or e-mail) or "unType:unMemberId", or null. */
	public String memberId(String login) {
		synchronized (api) {
			Api.Member m = api.byLogin(login);
			return m == null ? null : m.id;
		}
	}

	public int points(String memberId) {
		synchronized (api) {
			return api.mem(memberId).points;
		}
	}

	/** Credits (or with a negative value debits) points with a ledger row, as an operator would. */
	public void grantPoints(String memberId, int points, String desc) {
		synchronized (api) {
			api.points(api.mem(memberId), points, desc);
		}
	}

	/** The device token the app reported for a member, or null. */
	public String deviceToken(String memberId) {
		synchronized (api) {
			return api.mem(memberId).deviceToken;
		}
	}

	/** Publishes a text-only image-text post as the member's app would. */
	public void addPost(String memberId, String circleId, String text) {
		Api.Req r = new Api.Req();
		r.post = true;
		r.seg.addAll(Arrays.asList("circle", "post", "image-text"));
		r.p.put("memberId", memberId);
		r.p.put("circleId", circleId);
		r.p.put("type", "1");
		Upload u = new Upload();
		u.filename = "main.txt";
		u.data = text.getBytes(StandardCharsets.UTF_8);
		r.up.put("mainTxt", u);
		synchronized (api) {
			api.call(r);
		}
	}

	// ---- files -------------------------------------------------------------------------------

	static class Upload {
		String filename;
		byte[] data;
	}

	/** Stores an upload: pictures under a .jpg name, text under .txt; returns its URL. */
	String store(String id, Upload u) {
		String ext = isPicture(u.data) ? ".jpg" : u.filename != null && u.filename.toLowerCase().endsWith(".txt") ? ".txt" : ".bin";
		files.put(id + ext, u.data);
		return base + "files/" + id + ext;
	}

	String storeText(String id, String text) {
		files.put(id + ".txt", text.getBytes(StandardCharsets.UTF_8));
		return base + "files/" + id + ".txt";
	}

	String storeApk(String version) {
		try {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(o)) {
				z.putNextEntry(new ZipEntry("version.txt"));
				z.write(("QuariRio versionCode " + version).getBytes(StandardCharsets.UTF_8));
			}
			files.put("QuariRio_" + version + ".apk", o.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return base + "files/QuariRio_" + version + ".apk";
	}

	static boolean isPicture(byte[] d) {
		return d.length > 3 && ((d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8 || (d[0] & 0xff) == 0x89 && d[1] == 'P'
				|| d[0] == 'G' && d[1] == 'I' || d[0] == 'R' && d[1] == 'I' || d[0] == 'B' && d[1] == 'M');
	}

	/** Pixel size {width, height} read from the picture's header, or {0, 0}. */
	static int[] size(byte[] d) {
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(d))) {
			Iterator<ImageReader> it = ImageIO.getImageReaders(in);
			if (it.hasNext()) {
				ImageReader r = it.next();
				r.setInput(in);
				return new int[] { r.getWidth(0), r.getHeight(0) };
			}
		} catch (Exception e) {
			// not a readable picture
		}
		return new int[] { 0, 0 };
	}

	/** URL of a generated picture (seed images, default head, provider avatars). */
	String picture(String key) {
		return base + "img/" + key + ".jpg";
	}

	private byte[] drawPicture(String key) {
		return pictures.computeIfAbsent(key, k -> {
			int h = k.hashCode() * 0x9E3779B1 >>> 8; // spread, so that near keys get far colours
			BufferedImage im = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = im.createGraphics();
			g.setColor(new Color(0x808080 | (h & 0x7f7f7f)));
			g.fillRect(0, 0, 240, 240);
			g.setColor(new Color(0xffffff ^ (h >>> 8 & 0x3f3f3f)));
			g.fillOval(60 + (h & 31), 60 + (h >>> 5 & 31), 100, 100);
			g.dispose();
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			try {
				ImageIO.write(im, "jpg", o);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return o.toByteArray();
		});
	}

	// ---- HTTP --------------------------------------------------------------------------------

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), q);
			if (path.startsWith("/app/api/")) {
				Api.Req r = request(ex, path.substring(9), q);
				Thread.sleep(API_PAUSE_MS);
				String body;
				synchronized (api) {
					try {
						body = envelope("OK", "成功", api.call(r));
					} catch (Api.Refuse e) {
						body = envelope("ERROR", e.getMessage(), null);
					}
				}
				send(ex, 200, "application/json; charset=utf-8", body);
			} else if (path.equals("/app/resource/agreement.html")) {
				send(ex, 200, "text/html; charset=utf-8", Api.AGREEMENT);
			} else if (path.equals("/app/resource/pointRule.html")) {
				send(ex, 200, "text/html; charset=utf-8", Api.POINT_RULE);
			} else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
				String n = path.substring(7);
				byte[] d = files.get(n);
				bytes(ex, d, n.endsWith(".txt") ? "text/plain" : n.endsWith(".apk") ? "application/vnd.android.package-archive"
						: d.length > 1 && (d[0] & 0xff) == 0x89 ? "image/png" : isPicture(d) ? "image/jpeg" : "application/octet-stream");
			} else if (path.matches("/img/[\\w.-]+\\.jpg")) {
				bytes(ex, drawPicture(path.substring(5, path.length() - 4)), "image/jpeg");
			} else if (path.startsWith("/share/tips/")) {
				String html;
				synchronized (api) {
					html = api.sharePage(path.substring(12).replace(".html", ""));
				}
				send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "该内容已被删除" : html);
			} else if (path.equals("/sns/oauth2/access_token")) {
				send(ex, 200, "application/json", weChatToken(q));
			} else if (path.equals("/sns/userinfo")) {
				send(ex, 200, "application/json", weChatUser(q));
			} else if (path.equals("/2/users/show.json")) {
				weiboUser(ex, q);
			} else {
				send(ex, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (ex.getResponseCode() == -1) {
				send(ex, 500, "text/plain", String.valueOf(e));
			}
		} finally {
			ex.close();
		}
	}

	private static String envelope(String code, String msg, Object params) {
		JsonObject o = new JsonObject();
		o.addProperty("rntCode", code);
		o.addProperty("rntMsg", msg);
		o.add("responseParams", params == null ? JsonNull.INSTANCE : GSON.toJsonTree(params));
		return GSON.toJson(o);
	}

	private Api.Req request(HttpExchange ex, String rest, Map<String, String> q) throws IOException {
		Api.Req r = new Api.Req();
		r.post = "POST".equalsIgnoreCase(ex.getRequestMethod());
		for (String s : rest.split("/")) {
			if (!s.isEmpty()) {
				r.seg.add(s);
			}
		}
		r.p.putAll(q);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
			multipart(body, ct, r);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), r.p);
		}
		return r;
	}

	static void form(String s, Map<String, String> p) {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (!kv.isEmpty()) {
				p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8),
						e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void multipart(byte[] b, String ct, Api.Req r) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (!bm.find()) {
			return;
		}
		byte[] sep = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = { '\r', '\n', '\r', '\n' };
		int i = indexOf(b, sep, 0);
		while (i >= 0) {
			int start = i + sep.length + 2;
			int next = indexOf(b, sep, start);
			int headEnd = indexOf(b, crlf2, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name"), fn = attr(head, "filename");
			if (name != null && fn != null) {
				Upload u = new Upload();
				u.filename = fn;
				u.data = data;
				r.up.put(name, u);
			} else if (name != null) {
				r.p.put(name, new String(data, StandardCharsets.UTF_8));
			}
			i = next;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] b, byte[] s, int from) {
		outer: for (int i = Math.max(from, 0); i <= b.length - s.length; i++) {
			for (int j = 0; j < s.length; j++) {
				if (b[i + j] != s[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] d = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, d.length == 0 ? -1 : d.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(d);
		}
	}

	/** Sends bytes, honouring "Range: bytes=a-[b]" and HEAD. */
	private static void bytes(HttpExchange ex, byte[] d, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		int from = 0, to = d.length - 1, code = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=\\d+-\\d*") && Integer.parseInt(range.replaceAll("\\D+(\\d+)-.*", "$1")) <= to) {
			String[] q = range.substring(6).split("-", 2);
			from = Integer.parseInt(q[0]);
			to = q[1].isEmpty() ? to : Math.min(to, Integer.parseInt(q[1]));
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + d.length);
		}
		int len = to - from + 1;
		if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, len <= 0 ? -1 : len);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(d, from, Math.max(len, 0));
		}
	}

	// ---- sign-in services (stand-in) ---------------------------------------------------------

	/** WeChat sns/oauth2/access_token: the account in the code ("account.nonce") decides the openid; each call issues a new token. */
	private String weChatToken(Map<String, String> q) {
		// Unlike the WeChat endpoint, which also needs the app secret and accepts each code only
		// once, this stub never reads a secret and accepts any non-empty code again and again. The
		// openid is fixed by appid and the code's text before the first dot, so "alice.1" and
		// "alice.2" give the same openid. Tokens issued here stay valid for the server's whole
		// life.
		String code = q.get("code");
		if (code == null || code.isEmpty() || !"authorization_code".equals(q.get("grant_type")) || q.get("appid") == null) {
			return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
		}
		String openid = "o" + md5("wechat:" + q.get("appid") + ":" + code.split("\\.")[0]).substring(0, 27);
		String token = "wx" + md5(openid + System.nanoTime());
		wxTokens.put(token, openid);
		return GSON.toJson(Api.m("access_token", token, "expires_in", "7200", "refresh_token", "rf" + md5(token), "openid", openid,
				"scope", "snsapi_userinfo"));
	}

	private String weChatUser(Map<String, String> q) {
		// The WeChat user-info reply also carries fields such as sex, province, city, country,
		// privilege and unionid; this stub returns only openid, nickname and headimgurl. It
		// accepts a call only when the openid matches the one stored for the token.
		String openid = q.get("openid");
		if (openid == null || !openid.equals(wxTokens.get(q.get("access_token")))) {
			return "{\"errcode\":40003,\"errmsg\":\"invalid openid\"}";
		}
		return GSON.toJson(Api.m("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4), "headimgurl",
				picture("wx-" + openid)));
	}

	private void weiboUser(HttpExchange ex, Map<String, String> q) throws IOException {
		// Unlike Weibo, which checks the access token and can also look a user up by screen_name,
		// this stub accepts any non-empty token and needs a word-character uid. It answers with
		// only id, idstr, screen_name and avatar_large, with the avatar drawn from the uid.
		String uid = q.get("uid");
		if (q.get("access_token") == null || q.get("access_token").isEmpty() || uid == null || !uid.matches("\\w+")) {
			send(ex, 400, "application/json", "{\"error\":\"invalid_access_token\",\"error_code\":21332}");
			return;
		}
		send(ex, 200, "application/json", GSON.toJson(Api.m("id", uid, "idstr", uid, "screen_name", "微博用户" + uid,
				"avatar_large", picture("wb-" + uid))));
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
