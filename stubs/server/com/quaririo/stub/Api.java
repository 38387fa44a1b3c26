/*
 * Stand-in for the QuariRio backend's API (test only): the in-memory store and one method per
 * endpoint under app/api/. Callers hold the Api lock (BackendServer synchronizes on it).
 */
package com.quaririo.stub;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Api {
	static final int REGISTER_POINTS = 100, TIP_POINTS = 10, COMMENT_POINTS = 2;
	static final String UNION_HEAD = "http://images.example/headDefault.png";
	static final String AGREEMENT = "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body><h3>QuariRio 用户协议</h3>"
			+ "<p>1. 注册即表示你同意遵守本协议及社区规范。</p><p>2. 你发布的内容由你负责，请勿发布违法、侵权或广告信息。</p>"
			+ "<p>3. 请妥善保管账号和密码。</p><p>4. 蜜糖仅可在蜜糖商城兑换商品，不可转让或兑现。</p></body></html>";
	static final String POINT_RULE = "<html><head><meta charset=\"utf-8\"><title>蜜糖规则</title></head><body><h3>蜜糖规则</h3><ul>"
			+ "<li>注册成为会员（手机、邮箱或第一次第三方登录）：+" + REGISTER_POINTS + " 蜜糖</li>"
			+ "<li>发布一篇技能：+" + TIP_POINTS + " 蜜糖</li><li>发表一条评论或回复：+" + COMMENT_POINTS + " 蜜糖</li></ul>"
			+ "<p>兑换商品时扣除商品标价的蜜糖，每件商品每人限兑一次。蜜糖不足、商品已下架或已兑完、实物商品未填写收货地址时不能兑换，也不扣除蜜糖。"
			+ "每一笔增减都记入蜜糖明细。</p></body></html>";

	static class Refuse extends RuntimeException {
		Refuse(String msg) {
			super(msg);
		}
	}

	static class Req {
		boolean post;
		List<String> seg = new ArrayList<>();
		Map<String, String> p = new HashMap<>();
		Map<String, BackendServer.Upload> up = new HashMap<>();

		String p(String k) {
			String v = p.get(k);
			return v == null ? null : v.trim();
		}

		String need(String k, String msg) {
			String v = p(k);
			if (v == null || v.isEmpty()) {
				throw new Refuse(msg);
			}
			return v;
		}
	}

	static class Member {
		String id, loginName, unKey, pwd, nickName = "", sex = "", birthday = "", headPhoto, imId, topicFlag = "0";
		String accessToken, addrName = "", addrMobile = "", addrText = "", deviceToken, deviceType, appVersion;
		int points;
		List<String> interests = new ArrayList<>();
	}

	static class Topic {
		String topicId, name, parentId, thumbnail;
		List<Topic> sub = new ArrayList<>();
	}

	static class Circle {
		String id, title, summary, hotFlag, createTime, adminName, adminPhoto;
	}

	static class Goods {
		String id, name, picUrl, price, rmbPrice, status, isLogistics, saleNum, summary, detail;
	}

	static class Tip {
		String id, memberId, title, categoryId, thumbnail, w = "0", h = "0";
		long time;
		List<String> att = new ArrayList<>(), desc = new ArrayList<>();
		Map<String, Long> praises = new LinkedHashMap<>(), collects = new LinkedHashMap<>();
	}

	static class Post {
		String id, circleId, memberId, type, anonymous, place, text, textUrl;
		long time;
		List<String[]> images = new ArrayList<>(), options = new ArrayList<>(); // {url,w,h} / {optionId,url}
		Map<String, Long> praises = new LinkedHashMap<>();
		Map<String, String> votes = new LinkedHashMap<>(); // member -> optionId
	}

	static class Comment {
		String objId, memberId, content, type, replyTo;
		long time;
	}

	static class Notice {
		String owner, actor, kind, tipId, content;
		long time;
	}

	static class Ledger {
		String memberId, nature, desc;
		int point;
		long time;
	}

	static class Exchange {
		String memberId, goodsId, name, picUrl, price, address;
		long time;
	}

	static class Seed {
		List<Topic> topics;
		List<Circle> circles;
		List<Goods> goods;
		Map<String, String> version;
	}

	private final BackendServer srv;
	private final Random random = new Random();
	private long seq = 1000, lastTime;
	final Map<String, Member> members = new LinkedHashMap<>();
	final Map<String, String[]> codes = new HashMap<>(); // "type:mobile" -> {code, expiry}
	final Map<String, String> lastCodes = new HashMap<>();
	final Map<String, Topic> topicMap = new LinkedHashMap<>();
	final List<Topic> mainTopics;
	final List<Circle> circles;
	final List<Goods> goods;
	final Map<String, Tip> tips = new LinkedHashMap<>();
	final Map<String, Post> posts = new LinkedHashMap<>();
	final List<Comment> comments = new ArrayList<>();
	final List<Notice> notices = new ArrayList<>();
	final List<String[]> follows = new ArrayList<>(); // {follower, followed}
	final List<Ledger> ledger = new ArrayList<>();
	final List<Exchange> exchanges = new ArrayList<>();
	final Map<String, String> version = new HashMap<>();

	Api(BackendServer srv, String seedJson) {
		this.srv = srv;
		Seed s = new Gson().fromJson(seedJson, Seed.class);
		mainTopics = s.topics;
		for (Topic t : mainTopics) {
			addTopic(t, "0");
		}
		circles = s.circles;
		for (Circle c : circles) {
			c.adminPhoto = srv.picture("admin-" + c.id);
			c.createTime = String.valueOf(parse(c.createTime));
		}
		goods = s.goods;
		for (Goods g : goods) {
			g.picUrl = srv.picture("goods-" + g.id + "-1") + "," + srv.picture("goods-" + g.id + "-2");
		}
		version.putAll(s.version);
		version.put("downloadUrl", srv.storeApk(version.get("version")));
	}

	private void addTopic(Topic t, String parent) {
		t.parentId = parent;
		t.thumbnail = srv.picture("topic-" + t.topicId);
		topicMap.put(t.topicId, t);
		if (t.sub == null) {
			t.sub = new ArrayList<>();
		}
		for (Topic c : t.sub) {
			addTopic(c, t.topicId);
		}
	}

	String setVersion(String code, String msg, String forceFlag) {
		version.put("version", code);
		version.put("msg", msg);
		version.put("forceFlag", forceFlag);
		version.put("downloadUrl", srv.storeApk(code));
		return version.get("downloadUrl");
	}

	// ---- helpers ------------------------------------------------------------------------------

	private String newId() {
		return String.valueOf(++seq);
	}

	private long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	private static long parse(String day) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
		} catch (Exception e) {
			return System.currentTimeMillis();
		}
	}

	private static String fmt(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put((String) kv[i], kv[i + 1]);
		}
		return r;
	}

	private static String s(long n) {
		return String.valueOf(n);
	}

	private static int num(String v, int def) {
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static Map<String, Object> ok() {
		return m("tips", "success");
	}

	/** A zero-based page of the items, mapped to JSON. */
	private static <T> Map<String, Object> page(List<T> all, Req r, int defSize, Function<T, Object> f) {
		int size = num(r.p("pageSize"), defSize), cur = Math.max(0, num(r.p("curPage"), 0));
		size = size > 0 ? size : defSize;
		int from = Math.min(all.size(), cur * size), to = Math.min(all.size(), from + size);
		return m("pageId", s(cur), "pageTotal", s((all.size() + size - 1) / size), "itemTotal", s(all.size()),
				"pageContent", all.subList(from, to).stream().map(f).collect(Collectors.toList()));
	}

	Member mem(String id) {
		Member x = id == null ? null : members.get(id);
		if (x == null) {
			throw new Refuse("用户不存在");
		}
		return x;
	}

	Member byLogin(String name) {
		for (Member x : members.values()) {
			if (name != null && (name.equalsIgnoreCase(x.loginName) || name.equals(x.unKey))) {
				return x;
			}
		}
		return null;
	}

	static String hash(String pwd) {
		return BackendServer.md5("quaririo:" + pwd);
	}

	void points(Member x, int delta, String desc) {
		x.points += delta;
		Ledger l = new Ledger();
		l.memberId = x.id;
		l.nature = delta >= 0 ? "1" : "0";
		l.point = Math.abs(delta);
		l.desc = desc;
		l.time = now();
		ledger.add(l);
	}

	Member newMember(String loginName, String unKey, String imSource) {
		Member x = new Member();
		x.id = newId();
		x.loginName = loginName;
		x.unKey = unKey;
		x.imId = BackendServer.md5(imSource);
		x.headPhoto = unKey != null ? UNION_HEAD : srv.picture("head" + x.id);
		members.put(x.id, x);
		points(x, REGISTER_POINTS, "注册奖励");
		return x;
	}

	private static String age(String birthday) {
		try {
			return s(Math.max(0, Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears()));
		} catch (Exception e) {
			return "0";
		}
	}

	private Map<String, Object> memberJson(Member x) {
		long following = follows.stream().filter(f -> f[0].equals(x.id)).count();
		long followed = follows.stream().filter(f -> f[1].equals(x.id)).count();
		List<Tip> own = tips.values().stream().filter(t -> t.memberId.equals(x.id)).collect(Collectors.toList());
		return m("id", x.id, "nickName", x.nickName, "age", age(x.birthday), "sex", x.sex, "birthday", x.birthday,
				"headPhoto", x.headPhoto, "points", s(x.points), "followingNum", s(following), "followedNum", s(followed),
				"tipsNum", s(own.size()), "createNum", s(own.size()),
				"collectNum", s(tips.values().stream().filter(t -> t.collects.containsKey(x.id)).count()),
				"praiseNum", s(own.stream().mapToInt(t -> t.praises.size()).sum()), "topicFlag", x.topicFlag);
	}

	private Map<String, Object> brief(Member x, String idKey) {
		return m(idKey, x.id, "nickName", x.nickName, "headPhoto", x.headPhoto);
	}

	private String checkMobile(String mobile) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			throw new Refuse("请输入正确的手机号码");
		}
		return mobile;
	}

	private void useCode(String type, String mobile, String code) {
		String[] c = codes.get(type + ":" + mobile);
		if (c == null || code == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) {
			throw new Refuse("验证码错误或已过期");
		}
		codes.remove(type + ":" + mobile);
	}

	// ---- dispatch -----------------------------------------------------------------------------

	Object call(Req r) {
		List<String> s = r.seg;
		String a = s.isEmpty() ? "" : s.get(0), b = s.size() > 1 ? s.get(1) : "", c = s.size() > 2 ? s.get(2) : "";
		String path = String.join("/", s);
		switch (a) {
		case "member":
			return member(r, path.substring(Math.min(path.length(), 7)));
		case "chkcode":
			return checkCode(r);
		case "topic":
			if (s.size() == 1) {
				return m("quaririo", mainTopics.stream().map(this::topicJson).collect(Collectors.toList()));
			} else if (s.size() == 2) {
				Topic t = topicMap.get(b);
				List<Topic> l = "0".equals(b) ? mainTopics : t == null ? new ArrayList<>() : t.sub;
				return m("quaririo", l.stream().map(this::topicJson).collect(Collectors.toList()));
			} else if (b.equals("interested")) {
				return m("quaririo", mem(c).interests.stream().map(i -> m("topicId", i)).collect(Collectors.toList()));
			} else if (c.equals("interested") && r.post) {
				return saveInterests(mem(b), s.size() > 3 ? s.get(3) : "");
			}
			break;
		case "discover":
			return discover();
		case "tips":
			return tips(r, s, b, c);
		case "follow":
			return follow(r, b);
		case "goods":
			return goods(r, b);
		case "circle":
			return circle(r, path.substring(Math.min(path.length(), 7)));
		case "im":
			return im(r, b);
		case "comment":
			return s.size() > 1 ? page(commentsOf(b), r, 10, this::commentJson) : addComment(r);
		case "version":
			return m("version", version.get("version"), "msg", version.get("msg"), "downloadUrl",
					version.get("downloadUrl"), "forceFlag", version.get("forceFlag"));
		case "token":
			Member x = mem(r.p("memberId"));
			x.deviceToken = r.need("deviceToken", "设备标识为空");
			x.deviceType = r.p("deviceType");
			x.appVersion = r.p("appVersion");
			return ok();
		default:
		}
		throw new Refuse("接口不存在");
	}

	// ---- member / chkcode ---------------------------------------------------------------------

	private Object member(Req r, String f) {
		switch (f) {
		case "login": {
			Member x = byLogin(r.need("loginName", "请输入账号"));
			if (x == null || x.unKey != null) {
				throw new Refuse("该账号尚未注册");
			}
			if (!hash(r.need("password", "请输入密码")).equals(x.pwd)) {
				throw new Refuse("密码错误");
			}
			return memberJson(x);
		}
		case "unionLogin": {
			String type = r.p("unType"), id = r.p("unMemberId");
			if (!List.of("qq", "wechat", "weibo").contains(type) || id == null || id.isEmpty()) {
				throw new Refuse("第三方登录信息不完整");
			}
			Member x = byLogin(type + ":" + id);
			if (x == null) {
				x = newMember(null, type + ":" + id, id);
			}
			x.accessToken = r.p("accessToken");
			return memberJson(x);
		}
		case "regist": {
			String nick = r.need("nickName", "请输入昵称"), mail = r.need("loginName", "请输入邮箱");
			if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				throw new Refuse("邮箱格式不正确");
			}
			if (byLogin(mail) != null) {
				throw new Refuse("该邮箱已注册");
			}
			String pwd = r.need("password", "请输入密码");
			Member x = newMember(mail, null, mail);
			x.nickName = nick;
			x.pwd = hash(pwd);
			return ok();
		}
		case "regist/mobile": {
			String mobile = checkMobile(r.p("mobile"));
			if (byLogin(mobile) != null) {
				throw new Refuse("该手机号已注册");
			}
			String pwd = r.need("password", "请输入密码");
			useCode("regist", mobile, r.p("checkCode"));
			Member x = newMember(mobile, null, mobile);
			x.nickName = "蜜友" + mobile.substring(7);
			x.pwd = hash(pwd);
			return memberJson(x);
		}
		case "forgetPassword": {
			String mail = r.need("email", "请输入邮箱");
			Member x = byLogin(mail);
			if (x == null || !mail.contains("@")) {
				throw new Refuse("该邮箱尚未注册");
			}
			return m("tips", "重置密码邮件已发送至" + mail + "，请查收");
		}
		case "forgetPwdByMobile": {
			String mobile = checkMobile(r.p("mobile"));
			Member x = byLogin(mobile);
			if (x == null) {
				throw new Refuse("该手机号尚未注册");
			}
			String pwd = r.need("pwd", "请输入新密码");
			useCode("findPwd", mobile, r.p("smsCode"));
			x.pwd = hash(pwd);
			return ok();
		}
		case "address/query": {
			Member x = mem(r.p("memberId"));
			return m("name", x.addrName, "mobile", x.addrMobile, "address", x.addrText);
		}
		case "address/save": {
			Member x = mem(r.p("memberId"));
			String name = r.need("name", "请填写收货人"), mobile = r.need("mobile", "请填写联系电话");
			String addr = r.need("address", "请填写收货地址");
			if (!mobile.matches("[\\d-]{7,15}")) {
				throw new Refuse("请输入正确的联系电话");
			}
			x.addrName = name;
			x.addrMobile = mobile;
			x.addrText = addr;
			return m("name", name, "mobile", mobile, "address", addr);
		}
		case "pointdetail/query": {
			Member x = mem(r.p("memberId"));
			String nature = r.p("nature");
			List<Ledger> l = ledger.stream().filter(e -> e.memberId.equals(x.id)
					&& (nature == null || nature.isEmpty() || "-1".equals(nature) || nature.equals(e.nature))).collect(Collectors.toList());
			l.sort(Comparator.comparingLong((Ledger e) -> e.time).reversed());
			return page(l, r, 10, e -> m("nature", e.nature, "natureDesc", e.desc, "point", s(e.point), "createTime", s(e.time)));
		}
		default:
		}
		Member x = mem(f);
		if (!r.post) {
			return memberJson(x);
		}
		String nick = r.p("nickName"), sex = r.p("sex"), birthday = r.p("birthday");
		if (nick != null && (nick.isEmpty() || nick.length() > 20)) {
			throw new Refuse("昵称需为1到20个字");
		}
		if (sex != null && !sex.equals("男") && !sex.equals("女")) {
			throw new Refuse("性别只能是男或女");
		}
		if (birthday != null) {
			try {
				if (LocalDate.parse(birthday).isAfter(LocalDate.now())) {
					throw new Refuse("生日不能晚于今天");
				}
			} catch (java.time.DateTimeException e) {
				throw new Refuse("生日格式不正确");
			}
		}
		BackendServer.Upload head = r.up.get("headimg");
		if (head != null && !BackendServer.isPicture(head.data)) {
			throw new Refuse("头像必须是图片");
		}
		if (nick != null) {
			x.nickName = nick;
		}
		if (sex != null) {
			x.sex = sex;
		}
		if (birthday != null) {
			x.birthday = birthday;
		}
		if (head != null) {
			x.headPhoto = srv.store(newId(), head);
		}
		return memberJson(x);
	}

	private Object checkCode(Req r) {
		String mobile = r.p("mobile"), type = r.p("type");
		String tips = mobile == null || !mobile.matches("1\\d{10}") ? "请输入正确的手机号码"
				: "regist".equals(type) ? (byLogin(mobile) != null ? "该手机号已注册" : null)
				: "findPwd".equals(type) ? (byLogin(mobile) == null ? "该手机号尚未注册" : null) : "验证码类型错误";
		if (tips != null) {
			return m("tips", tips, "code", "");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(type + ":" + mobile, new String[] { code, s(System.currentTimeMillis() + 10 * 60 * 1000) });
		lastCodes.put(mobile, code);
		// The code goes to the phone by SMS only; forgetPwdByMobile and register check it here.
		return m("tips", "success", "code", "");
	}

	// ---- topic / discover ---------------------------------------------------------------------

	private Map<String, Object> topicJson(Topic t) {
		return m("topicId", t.topicId, "name", t.name, "thumbnail", t.thumbnail, "subTopic",
				t.sub.stream().map(this::topicJson).collect(Collectors.toList()));
	}

	private Object saveInterests(Member x, String ids) {
		List<String> l = new ArrayList<>();
		for (String id : ids.split(",")) {
			if (topicMap.containsKey(id.trim()) && !l.contains(id.trim())) {
				l.add(id.trim());
			}
		}
		if (l.isEmpty()) {
			throw new Refuse("请至少选择一个主题");
		}
		x.interests = l;
		x.topicFlag = "1";
		return ok();
	}

	private Object discover() {
		List<Map<String, Object>> hot = new ArrayList<>();
		for (Circle c : circles) {
			List<Post> ps = posts.values().stream().filter(p -> p.circleId.equals(c.id)).collect(Collectors.toList());
			Set<String> joined = new LinkedHashSet<>();
			int praise = 0;
			for (Post p : ps) {
				joined.add(p.memberId);
				joined.addAll(p.votes.keySet());
				praise += p.praises.size();
				comments.stream().filter(k -> k.objId.equals(p.id)).forEach(k -> joined.add(k.memberId));
			}
			hot.add(m("id", c.id, "title", c.title, "summary", c.summary, "bgImage", srv.picture("circle-bg-" + c.id),
					"mainImg", srv.picture("circle-" + c.id), "createTime", c.createTime, "hotFlag", c.hotFlag,
					"joinNum", s(joined.size()), "articleNum", s(ps.size()), "praiseNun", s(praise),
					"circle_admin", m("nickName", c.adminName, "headPhoto", c.adminPhoto)));
		}
		hot.sort(Comparator.comparingInt((Map<String, Object> h) -> -(num((String) h.get("articleNum"), 0)
				+ num((String) h.get("joinNum"), 0) + num((String) h.get("praiseNun"), 0))));
		return m("topic", mainTopics.stream().map(this::topicJson).collect(Collectors.toList()), "hotChat",
				hot.subList(0, Math.min(6, hot.size())));
	}

	// ---- tips ---------------------------------------------------------------------------------

	private Tip tip(String id) {
		Tip t = id == null ? null : tips.get(id);
		if (t == null) {
			throw new Refuse("该技能不存在或已被删除");
		}
		return t;
	}

	private long commentCount(String objId) {
		return comments.stream().filter(k -> k.objId.equals(objId)).count();
	}

	private Object tips(Req r, List<String> s, String b, String c) {
		if (b.equals("v2") && c.equals("create") && r.post) {
			return createTip(r);
		} else if (b.equals("v2")) {
			return tipJson(tip(c), r.p("memberId"));
		} else if (b.equals("delete")) {
			Tip t = tip(r.p("tipId"));
			if (r.p("memberId") != null && !r.p("memberId").equals(t.memberId)) {
				throw new Refuse("只能删除自己发布的技能");
			}
			tips.remove(t.id);
			comments.removeIf(k -> k.objId.equals(t.id));
			notices.removeIf(n -> n.tipId.equals(t.id));
			return ok();
		} else if (b.equals("query") && c.equals("topic") && s.size() > 3) {
			String topic = s.get(3);
			return tipPage(r, t -> t.categoryId.equals(topic) || topic.equals(topicMap.get(t.categoryId).parentId), null);
		} else if ((c.equals("praise") || c.equals("collect")) && r.post && s.size() > 3) {
			Member x = mem(b);
			Tip t = tip(s.get(3));
			Map<String, Long> set = c.equals("praise") ? t.praises : t.collects;
			if (set.remove(x.id) != null) {
				notices.removeIf(n -> n.kind.equals(c) && n.tipId.equals(t.id) && n.actor.equals(x.id));
			} else {
				set.put(x.id, now());
				if (c.equals("praise") && !x.id.equals(t.memberId)) {
					notice(t, x, "praise", "");
				}
			}
			return ok();
		} else if (s.size() == 3 && !r.post) {
			String me = b;
			Member x = members.get(me);
			switch (c) {
			case "hot":
				return tipPage(r, t -> true, Comparator.comparingLong((Tip t) -> t.praises.size() + t.collects.size()
						+ commentCount(t.id)).reversed().thenComparing(Comparator.comparingLong((Tip t) -> t.time).reversed()));
			case "new":
				return tipPage(r, t -> true, null);
			case "interested":
				return tipPage(r, t -> x != null && (x.interests.contains(t.categoryId)
						|| x.interests.contains(topicMap.get(t.categoryId).parentId)), null);
			case "create":
				return tipPage(r, t -> t.memberId.equals(me), null);
			case "collect":
				return tipPage(r, t -> t.collects.containsKey(me), Comparator.comparingLong((Tip t) -> -t.collects.get(me)));
			case "comment":
				return tipPage(r, t -> lastComment(t.id, me) > 0, Comparator.comparingLong((Tip t) -> -lastComment(t.id, me)));
			default:
			}
		}
		throw new Refuse("接口不存在");
	}

	private long lastComment(String objId, String member) {
		return comments.stream().filter(k -> k.objId.equals(objId) && k.memberId.equals(member)).mapToLong(k -> k.time).max().orElse(0);
	}

	private Object tipPage(Req r, Predicate<Tip> filter, Comparator<Tip> order) {
		List<Tip> l = tips.values().stream().filter(filter).collect(Collectors.toList());
		l.sort(order != null ? order : Comparator.comparingLong((Tip t) -> t.time).reversed());
		return page(l, r, 20, t -> {
			Member a = members.get(t.memberId);
			return m("tipId", t.id, "memberId", t.memberId, "title", t.title, "memberNickName", a.nickName,
					"memberPhoto", a.headPhoto, "collectNum", s(t.collects.size()), "praiseNum", s(t.praises.size()),
					"commentsNum", s(commentCount(t.id)), "thumbnail", t.thumbnail, "originalFirstPictureWidth", t.w,
					"originalFirstPictureHeight", t.h);
		});
	}

	private Object createTip(Req r) {
		Member x = mem(r.p("memberId"));
		String title = r.need("title", "请输入标题");
		Topic cat = topicMap.get(r.need("categoryId", "请选择分类"));
		if (cat == null) {
			throw new Refuse("请选择分类");
		}
		List<String> descs = new ArrayList<>();
		try {
			String[] d = new Gson().fromJson(r.p("desList"), String[].class);
			if (d != null) {
				descs.addAll(List.of(d));
			}
		} catch (RuntimeException e) {
			throw new Refuse("页面描述格式不正确");
		}
		Tip t = new Tip();
		TreeMap<Integer, BackendServer.Upload> pages = new TreeMap<>();
		r.up.forEach((k, u) -> {
			if (k.startsWith("attachments_") && num(k.substring(12), -1) >= 0) {
				pages.put(num(k.substring(12), -1), u);
			}
		});
		if (pages.isEmpty()) {
			throw new Refuse("请至少添加一页内容");
		}
		t.id = newId();
		for (Map.Entry<Integer, BackendServer.Upload> e : pages.entrySet()) {
			String url = srv.store(t.id + "_" + e.getKey(), e.getValue());
			if (url.endsWith(".jpg")) {
				int[] wh = BackendServer.size(e.getValue().data);
				if (t.thumbnail == null) {
					t.thumbnail = url;
					t.w = s(wh[0]);
					t.h = s(wh[1]);
				}
				url += "?" + wh[0] + "?" + wh[1];
			} else if (!url.endsWith(".txt")) {
				throw new Refuse("页面只能是图片或文字");
			}
			t.att.add(url);
			t.desc.add(e.getKey() < descs.size() && descs.get(e.getKey()) != null ? descs.get(e.getKey()) : "");
		}
		if (t.thumbnail == null) {
			t.thumbnail = srv.picture("tip-" + t.id);
			t.w = "240";
			t.h = "240";
		}
		t.memberId = x.id;
		t.title = title;
		t.categoryId = cat.topicId;
		t.time = now();
		tips.put(t.id, t);
		points(x, TIP_POINTS, "发布技能");
		return ok();
	}

	private Object tipJson(Tip t, String viewer) {
		Member a = members.get(t.memberId);
		Topic cat = topicMap.get(t.categoryId), parent = topicMap.get(cat.parentId);
		return m("tipId", t.id, "memberId", t.memberId, "memberNickName", a.nickName, "memberPhoto", a.headPhoto,
				"title", t.title, "categoryId", t.categoryId, "categoryName", parent == null ? cat.name : parent.name + " > " + cat.name,
				"createTimeStr", fmt(t.time), "thumbnail", t.thumbnail, "originalFirstPictureWidth", t.w,
				"originalFirstPictureHeight", t.h, "praiseNum", s(t.praises.size()), "collectNum", s(t.collects.size()),
				"commentsNum", s(commentCount(t.id)), "forwardNum", "0", "isPraise", t.praises.containsKey(viewer) ? "1" : "0",
				"isCollect", t.collects.containsKey(viewer) ? "1" : "0", "shareUrl", srv.getBaseUrl() + "share/tips/" + t.id + ".html",
				"shareImgUrl", t.thumbnail, "shareTipsMsg", t.title + "，来自" + (a.nickName.isEmpty() ? "蜜友" : a.nickName) + "的分享",
				"attachmentsList", t.att, "attDescList", t.desc);
	}

	String sharePage(String id) {
		Tip t = tips.get(id);
		return t == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + esc(t.title) + "</title></head><body><h3>"
				+ esc(t.title) + "</h3><img src=\"" + t.thumbnail + "\" width=\"100%\"/><p>" + esc(String.join(" ", t.desc))
				+ "</p></body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private void notice(Tip t, Member actor, String kind, String content) {
		Notice n = new Notice();
		n.owner = t.memberId;
		n.actor = actor.id;
		n.kind = kind;
		n.tipId = t.id;
		n.content = content;
		n.time = now();
		notices.add(n);
	}

	// ---- follow -------------------------------------------------------------------------------

	private boolean follows(String a, String b) {
		return follows.stream().anyMatch(f -> f[0].equals(a) && f[1].equals(b));
	}

	private Object follow(Req r, String f) {
		switch (f) {
		case "relation":
			mem(r.p("targetMemberId"));
			return m("relation", follows(r.p("curMemberId"), r.p("targetMemberId")) ? "1" : "0");
		case "follower":
		case "following": {
			Member x = mem(r.p("memberId"));
			List<Member> l = new ArrayList<>();
			for (int i = follows.size() - 1; i >= 0; i--) {
				String[] e = follows.get(i);
				if (e[f.equals("follower") ? 1 : 0].equals(x.id)) {
					l.add(members.get(e[f.equals("follower") ? 0 : 1]));
				}
			}
			return page(l, r, 10, y -> brief(y, "id"));
		}
		case "":
			if (r.post) {
				Member a = mem(r.p("memberId")), b = mem(r.p("followingMemberId"));
				if (a == b) {
					throw new Refuse("不能关注自己");
				}
				if (!follows.removeIf(e -> e[0].equals(a.id) && e[1].equals(b.id))) {
					follows.add(new String[] { a.id, b.id });
				}
				return ok();
			}
		default:
		}
		throw new Refuse("接口不存在");
	}

	// ---- goods --------------------------------------------------------------------------------

	private Goods good(String id) {
		for (Goods g : goods) {
			if (g.id.equals(id)) {
				return g;
			}
		}
		throw new Refuse("商品不存在");
	}

	private Object goods(Req r, String f) {
		switch (f) {
		case "":
			return page(goods, r, 10, g -> m("id", g.id, "name", g.name, "picUrl", g.picUrl, "price", g.price,
					"rmbPrice", g.rmbPrice, "status", g.status));
		case "detail": {
			Goods g = good(r.p("goodId"));
			return m("id", g.id, "name", g.name, "picUrl", g.picUrl, "price", g.price, "rmbPrice", g.rmbPrice, "status",
					g.status, "isLogistics", g.isLogistics, "saleNum", g.saleNum, "summary", g.summary, "detail",
					URLEncoder.encode(g.detail, StandardCharsets.UTF_8));
		}
		case "redeem": {
			if (!r.post) {
				break;
			}
			Member x = mem(r.p("memberId"));
			Goods g = good(r.p("goodId"));
			int price = num(g.price, 0), left = num(g.saleNum, 0);
			if (left <= 0) {
				throw new Refuse("该商品已兑完");
			}
			if (!"0".equals(g.status)) {
				throw new Refuse("该商品已下架");
			}
			if (exchanges.stream().anyMatch(e -> e.memberId.equals(x.id) && e.goodsId.equals(g.id))) {
				throw new Refuse("您已兑换过该商品");
			}
			if (x.points < price) {
				throw new Refuse("蜜糖不足，快去赚取吧！");
			}
			boolean ship = "1".equals(g.isLogistics);
			if (ship && (x.addrName.isEmpty() || x.addrMobile.isEmpty() || x.addrText.isEmpty())) {
				throw new Refuse("请先填写收货地址");
			}
			points(x, -price, "兑换 " + g.name);
			Exchange e = new Exchange();
			e.memberId = x.id;
			e.goodsId = g.id;
			e.name = g.name;
			e.picUrl = g.picUrl.split(",")[0];
			e.price = g.price;
			e.address = ship ? x.addrName + " " + x.addrMobile + " " + x.addrText : "";
			e.time = now();
			exchanges.add(e);
			g.saleNum = s(left - 1);
			if (left == 1) {
				g.status = "1";
			}
			return true;
		}
		case "record": {
			Member x = mem(r.p("memberId"));
			List<Exchange> l = exchanges.stream().filter(e -> e.memberId.equals(x.id)).collect(Collectors.toList());
			l.sort(Comparator.comparingLong((Exchange e) -> e.time).reversed());
			return page(l, r, 10, e -> m("goodId", e.goodsId, "name", e.name, "picUrl", e.picUrl, "price", e.price,
					"address", e.address, "createTime", s(e.time)));
		}
		default:
		}
		throw new Refuse("接口不存在");
	}

	// ---- circle -------------------------------------------------------------------------------

	private Post post(String id) {
		Post p = id == null ? null : posts.get(id);
		if (p == null) {
			throw new Refuse("该话题不存在或已被删除");
		}
		return p;
	}

	private Circle circleOf(String id) {
		for (Circle c : circles) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		throw new Refuse("圈子不存在");
	}

	private List<Map<String, Object>> images(Post p) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (String[] i : p.images) {
			l.add(m("url", i[0], "width", i[1], "height", i[2]));
		}
		return l;
	}

	private Object circle(Req r, String f) {
		switch (f) {
		case "": {
			Circle c = circleOf(r.p("circleId"));
			String viewer = r.p("memberId");
			List<Post> l = posts.values().stream().filter(p -> p.circleId.equals(c.id)).collect(Collectors.toList());
			l.sort(Comparator.comparingLong((Post p) -> p.time).reversed());
			return page(l, r, 10, p -> {
				Map<String, Object> j = m("id", p.id, "circleId", p.circleId, "type", p.type, "anonymous", p.anonymous,
						"createTime", s(p.time), "praiseNum", s(p.praises.size()), "praiseFlag",
						p.praises.containsKey(viewer) ? "1" : "0", "member", brief(members.get(p.memberId), "memberId"),
						"post", m("title", p.textUrl, "content", images(p)));
				if (!p.place.isEmpty()) {
					j.put("place", p.place);
				}
				return j;
			});
		}
		case "post/image-text":
			if (r.post) {
				return createPost(r);
			}
			break;
		case "post":
		case "post/vote2": {
			Post p = post(r.p("postId"));
			String viewer = r.p("memberId");
			Map<String, Object> j = m("id", p.id, "circleId", p.circleId, "type", p.type, "anonymous", p.anonymous, "place",
					p.place, "createTime", fmt(p.time), "praiseNum", s(p.praises.size()), "praiseFlag",
					p.praises.containsKey(viewer) ? "1" : "0", "member", brief(members.get(p.memberId), "memberId"));
			if (f.equals("post")) {
				j.put("post", m("title", p.text, "content", images(p)));
				return j;
			}
			String mine = p.votes.get(viewer);
			List<Map<String, Object>> opts = new ArrayList<>();
			for (String[] o : p.options) {
				opts.add(m("optionId", o[0], "url", o[1], "voteNum",
						s(p.votes.values().stream().filter(o[0]::equals).count()), "selected", o[0].equals(mine) ? "1" : "0"));
			}
			j.put("title", p.text);
			j.put("vote_total_num", s(p.votes.size()));
			j.put("vote_flag", mine != null ? "1" : "0");
			j.put("options", opts);
			return j;
		}
		case "post/vote": {
			Member x = mem(r.p("memberId"));
			Post p = post(r.p("postId"));
			String opt = r.p("optionId");
			if (!"2".equals(p.type) || p.options.stream().noneMatch(o -> o[0].equals(opt))) {
				throw new Refuse("投票选项不存在");
			}
			if (p.votes.containsKey(x.id)) {
				return m("tips", "已投票");
			}
			p.votes.put(x.id, opt);
			return ok();
		}
		case "praise": {
			Member x = mem(r.p("memberId"));
			Post p = post(r.p("postId"));
			if (p.praises.remove(x.id) == null) {
				p.praises.put(x.id, now());
			}
			return ok();
		}
		case "del": {
			Post p = post(r.p("postId"));
			if (!p.memberId.equals(r.p("memberId"))) {
				throw new Refuse("只能删除自己发布的话题");
			}
			posts.remove(p.id);
			comments.removeIf(k -> k.objId.equals(p.id));
			return ok();
		}
		case "post/created":
		case "post/joined": {
			Member x = mem(r.p("memberId"));
			String type = r.p("type");
			boolean created = f.endsWith("created");
			List<Post> l = posts.values().stream().filter(p -> p.type.equals(type) && (created ? p.memberId.equals(x.id)
					: !p.memberId.equals(x.id) && (p.votes.containsKey(x.id) || p.praises.containsKey(x.id)
					|| lastComment(p.id, x.id) > 0))).collect(Collectors.toList());
			l.sort(Comparator.comparingLong((Post p) -> p.time).reversed());
			return page(l, r, 10, p -> m("post_id", p.id, "circle_id", p.circleId, "title", p.text, "photo",
					"1".equals(p.anonymous) ? srv.picture("anonymous") : members.get(p.memberId).headPhoto, "create_time", fmt(p.time)));
		}
		default:
		}
		throw new Refuse("接口不存在");
	}

	private Object createPost(Req r) {
		Member x = mem(r.p("memberId"));
		Circle c = circleOf(r.p("circleId"));
		String type = r.p("type");
		if (!"1".equals(type) && !"2".equals(type)) {
			throw new Refuse("话题类型不正确");
		}
		BackendServer.Upload main = r.up.get("mainTxt");
		String text = main == null ? "" : new String(main.data, StandardCharsets.UTF_8).trim();
		if (text.isEmpty()) {
			throw new Refuse("请输入内容");
		}
		TreeMap<Integer, BackendServer.Upload> parts = new TreeMap<>();
		String prefix = "1".equals(type) ? "tw_" : "tp_";
		r.up.forEach((k, u) -> {
			if (k.startsWith(prefix) && num(k.substring(3), -1) >= 0) {
				parts.put(num(k.substring(3), -1), u);
			}
		});
		if ("2".equals(type) && parts.size() < 2) {
			throw new Refuse("投票至少需要两个选项");
		}
		for (BackendServer.Upload u : parts.values()) {
			boolean txt = u.filename != null && u.filename.toLowerCase().endsWith(".txt");
			if (!BackendServer.isPicture(u.data) && ("1".equals(type) || !txt)) {
				throw new Refuse("1".equals(type) ? "只能上传图片" : "投票选项只能是文字或图片");
			}
		}
		Post p = new Post();
		p.id = newId();
		p.circleId = c.id;
		p.memberId = x.id;
		p.type = type;
		p.anonymous = "1".equals(r.p("anonymous")) ? "1" : "0";
		p.place = r.p("place") == null ? "" : r.p("place");
		p.text = text;
		p.textUrl = srv.storeText(p.id, text);
		for (Map.Entry<Integer, BackendServer.Upload> e : parts.entrySet()) {
			String url = srv.store(p.id + "_" + e.getKey(), e.getValue());
			if (url.endsWith(".jpg")) {
				int[] wh = BackendServer.size(e.getValue().data);
				p.images.add(new String[] { url, s(wh[0]), s(wh[1]) });
			}
			if ("2".equals(type)) {
				p.options.add(new String[] { newId(), url });
			}
		}
		p.time = now();
		posts.put(p.id, p);
		return ok();
	}

	// ---- im / comment -------------------------------------------------------------------------

	private static final int[] GB = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6,
			0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	/** Upper-case initial (pinyin initial for common Chinese characters); anything else files under Z. */
	static String initial(String nick) {
		if (nick == null || nick.isEmpty()) {
			return "Z";
		}
		char ch = Character.toUpperCase(nick.charAt(0));
		if (ch >= 'A' && ch <= 'Z') {
			return String.valueOf(ch);
		}
		byte[] g = String.valueOf(ch).getBytes(Charset.forName("GB2312"));
		int code = g.length == 2 ? (g[0] & 0xff) << 8 | g[1] & 0xff : 0;
		for (int i = 0; i < GB_LETTERS.length(); i++) {
			if (code >= GB[i] && code < GB[i + 1]) {
				return String.valueOf(GB_LETTERS.charAt(i));
			}
		}
		return "Z";
	}

	private Object im(Req r, String f) {
		Member x = mem(r.p("memberId"));
		if (f.equals("contacts")) {
			Set<String> ids = new LinkedHashSet<>();
			for (String[] e : follows) {
				if (e[0].equals(x.id) || e[1].equals(x.id)) {
					ids.add(e[0].equals(x.id) ? e[1] : e[0]);
				}
			}
			Map<String, Object> groups = new TreeMap<>();
			for (String id : ids) {
				Member y = members.get(id);
				@SuppressWarnings("unchecked")
				List<Object> l = (List<Object>) groups.computeIfAbsent(initial(y.nickName), k -> new ArrayList<>());
				l.add(m("userId", y.imId, "nickName", y.nickName, "headPhoto", y.headPhoto));
			}
			return groups;
		}
		if (!f.equals("collect") && !f.equals("praise")) {
			throw new Refuse("接口不存在");
		}
		String kind = f.equals("collect") ? "comment" : "praise";
		List<Notice> l = notices.stream().filter(n -> n.owner.equals(x.id) && n.kind.equals(kind)).collect(Collectors.toList());
		l.sort(Comparator.comparingLong((Notice n) -> n.time).reversed());
		return page(l, r, 10, n -> {
			Member a = members.get(n.actor);
			Tip t = tips.get(n.tipId);
			return m("oNickName", a.nickName, "oHeadPhoto", a.headPhoto, "content", n.content, "createTime", fmt(n.time),
					"title", t.title, "headPhoto", t.thumbnail, "commentObjId", t.id);
		});
	}

	private List<Comment> commentsOf(String objId) {
		if (!tips.containsKey(objId) && !posts.containsKey(objId)) {
			throw new Refuse("评论对象不存在");
		}
		List<Comment> l = comments.stream().filter(k -> k.objId.equals(objId)).collect(Collectors.toList());
		l.sort(Comparator.comparingLong((Comment k) -> k.time).reversed());
		return l;
	}

	private Object commentJson(Comment k) {
		Member a = members.get(k.memberId);
		return m("commenterId", a.id, "commenterNickName", a.nickName, "commenterHeadPhoto", a.headPhoto,
				"commentContent", k.content, "createTime", fmt(k.time));
	}

	private Object addComment(Req r) {
		if (!r.post) {
			throw new Refuse("接口不存在");
		}
		Member x = mem(r.p("commenterId"));
		String obj = r.p("commentObjectId");
		if (obj == null || !tips.containsKey(obj) && !posts.containsKey(obj)) {
			throw new Refuse("评论对象不存在");
		}
		Comment k = new Comment();
		k.content = r.need("commentContent", "评论内容不能为空");
		k.objId = obj;
		k.memberId = x.id;
		k.type = "reply".equals(r.p("type")) ? "reply" : "comment";
		k.replyTo = r.p("replyToSomeOne");
		k.time = now();
		comments.add(k);
		Tip t = tips.get(obj);
		if (t != null && !t.memberId.equals(x.id)) {
			notice(t, x, "comment", k.content);
		}
		points(x, COMMENT_POINTS, "发表评论");
		return ok();
	}
}
