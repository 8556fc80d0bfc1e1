/*
 * Stand-in for the magazine backend the app talks to (api/*, member/*, note/*, subscription/*, order/*,
 * and the read/, img/, download/ pages). It answers on 127.0.0.1, http and https, for every host name
 * in stubs/backend/hosts. Content comes from data.json; members, notes, comments, orders and feedback
 * live in memory for the run.
 * Usage: java backend.MagazineServer data.json server.p12 [httpPort [httpsPort]]
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class MagazineServer {

	static final String READ = "http://app.reader.example/read/article/";
	static JsonObject data;
	static JsonArray members, notes, orders = new JsonArray(), feedback = new JsonArray();
	static int seq = 1000;
	static byte[] png;
	static Gson gson = new Gson();

	/** A failed request: answered with the error envelope. */
	static class Fail extends Exception {
		Fail(String msg) {
			super(msg);
		}
	}

	public static void main(String[] args) throws Exception {
		data = JsonParser.parseReader(new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)).getAsJsonObject();
		members = data.getAsJsonArray("members");
		notes = data.getAsJsonArray("notes");
		png = Files.readAllBytes(Paths.get(args[0]).resolveSibling("placeholder.png"));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(args[1]), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 2 ? Integer.parseInt(args[2]) : 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", args.length > 3 ? Integer.parseInt(args[3]) : 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		http.createContext("/", MagazineServer::handle);
		https.createContext("/", MagazineServer::handle);
		http.start();
		https.start();
		System.out.println("backend ready");
		System.out.flush();
	}

	static synchronized void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			InputStream in = ex.getRequestBody();
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", png);
			} else if (path.equals("/download/app.apk")) {
				send(ex, 200, "application/vnd.android.package-archive", "PK stand-in apk".getBytes());
			} else if (path.startsWith("/read/")) {
				String html = html(path);
				send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "<html><body>404</body></html>" : html).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/api/")) {
				JsonObject p = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
				JsonObject env = new JsonObject();
				try {
					JsonElement res = api(path.substring(5), p);
					env.addProperty("status", "success");
					env.add("resource", res);
				} catch (Fail f) {
					JsonObject err = new JsonObject();
					err.addProperty("errorDescription", f.getMessage());
					env.addProperty("status", "error");
					env.add("error", err);
				}
				send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes());
			} catch (Exception ignored) {
			}
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	static JsonElement api(String op, JsonObject p) throws Fail {
		String member = s(p, "member_id");
		JsonArray list = new JsonArray();
		switch (op) {
		case "api/magList":
			if (s(p, "showIndex") == null)
				return data.get("magazines");
			for (JsonElement m : data.getAsJsonArray("magazines")) {
				List<JsonObject> iss = issuesOf(s(m, "id"));
				JsonObject ni = new JsonObject();
				ni.add("latestIssue", iss.isEmpty() ? null : index(iss.get(iss.size() - 1), member));
				list.add(ni);
			}
			return list;
		case "api/issueList": {
			// from_time and to_time are "yyyy-MM-dd" like publish_time, so they compare as text.
			for (JsonObject i : issuesOf(s(p, "mag_id")))
				if (s(i, "publish_time").compareTo(s(p, "from_time")) >= 0 && s(i, "publish_time").compareTo(s(p, "to_time")) <= 0)
					list.add(issueOut(i, member));
			JsonObject o = new JsonObject();
			o.add("issues", list);
			return o;
		}
		case "api/issueIndex":
			return index(issue(s(p, "id")), member);
		case "api/nextIssue": {
			JsonObject i = issue(s(p, "issue_id"));
			List<JsonObject> iss = issuesOf(s(i, "mag_id"));
			int n = iss.indexOf(i) + Integer.parseInt(s(p, "dir"));
			return n < 0 || n >= iss.size() ? null : index(iss.get(n), member);
		}
		case "api/issueInfo":
			return issueOut(issue(s(p, "id")), member);
		case "api/authorList":
			for (JsonElement a : data.getAsJsonArray("authors")) {
				JsonObject o = authorOut(a.getAsJsonObject());
				JsonArray latest = new JsonArray();
				for (JsonObject art : articlesBy(s(a, "name")))
					if (latest.size() < 2)
						latest.add(s(art, "title"));
				o.add("latestArticles", latest);
				list.add(o);
			}
			return list;
		case "api/authorArticles": {
			JsonObject a = find(data.getAsJsonArray("authors"), "id", s(p, "id"), "作者不存在");
			for (JsonObject art : articlesBy(s(a, "name")))
				list.add(articleOut(art, member));
			JsonObject o = new JsonObject();
			o.add("author", authorOut(a));
			o.add("articles", list);
			o.add("slides", slides(a, member));
			return o;
		}
		case "api/appLatestVersion":
			return data.get("appVersion");
		case "api/sendFeedback":
			feedback.add(p);
			return null;
		case "member/signup":
			for (JsonElement m : members)
				if (s(m, "email").equals(s(p, "email")))
					throw new Fail("该邮箱已被注册");
			JsonObject m = new JsonObject();
			m.addProperty("id", String.valueOf(++seq));
			for (String k : new String[] { "email", "password", "nickname", "phone" })
				m.addProperty(k, s(p, k) == null ? "" : s(p, k));
			members.add(m);
			return userOut(m);
		case "member/login":
			m = member("email", s(p, "email"), "邮箱或密码错误");
			if (!s(m, "password").equals(s(p, "password")))
				throw new Fail("邮箱或密码错误");
			return userOut(m);
		case "member/password":
			m = member("email", s(p, "email"), "原密码错误");
			if (!s(m, "password").equals(s(p, "old_password")) || s(p, "new_password") == null)
				throw new Fail("原密码错误");
			m.addProperty("password", s(p, "new_password"));
			return null;
		case "member/update":
			m = member("email", s(p, "email"), "用户不存在");
			m.addProperty("nickname", s(p, "nickname"));
			return userOut(m);
		case "member/resetPassword":
			// A real server would mail or text a new password; the stand-in only checks the key.
			try {
				member("email", s(p, "key"), null);
			} catch (Fail f) {
				member("phone", s(p, "key"), "该邮箱或手机号未注册");
			}
			return null;
		case "member/connectPhone":
			m = member("email", s(p, "email"), "用户不存在");
			m.addProperty("phone", s(p, "key"));
			return userOut(m);
		case "note/add": {
			m = member("id", member, "请先登录");
			article(s(p, "article_id"));
			JsonObject n = new JsonObject();
			n.addProperty("id", String.valueOf(++seq));
			n.addProperty("member_id", member);
			n.addProperty("article_id", s(p, "article_id"));
			n.addProperty("content", s(p, "note"));
			n.addProperty("create_time", now());
			n.add("comments", new JsonArray());
			// The note is the marked text; a remark given with it becomes its first comment.
			if (s(p, "comment") != null && !s(p, "comment").equals(""))
				addComment(n, member, s(p, "comment"));
			notes.add(n);
			return noteOut(n, member);
		}
		case "note/remove": {
			JsonObject n = find(notes, "id", s(p, "note_id"), "笔记不存在");
			if (!s(n, "member_id").equals(member))
				throw new Fail("只能删除自己的笔记");
			notes.remove(n);
			return null;
		}
		case "note/hot": {
			List<JsonObject> l = all(notes);
			l.sort(Comparator.comparingInt((JsonObject n) -> -n.getAsJsonArray("comments").size()));
			return page(l, p, member);
		}
		case "note/nlist": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject n : all(notes))
				if (s(n, "member_id").equals(member))
					l.add(0, n);
			JsonObject o = new JsonObject();
			o.add("notes", page(l, p, member));
			return o;
		}
		case "note/articleNotes": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject n : all(notes))
				if (s(n, "article_id").equals(s(p, "article_id")))
					l.add(0, n);
			return page(l, p, member);
		}
		case "note/view": {
			JsonObject o = new JsonObject();
			o.add("note", noteOut(find(notes, "id", s(p, "note_id"), "笔记不存在"), member));
			return o;
		}
		case "note/comment": {
			JsonObject n = find(notes, "id", s(p, "note_id"), "笔记不存在");
			member("id", member, "请先登录");
			addComment(n, member, s(p, "comment"));
			JsonObject o = new JsonObject();
			o.add("note", noteOut(n, member));
			return o;
		}
		case "subscription/products": {
			JsonObject i = issue(s(p, "issue_id"));
			for (String label : new String[] { "danben", "baoyue" }) {
				JsonObject o = new JsonObject();
				JsonArray subs = data.getAsJsonObject("products").getAsJsonArray(label).deepCopy();
				if (label.equals("danben"))
					for (JsonElement sub : subs)
						sub.getAsJsonObject().addProperty("timerange", s(i, "title"));
				o.addProperty("label", label);
				o.add("subs", subs);
				list.add(o);
			}
			return list;
		}
		case "subscription/subList":
			for (JsonElement i : data.getAsJsonArray("issues"))
				if (covered(member, i.getAsJsonObject()))
					list.add(issueOut(i.getAsJsonObject(), member));
			return list;
		case "order/newOrder": {
			m = member("id", member, "请先登录");
			JsonObject i = issue(s(p, "issue_id"));
			JsonArray subs = data.getAsJsonObject("products").getAsJsonArray(String.valueOf(s(p, "label")));
			JsonObject sub = find(subs == null ? new JsonArray() : subs, "id", s(p, "product_id"), "产品不存在");
			JsonObject o = new JsonObject();
			o.addProperty("out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq));
			o.addProperty("subject", magName(s(i, "mag_id")) + " " + s(i, "title"));
			o.addProperty("body", s(sub, "name") + (s(sub, "timerange").equals("") ? "" : " " + s(sub, "timerange")));
			o.addProperty("total_fee", s(sub, "price"));
			JsonObject order = o.deepCopy();
			order.addProperty("member_id", member);
			order.addProperty("issue_id", s(i, "id"));
			order.addProperty("mag_id", s(i, "mag_id"));
			order.addProperty("label", s(p, "label"));
			order.addProperty("paid", false);
			orders.add(order);
			return o;
		}
		case "order/alipayReturn": {
			Matcher mt = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(String.valueOf(s(p, "result")));
			JsonObject order = find(orders, "out_trade_no", mt.find() ? mt.group(1) : null, "订单不存在");
			if (!String.valueOf(s(p, "resultStatus")).replaceAll("[{}]", "").equals("9000"))
				throw new Fail("支付未完成");
			order.addProperty("paid", true);
			return null;
		}
		}
		throw new Fail("未知的请求: " + op);
	}

	/** An issue is covered for a member by a paid danben order of it, or a paid baoyue order of its magazine (any issue, any period). */
	static boolean covered(String member, JsonObject issue) {
		for (JsonElement o : orders)
			if (o.getAsJsonObject().get("paid").getAsBoolean() && s(o, "member_id").equals(member)
					&& (s(o, "label").equals("danben") ? s(o, "issue_id").equals(s(issue, "id")) : s(o, "mag_id").equals(s(issue, "mag_id"))))
				return true;
		return false;
	}

	static boolean charging(JsonObject issue) {
		for (JsonElement sec : issue.getAsJsonArray("sections"))
			for (JsonElement a : sec.getAsJsonObject().getAsJsonArray("articles"))
				if (s(a, "isCharging").equals("1"))
					return true;
		return false;
	}

	static JsonObject issueOut(JsonObject i, String member) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "id", "mag_id", "title", "subtitle", "intro", "coverUrl", "publish_time" })
			o.add(k, i.get(k));
		o.addProperty("paywall", charging(i) && !covered(member, i) ? "1" : "0");
		return o;
	}

	static JsonObject index(JsonObject i, String member) throws Fail {
		JsonObject o = new JsonObject();
		JsonArray secs = new JsonArray();
		for (JsonElement sec : i.getAsJsonArray("sections")) {
			JsonObject so = new JsonObject();
			JsonArray arts = new JsonArray();
			for (JsonElement a : sec.getAsJsonObject().getAsJsonArray("articles"))
				arts.add(articleOut(a.getAsJsonObject(), member));
			so.add("name", sec.getAsJsonObject().get("name"));
			so.add("articles", arts);
			secs.add(so);
		}
		o.add("issue", issueOut(i, member));
		o.add("sections", secs);
		o.add("slides", slides(i, member));
		return o;
	}

	/** The article with the fields its issue gives it; the paywall banner is dropped once the member has paid for the issue. */
	static JsonObject articleOut(JsonObject a, String member) {
		JsonObject i = issueOfArticle(s(a, "id"));
		JsonObject o = a.deepCopy();
		o.addProperty("readUrl", READ + s(a, "id"));
		o.addProperty("issueId", s(i, "id"));
		o.addProperty("issueTitle", s(i, "title"));
		o.addProperty("publish_time", s(i, "publish_time"));
		if (covered(member, i))
			o.remove("paywallBanner");
		return o;
	}

	static JsonArray slides(JsonObject owner, String member) throws Fail {
		JsonArray l = new JsonArray();
		for (JsonElement e : owner.getAsJsonArray("slides")) {
			JsonObject sl = e.getAsJsonObject().deepCopy();
			sl.remove("article_id");
			if (s(e, "article_id") != null)
				sl.add("object", articleOut(article(s(e, "article_id")), member));
			l.add(sl);
		}
		return l;
	}

	static JsonObject authorOut(JsonObject a) {
		JsonObject o = a.deepCopy();
		o.remove("slides");
		return o;
	}

	static JsonObject userOut(JsonObject m) {
		JsonObject o = m.deepCopy();
		o.remove("password");
		return o;
	}

	static JsonObject noteOut(JsonObject n, String member) throws Fail {
		JsonObject o = new JsonObject();
		JsonArray cl = new JsonArray();
		for (JsonElement c : n.getAsJsonArray("comments")) {
			JsonObject co = new JsonObject();
			co.add("content", c.getAsJsonObject().get("content"));
			co.add("create_time", c.getAsJsonObject().get("create_time"));
			co.add("memberInfo", userOrNull(s(c, "member_id")));
			cl.add(co);
		}
		o.add("id", n.get("id"));
		o.add("content", n.get("content"));
		o.add("create_time", n.get("create_time"));
		o.addProperty("commentCount", cl.size());
		o.add("memberInfo", userOrNull(s(n, "member_id")));
		o.add("articleInfo", articleOut(article(s(n, "article_id")), member));
		o.add("commentList", cl);
		return o;
	}

	static JsonObject userOrNull(String id) {
		try {
			return userOut(member("id", id, ""));
		} catch (Fail f) {
			return null;
		}
	}

	static void addComment(JsonObject n, String member, String text) {
		JsonObject c = new JsonObject();
		c.addProperty("member_id", member);
		c.addProperty("content", text);
		c.addProperty("create_time", now());
		n.getAsJsonArray("comments").add(c);
	}

	/** offset and limit (strings) of a list, each note made for the wire. */
	static JsonArray page(List<JsonObject> l, JsonObject p, String member) throws Fail {
		int off = s(p, "offset") == null ? 0 : Integer.parseInt(s(p, "offset"));
		int lim = s(p, "limit") == null ? l.size() : Integer.parseInt(s(p, "limit"));
		JsonArray a = new JsonArray();
		for (int k = off; k < l.size() && k < off + lim; k++)
			a.add(noteOut(l.get(k), member));
		return a;
	}

	/** A magazine's issues, oldest first. */
	static List<JsonObject> issuesOf(String magId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject i : all(data.getAsJsonArray("issues")))
			if (s(i, "mag_id").equals(magId))
				l.add(i);
		l.sort(Comparator.comparing((JsonObject i) -> s(i, "publish_time")));
		return l;
	}

	/** An author's articles, newest first. */
	static List<JsonObject> articlesBy(String name) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject i : all(data.getAsJsonArray("issues")))
			for (JsonElement sec : i.getAsJsonArray("sections"))
				for (JsonElement a : sec.getAsJsonObject().getAsJsonArray("articles"))
					if (s(a, "authorName").equals(name))
						l.add(a.getAsJsonObject());
		l.sort(Comparator.comparing((JsonObject a) -> s(issueOfArticle(s(a, "id")), "publish_time")).reversed());
		return l;
	}

	static JsonObject issueOfArticle(String id) {
		for (JsonObject i : all(data.getAsJsonArray("issues")))
			for (JsonElement sec : i.getAsJsonArray("sections"))
				for (JsonElement a : sec.getAsJsonObject().getAsJsonArray("articles"))
					if (s(a, "id").equals(id))
						return i;
		return null;
	}

	static JsonObject article(String id) throws Fail {
		JsonObject i = issueOfArticle(id);
		if (i == null)
			throw new Fail("文章不存在");
		for (JsonElement sec : i.getAsJsonArray("sections"))
			for (JsonElement a : sec.getAsJsonObject().getAsJsonArray("articles"))
				if (s(a, "id").equals(id))
					return a.getAsJsonObject();
		return null;
	}

	static JsonObject issue(String id) throws Fail {
		return find(data.getAsJsonArray("issues"), "id", id, "期刊不存在");
	}

	static JsonObject member(String key, String value, String error) throws Fail {
		return find(members, key, value, error);
	}

	static String magName(String id) {
		for (JsonElement m : data.getAsJsonArray("magazines"))
			if (s(m, "id").equals(id))
				return s(m, "name");
		return "";
	}

	static JsonObject find(JsonArray a, String key, String value, String error) throws Fail {
		for (JsonElement e : a)
			if (value != null && value.equals(s(e, key)))
				return e.getAsJsonObject();
		throw new Fail(error);
	}

	static List<JsonObject> all(JsonArray a) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : a)
			l.add(e.getAsJsonObject());
		return l;
	}

	static String s(JsonElement o, String key) {
		JsonElement e = o.getAsJsonObject().get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String html(String path) {
		String head = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>";
		if (path.startsWith("/read/article/")) {
			String id = path.substring("/read/article/".length());
			JsonObject i = issueOfArticle(id);
			if (i == null)
				return null;
			JsonObject a;
			try {
				a = article(id);
			} catch (Fail f) {
				return null;
			}
			return head + s(a, "title") + "</title></head><body><h2>" + s(a, "title") + "</h2><p>" + s(a, "authorName") + " · "
					+ magName(s(i, "mag_id")) + " " + s(i, "title") + " · " + s(i, "publish_time") + "</p><p><b>" + s(a, "intro")
					+ "</b></p><p>本文刊登于《" + magName(s(i, "mag_id")) + "》" + s(i, "title") + "“" + s(i, "subtitle") + "”。"
					+ "作者" + s(a, "authorName") + "用几个月的时间走访、记录，写下了“" + s(a, "title") + "”背后的人和事。</p>"
					+ "<p>欢迎在文章中划出喜欢的句子，写下你的笔记，与其他读者交流。</p></body></html>";
		}
		if (path.equals("/read/about/agreement"))
			return head + "用户协议</title></head><body><h2>用户协议</h2><p>1. 注册时请填写真实有效的邮箱，一个邮箱只能注册一个账号。</p>"
					+ "<p>2. 请妥善保管你的密码，因密码泄露造成的损失由用户自行承担。</p><p>3. 用户发表的笔记和评论不得含有违法或侵权内容。</p>"
					+ "<p>4. 付费内容仅供购买者本人阅读，不得转载或传播。</p></body></html>";
		if (path.equals("/read/about/us")) {
			StringBuilder mags = new StringBuilder();
			for (JsonElement m : data.getAsJsonArray("magazines"))
				mags.append("《").append(s(m, "name")).append("》");
			return head + "关于我们</title></head><body><h2>关于我们</h2><p>这里可以阅读" + mags + "的每一期内容，收藏文章、写笔记、与其他读者交流。</p>"
					+ "<p>意见与建议请在设置中的“意见反馈”告诉我们。</p></body></html>";
		}
		return null;
	}
}
