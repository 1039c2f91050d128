/*
 * A small replacement of the app's server, for running and testing the app on this machine: it
 * answers every call of RequestMaker on 127.0.0.1 with the JSON the app's beans read, working on
 * in-memory state seeded from seed.json (shipped next to this file), and serves the images, the
 * uploaded pictures, the product pages and the update file by URL. Each start re-seeds the state.
 * Run: java backend.BackendServer [port]   (port 8765 by default; runs until killed)
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The backend replacement: an HTTP server on 127.0.0.1 over in-memory state seeded from seed.json.
 */
public class BackendServer {

	private static final int PAGE_SIZE = 20;

	private final HttpServer server;
	private final JSONObject seed;
	private final List<JSONObject> users, products, exchanges, cities, tasks, bills, messages;
	private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int nextId = 1000;

	/** An uploaded file of a multipart request. */
	private static class Part {
		String fileName;
		byte[] data;
	}

	/** A refused call: answered with errCode 1 and this message. */
	private static class Refused extends RuntimeException {
		Refused(String msg) {
			super(msg);
		}
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("backend: http://127.0.0.1:" + port + "/");
	}

	/** Starts a server with freshly seeded state on 127.0.0.1:port. */
	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private BackendServer(int port) throws IOException {
		seed = JSON.parseObject(new String(read("seed.json"), StandardCharsets.UTF_8));
		users = list("users");
		products = list("products");
		exchanges = list("exchanges");
		cities = list("cities");
		tasks = list("tasks");
		bills = list("bills");
		messages = list("messages");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private List<JSONObject> list(String key) {
		return new ArrayList<JSONObject>(seed.getJSONArray(key).toJavaList(JSONObject.class));
	}

	/** A shipped file: from the class path (backend/NAME), else from stubs/backend/NAME. */
	private static byte[] read(String name) throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream(name);
		if (in != null) {
			try {
				return in.readAllBytes();
			} finally {
				in.close();
			}
		}
		File file = new File("stubs/backend/" + name);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		String host = ex.getRequestHeaders().getFirst("Host");
		host = "http://" + (host == null ? "127.0.0.1:" + server.getAddress().getPort() : host) + "/";
		try {
			if (path.startsWith("img/") || path.startsWith("upload/") || path.startsWith("page/")
					|| path.startsWith("download/")) {
				serveFile(ex, path);
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			List<Part> files = new ArrayList<Part>();
			readParams(ex, p, files);
			JSONObject answer;
			try {
				answer = call(path, p, files, host);
			} catch (Refused r) {
				answer = fail(r.getMessage());
			}
			send(ex, answer == null ? 404 : 200, "application/json; charset=UTF-8",
					(answer == null ? fail("接口不存在") : answer).toJSONString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=UTF-8",
					fail("服务器错误").toJSONString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** Form fields of a urlencoded body (and the query), or the text parts and files of a multipart one. */
	private static void readParams(HttpExchange ex, Map<String, String> p, List<Part> files) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		decodeForm(ex.getRequestURI().getRawQuery(), p);
		if (type == null || !type.startsWith("multipart/form-data")) {
			decodeForm(new String(body, StandardCharsets.UTF_8), p);
			return;
		}
		String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			int next = indexOf(body, sep, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String fileName = attribute(head, "filename");
			if (fileName != null) {
				Part part = new Part();
				part.fileName = fileName;
				part.data = content;
				files.add(part);
			} else {
				p.put(attribute(head, "name"), new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static void decodeForm(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static String attribute(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		String name = path.substring(path.indexOf('/') + 1);
		byte[] data = null;
		String type = name.endsWith(".png") ? "image/png" : "image/jpeg";
		if (path.startsWith("img/")) {
			data = read(path);
		} else if (path.startsWith("upload/")) {
			data = uploads.get(name);
		} else if (path.startsWith("page/")) {
			data = page(name);
			type = "text/html; charset=UTF-8";
		} else if (name.equals(seed.getJSONObject("version").getString("file"))) {
			data = updateFile();
			type = "application/vnd.android.package-archive";
		}
		if (data == null) {
			send(ex, 404, "text/plain; charset=UTF-8", "没有该文件".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, type, data);
		}
	}

	/** The detail page (page/ID/detail) or the task page (page/ID/task) of a product. */
	private byte[] page(String name) {
		String[] parts = name.split("/");
		JSONObject product = find(products, "productId", parts[0]);
		if (product == null || parts.length < 2) {
			return null;
		}
		String body = "detail".equals(parts[1])
				? "<p>" + product.getString("productH2") + "</p><p>奖励 " + product.get("productPrice") + " 元，剩余 "
						+ product.get("productLimitCount") + " 次</p>"
				: "<p>请按以下步骤完成任务：</p><pre>" + product.getString("productRuleDesc") + "</pre>";
		return ("<html><head><meta charset=\"UTF-8\"><title>" + product.getString("productH1") + "</title></head><body><h3>"
				+ product.getString("productH1") + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** The update package: a zip holding the version's notes. */
	private byte[] updateFile() throws IOException {
		JSONObject version = seed.getJSONObject("version");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("README.txt"));
		zip.write(("任务树 " + version.getString("appVersion") + "\n" + version.getString("content"))
				.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------- calls

	/** Answers one call; null for an unknown path. */
	private JSONObject call(String path, Map<String, String> p, List<Part> files, String host) {
		switch (path) {
		case "user/login": {
			JSONObject user = find(users, "userPhone", p.get("phone"));
			if (user == null) {
				throw new Refused("该手机号未注册");
			}
			if (!user.getString("password").equals(p.get("password"))) {
				throw new Refused("密码错误");
			}
			user.put("token", UUID.randomUUID().toString());
			return ok("登录成功").fluentPut("info", loginInfo(user, host));
		}
		case "user/save": {
			JSONObject user = user(p);
			if (!empty(p.get("userName"))) {
				user.put("userName", p.get("userName"));
			}
			if (!empty(p.get("alipayAccount"))) {
				user.put("alipayAccount", p.get("alipayAccount"));
			}
			if (!files.isEmpty()) {
				user.put("userImage", keep(files.get(0)));
			}
			return ok("保存成功").fluentPut("info", loginInfo(user, host));
		}
		case "user/mine": {
			JSONObject user = user(p);
			double task = earned(user), master = masterAmount(user);
			return ok("").fluentPut("info", new JSONObject().fluentPut("taskSumPrice", task)
					.fluentPut("masertSumPrice", master).fluentPut("allSumPrice", round(task + master))
					.fluentPut("userAccountAmount", user.getDoubleValue("accountAmount")));
		}
		case "account/amount": {
			JSONObject user = user(p);
			return ok("").fluentPut("info", amount(user));
		}
		case "product/home": {
			// A product with f_regionid is offered only in those cities; with no cityId, all are.
			String city = p.get("cityId");
			List<JSONObject> offered = products.stream().filter(x -> empty(city) || x.getJSONArray("f_regionid") == null
					|| x.getJSONArray("f_regionid").contains(city)).collect(Collectors.toList());
			JSONObject info = new JSONObject();
			info.put("feedList", page(offered, p).stream().map(x -> product(x, host)).collect(Collectors.toList()));
			info.put("focusList", offered.stream().filter(x -> x.getBooleanValue("focus")).map(x -> product(x, host))
					.collect(Collectors.toList()));
			return ok("").fluentPut("info", info);
		}
		case "product/details": {
			JSONObject product = product(p);
			JSONObject info = product(product, host);
			JSONObject task = task(p.get("userId"), product.getString("productId"));
			if (task != null) {
				List<JSONObject> vouchers = new ArrayList<JSONObject>();
				for (String image : task.getJSONArray("vouchers").toJavaList(String.class)) {
					vouchers.add(new JSONObject().fluentPut("voucherId", task.getString("taskId") + "-" + vouchers.size())
							.fluentPut("voucherImagePath", url(image, host)));
				}
				info.put("userTask", new JSONObject().fluentPut("taskId", task.getString("taskId"))
						.fluentPut("taskStatus", task.getString("taskStatus"))
						.fluentPut("vouchers", vouchers.isEmpty() ? null : vouchers));
			}
			return ok("").fluentPut("info", info);
		}
		case "task/add": {
			JSONObject user = user(p), product = product(p);
			if (task(user.getString("userId"), product.getString("productId")) != null) {
				throw new Refused("您已领取过该任务");
			}
			if (product.getIntValue("productLimitCount") <= 0) {
				throw new Refused("该任务已被领完");
			}
			product.put("productLimitCount", product.getIntValue("productLimitCount") - 1);
			tasks.add(0, new JSONObject().fluentPut("taskId", "t" + nextId++).fluentPut("userId", user.getString("userId"))
					.fluentPut("productId", product.getString("productId")).fluentPut("taskStatus", "INIT")
					.fluentPut("vouchers", new JSONArray()).fluentPut("createTime", now()));
			return ok("添加任务成功");
		}
		case "task/commit": {
			JSONObject user = user(p), product = product(p);
			JSONObject task = task(user.getString("userId"), product.getString("productId"));
			if (task == null) {
				throw new Refused("请先点击去完成领取任务");
			}
			if ("SUCCESS".equals(task.getString("taskStatus"))) {
				throw new Refused("该任务已完成");
			}
			for (Part file : files) {
				task.getJSONArray("vouchers").add(keep(file));
			}
			task.put("taskStatus", "PROCESS");
			return ok("提交成功");
		}
		case "task/list": {
			JSONObject user = user(p);
			String status = p.get("status");
			List<JSONObject> mine = mine(tasks, user, x -> empty(status) || status.equals(x.getString("taskStatus")));
			List<JSONObject> info = new ArrayList<JSONObject>();
			for (JSONObject task : page(mine, p)) {
				JSONObject product = find(products, "productId", task.getString("productId"));
				info.add(new JSONObject().fluentPut("taskId", task.getString("taskId"))
						.fluentPut("productId", product.getString("productId")).fluentPut("taskStatus", task.getString("taskStatus"))
						.fluentPut("productPrice", product.get("productPrice")).fluentPut("productH1", product.getString("productH1"))
						.fluentPut("productImagePath", url(product.getString("productImagePath"), host)));
			}
			return ok("").fluentPut("info", info);
		}
		case "task/delete":
			return delete(tasks, "taskId", p, "该任务不存在");
		case "region/city": {
			String name = strip(p.get("name"));
			for (JSONObject city : cities) {
				if (strip(city.getString("city")).equals(name)) {
					return ok("").fluentPut("region", new JSONObject().fluentPut("fLocalname", city.getString("city"))
							.fluentPut("fRegionid", city.getString("f_regionid")));
				}
			}
			throw new Refused("未找到该城市");
		}
		case "region/cityList": {
			JSONObject answer = ok("");
			for (char c = 'A'; c <= 'Z'; c++) {
				String letter = String.valueOf(c);
				List<JSONObject> under = cities.stream().filter(x -> letter.equals(x.getString("py")))
						.collect(Collectors.toList());
				if (!under.isEmpty()) {
					answer.put(letter, under);
				}
			}
			return answer;
		}
		case "exchange/list": {
			user(p);
			List<JSONObject> info = new ArrayList<JSONObject>();
			for (JSONObject item : page(exchanges, p)) {
				JSONObject x = (JSONObject) item.clone();
				x.put("exchangeProductImagePath", url(item.getString("exchangeProductImagePath"), host));
				info.add(x);
			}
			return ok("").fluentPut("info", info);
		}
		case "exchange/exchange": {
			JSONObject user = user(p), item = find(exchanges, "exchangeId", p.get("exchangeId"));
			if (item == null) {
				throw new Refused("该兑换项不存在");
			}
			if (item.getIntValue("exchangeLimitCount") <= 0) {
				throw new Refused("该券已兑换完");
			}
			double price = item.getDoubleValue("exchangeCutPrice");
			if (user.getDoubleValue("accountAmount") < price) {
				throw new Refused("余额不足");
			}
			user.put("accountAmount", round(user.getDoubleValue("accountAmount") - price));
			item.put("exchangeLimitCount", item.getIntValue("exchangeLimitCount") - 1);
			String time = now();
			bills.add(0, new JSONObject().fluentPut("billId", "b" + nextId++).fluentPut("userId", user.getString("userId"))
					.fluentPut("bilName", "兑换" + item.getString("exchangeH1")).fluentPut("billPrice", price)
					.fluentPut("billSourceImagePath", item.getString("exchangeProductImagePath"))
					.fluentPut("Billtype", "OUT").fluentPut("createTime", time));
			messages.add(0, new JSONObject().fluentPut("messageId", "m" + nextId++).fluentPut("userId", user.getString("userId"))
					.fluentPut("exchangeId", item.getString("exchangeId")).fluentPut("messageStatus", "INIT")
					.fluentPut("createTime", time));
			return ok("兑换成功").fluentPut("info", amount(user));
		}
		case "bill/list": {
			List<JSONObject> info = new ArrayList<JSONObject>();
			for (JSONObject bill : page(mine(bills, user(p), x -> true), p)) {
				JSONObject x = (JSONObject) bill.clone();
				x.remove("userId");
				x.put("billSourceImagePath", url(bill.getString("billSourceImagePath"), host));
				info.add(x);
			}
			return ok("").fluentPut("info", info);
		}
		case "bill/delete":
			return delete(bills, "billId", p, "该账单不存在");
		case "message/list": {
			List<JSONObject> info = new ArrayList<JSONObject>();
			for (JSONObject message : page(mine(messages, user(p), x -> true), p)) {
				JSONObject item = find(exchanges, "exchangeId", message.getString("exchangeId"));
				info.add(new JSONObject().fluentPut("messageId", message.getString("messageId"))
						.fluentPut("messageStatus", message.getString("messageStatus"))
						.fluentPut("createTime", message.getString("createTime"))
						.fluentPut("product", new JSONObject().fluentPut("exchangeH1", item.getString("exchangeH1"))
								.fluentPut("exchangeProductImagepath", url(item.getString("exchangeProductImagePath"), host))));
			}
			return ok("").fluentPut("info", info);
		}
		case "message/delete":
			return delete(messages, "messageId", p, "该消息不存在");
		case "feedback/add":
			feedbacks.add(new JSONObject().fluentPut("userId", p.get("userId")).fluentPut("msg", p.get("msg"))
					.fluentPut("createTime", now()));
			return ok("提交成功");
		case "version/latest": {
			JSONObject version = seed.getJSONObject("version");
			if (!version.getString("type").equalsIgnoreCase(p.get("type"))) {
				throw new Refused("暂无该平台的版本");
			}
			return ok("").fluentPut("info", new JSONObject().fluentPut("type", version.getString("type"))
					.fluentPut("appVersion", version.getString("appVersion")).fluentPut("content", version.getString("content"))
					.fluentPut("url", host + "download/" + version.getString("file")));
		}
		case "master/info": {
			JSONObject user = user(p), rule = seed.getJSONObject("masterRule"), product = seed.getJSONObject("masterProduct");
			JSONObject master = new JSONObject().fluentPut("productH1", product.getString("productH1"))
					.fluentPut("productImagePath", url(product.getString("productImagePath"), host))
					.fluentPut("tsMasterRule", rule);
			return ok("").fluentPut("info", new JSONObject().fluentPut("masterAmount", masterAmount(user))
					.fluentPut("childCount", children(user).size() + "").fluentPut("grandsonCount", grandsons(user).size() + "")
					.fluentPut("masterProduct", master));
		}
		case "master/list": {
			JSONObject user = user(p);
			List<JSONObject> info = new ArrayList<JSONObject>();
			for (JSONObject tudi : page("GRANDSON".equals(p.get("type")) ? grandsons(user) : children(user), p)) {
				info.add(new JSONObject().fluentPut("createTime", tudi.getString("createTime"))
						.fluentPut("user", new JSONObject().fluentPut("userId", tudi.getString("userId"))
								.fluentPut("userPhone", tudi.getString("userPhone")).fluentPut("userName", tudi.getString("userName"))
								.fluentPut("userImage", url(tudi.getString("userImage"), host))));
			}
			return ok("").fluentPut("info", info);
		}
		case "master/delete": {
			JSONObject user = user(p);
			JSONObject tudi = find("GRANDSON".equals(p.get("type")) ? grandsons(user) : children(user), "userId", p.get("tudiId"));
			if (tudi == null) {
				throw new Refused("没有该徒弟");
			}
			if ("GRANDSON".equals(p.get("type"))) {
				// A grandson stays his own master's apprentice; this user only stops counting him.
				if (user.getJSONArray("dropped") == null) {
					user.put("dropped", new JSONArray());
				}
				user.getJSONArray("dropped").add(tudi.getString("userId"));
			} else {
				tudi.put("master", "");
			}
			return ok("删除成功");
		}
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- state helpers

	private static JSONObject ok(String msg) {
		return new JSONObject().fluentPut("errCode", 0).fluentPut("msg", msg);
	}

	private static JSONObject fail(String msg) {
		return new JSONObject().fluentPut("errCode", 1).fluentPut("msg", msg);
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject x : list) {
			if (x.getString(key).equals(value)) {
				return x;
			}
		}
		return null;
	}

	private JSONObject user(Map<String, String> p) {
		JSONObject user = find(users, "userId", p.get("userId"));
		if (user == null) {
			throw new Refused("用户不存在");
		}
		return user;
	}

	private JSONObject product(Map<String, String> p) {
		JSONObject product = find(products, "productId", p.get("productId"));
		if (product == null) {
			throw new Refused("该任务不存在");
		}
		return product;
	}

	private JSONObject task(String userId, String productId) {
		for (JSONObject task : tasks) {
			if (task.getString("userId").equals(userId) && task.getString("productId").equals(productId)) {
				return task;
			}
		}
		return null;
	}

	/** The entries of this user, newest first as the lists are kept. */
	private static List<JSONObject> mine(List<JSONObject> list, JSONObject user, Predicate<JSONObject> filter) {
		return list.stream().filter(x -> x.getString("userId").equals(user.getString("userId")) && filter.test(x))
				.collect(Collectors.toList());
	}

	/** Removes the user's entry with the id given under key. */
	private JSONObject delete(List<JSONObject> list, String key, Map<String, String> p, String missing) {
		JSONObject user = user(p);
		JSONObject x = find(mine(list, user, y -> true), key, p.get(key));
		if (x == null) {
			throw new Refused(missing);
		}
		list.remove(x);
		return ok("删除成功");
	}

	/** Page number start (0, 1, ...) of 20 entries. */
	private static List<JSONObject> page(List<JSONObject> list, Map<String, String> p) {
		int start = empty(p.get("start")) ? 0 : Integer.parseInt(p.get("start"));
		int from = Math.min(start * PAGE_SIZE, list.size());
		return list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
	}

	private List<JSONObject> children(JSONObject user) {
		return users.stream().filter(x -> user.getString("userId").equals(x.getString("master")))
				.collect(Collectors.toList());
	}

	private List<JSONObject> grandsons(JSONObject user) {
		List<String> dropped = user.getJSONArray("dropped") == null ? new ArrayList<String>()
				: user.getJSONArray("dropped").toJavaList(String.class);
		List<JSONObject> grandsons = new ArrayList<JSONObject>();
		for (JSONObject child : children(user)) {
			for (JSONObject x : children(child)) {
				if (!dropped.contains(x.getString("userId"))) {
					grandsons.add(x);
				}
			}
		}
		return grandsons;
	}

	/** What the user's finished (SUCCESS) tasks are worth. */
	private double earned(JSONObject user) {
		double sum = 0;
		for (JSONObject task : mine(tasks, user, x -> "SUCCESS".equals(x.getString("taskStatus")))) {
			sum += find(products, "productId", task.getString("productId")).getDoubleValue("productPrice");
		}
		return round(sum);
	}

	/** The master's reward: the rule's percentages of what the apprentices and grand-apprentices earned. */
	private double masterAmount(JSONObject user) {
		JSONObject rule = seed.getJSONObject("masterRule");
		double child = 0, grandson = 0;
		for (JSONObject x : children(user)) {
			child += earned(x);
		}
		for (JSONObject x : grandsons(user)) {
			grandson += earned(x);
		}
		return round(child * rule.getDoubleValue("childPct") / 100 + grandson * rule.getDoubleValue("grandsonPct") / 100);
	}

	private static JSONObject amount(JSONObject user) {
		return new JSONObject().fluentPut("userId", user.getString("userId"))
				.fluentPut("accountAmount", user.getDoubleValue("accountAmount"));
	}

	/** The login's payload: token and user with the account detail. */
	private static JSONObject loginInfo(JSONObject user, String host) {
		if (user.getString("token") == null) {
			user.put("token", UUID.randomUUID().toString());
		}
		JSONObject account = new JSONObject().fluentPut("realName", user.getString("userName"))
				.fluentPut("alipayAccount", user.getString("alipayAccount"))
				.fluentPut("accountAmount", user.getDoubleValue("accountAmount"));
		JSONObject u = new JSONObject().fluentPut("userId", user.getString("userId"))
				.fluentPut("userPhone", user.getString("userPhone")).fluentPut("userName", user.getString("userName"))
				.fluentPut("userImage", url(user.getString("userImage"), host)).fluentPut("tsUserAccountDetail", account);
		return new JSONObject().fluentPut("token", user.getString("token")).fluentPut("user", u);
	}

	/** A product as FeedListBean / FocusListBean / HomeDetailsBean read it, with full URLs. */
	private static JSONObject product(JSONObject product, String host) {
		JSONObject x = (JSONObject) product.clone();
		x.remove("focus");
		x.put("productImagePath", url(product.getString("productImagePath"), host));
		x.put("productDetailUrl", url(product.getString("productDetailUrl"), host));
		x.put("productAndroidContent", url(product.getString("productAndroidContent"), host));
		return x;
	}

	/** Keeps an uploaded file and gives its path on this server. */
	private String keep(Part file) {
		int dot = file.fileName.lastIndexOf('.');
		String name = "u" + nextId++ + (dot < 0 ? ".jpg" : file.fileName.substring(dot));
		uploads.put(name, file.data);
		return "upload/" + name;
	}

	private static String url(String path, String host) {
		return empty(path) || path.startsWith("http") ? (path == null ? "" : path) : host + path;
	}

	private static String strip(String name) {
		return name == null ? "" : name.trim().replaceAll("市$", "");
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static double round(double x) {
		return Math.round(x * 100) / 100.0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
