/* Stand-in for the job site's server: POST /task/{id} with a form body, answers JSON or "error"; works over stubs/data/server-data.json kept in memory. */
package com.solraren.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.codehaus.jackson.map.ObjectMapper;

public class StubServer {
	static final String DATA = "stubs/data/server-data.json";
	static final long DAY = 24 * 3600 * 1000L;
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
	static final ObjectMapper JSON = new ObjectMapper();
	static final List<String> PERSON = List.of("Name", "Sex", "Birthday", "Mobile", "Email", "BeginWorkDate",
			"EducationValue", "EducationText", "JobStatusValue", "JobStatusText");
	static final List<String> PARTS = List.of("person", "jobIntention", "workExperience", "education");

	/** One task: the decoded form in, the reply to write as JSON out (null answers "error"). */
	interface Task {
		Object run(Map<String, String> p) throws Exception;
	}

	static class Data {
		public String about;
		public Map<String, String> cities;
		public List<UserRec> users;
		public List<Corp> corps;
		public List<Job> jobs;
		public List<Viewed> viewed;
		public List<Delivery> deliveries;
	}

	static class UserRec {
		public String id, name, password, checkCode;
		public List<Map<String, String>> resumes = new ArrayList<>();
		public Map<String, Object> person;
		/** Resume parts by resume id (kept beside the resume, not in it). */
		public Map<String, Map<String, Object>> parts = new HashMap<>();
	}

	static class Corp {
		public String id, name, cityId, character, scale, trade, address, description;
		public double lat, lng;
	}

	static class Job {
		public String id, corpId, name, classId, salary, experience, educational, description;
		public int count, daysAgo;
		public boolean closed;
	}

	static class Viewed {
		public String resumeId, corpId;
		public int daysAgo;
	}

	static class Delivery {
		public String resumeId, jobId;
		public long time;
	}

	private final Data data;
	private final long t0 = System.currentTimeMillis();
	private final Map<String, Task> tasks = new HashMap<>();
	private final HttpServer server;

	private StubServer(int port) throws IOException {
		data = JSON.readValue(new File(DATA), Data.class);
		tasks.put("2", this::login);
		tasks.put("3", this::register);
		tasks.put("4", this::searchJobs);
		tasks.put("5", this::searchMap);
		tasks.put("6", this::jobInfo);
		tasks.put("7", this::corpInfo);
		tasks.put("8", this::corpJobs);
		tasks.put("9", this::deliveries);
		tasks.put("10", this::viewed);
		tasks.put("11", this::apply);
		tasks.put("12", this::refreshResume);
		tasks.put("14", this::personInfo);
		tasks.put("15", this::createResume);
		tasks.put("16", this::resumePart);
		tasks.put("17", this::saveResumePart);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/task/", this::handle);
		server.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("StubServer on http://127.0.0.1:" + s.port());
	}

	private void handle(HttpExchange ex) throws IOException {
		ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
		if ("OPTIONS".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Access-Control-Allow-Methods", "POST");
			ex.getResponseHeaders().set("Access-Control-Allow-Headers", "Content-Type");
			ex.sendResponseHeaders(204, -1);
			ex.close();
			return;
		}
		String reply;
		try {
			Task task = tasks.get(ex.getRequestURI().getPath().substring("/task/".length()));
			Object r = task == null || !"POST".equals(ex.getRequestMethod()) ? null : task.run(form(ex));
			reply = r == null ? "error" : JSON.writeValueAsString(r);
		} catch (Exception e) {
			reply = "error";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher m = Pattern.compile("charset=([\\w-]+)").matcher(type == null ? "" : type);
		String charset = m.find() ? m.group(1) : "UTF-8";
		Map<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String kv : ((query == null ? "" : query) + "&" + body).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(kv.substring(0, i), charset), URLDecoder.decode(kv.substring(i + 1), charset).trim());
			}
		}
		return p;
	}

	// ---- tasks

	private Object login(Map<String, String> p) {
		UserRec u = first(data.users, x -> x.name.equalsIgnoreCase(arg(p, "userName")) && x.password.equals(p.get("userPassword")));
		if (u == null) {
			return null;
		}
		Map<String, String> resume = resume(u, p.get("resumeId"));
		if (resume == null && !u.resumes.isEmpty()) {
			resume = u.resumes.get(0);
		}
		String rid = resume == null ? null : resume.get("id");
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("id", u.id);
		r.put("password", null);
		r.put("checkCode", u.checkCode);
		r.put("name", u.name);
		r.put("receiveInvitationCount", 0);
		r.put("deliverCount", data.deliveries.stream().filter(d -> d.resumeId.equals(rid)).count());
		r.put("readedCount", data.viewed.stream().filter(v -> v.resumeId.equals(rid)).count());
		r.put("messageCount", 0);
		r.put("collectCount", 0);
		r.put("resume", resume);
		r.put("resumeList", u.resumes);
		r.put("currentResume", resume);
		r.put("proxyDeliverState", 0);
		return r;
	}

	private Object register(Map<String, String> p) {
		String email = arg(p, "email"), password = arg(p, "passWord");
		if (email.isEmpty() || password.isEmpty()) {
			return result(false, "邮箱和密码不能为空");
		}
		if (first(data.users, x -> x.name.equalsIgnoreCase(email)) != null) {
			return result(false, "该邮箱已被注册");
		}
		UserRec u = new UserRec();
		u.id = String.valueOf(data.users.size() + 1);
		u.name = email;
		u.password = password;
		u.checkCode = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
		data.users.add(u);
		return result(true, "注册成功");
	}

	private Object searchJobs(Map<String, String> p) {
		String key = arg(p, "keyWord"), city = arg(p, "jobCity");
		List<Job> found = openJobs(j -> (key.isEmpty() || j.name.contains(key) || corp(j.corpId).name.contains(key))
				&& inClass(j, arg(p, "jobClass")) && (city.isEmpty() || corp(j.corpId).cityId.equals(city))
				&& recent(j, arg(p, "releaseDate")));
		return page(found, num(p, "page", 1), num(p, "pageSize", 15)).stream().map(this::jobBase).collect(Collectors.toList());
	}

	private Object searchMap(Map<String, String> p) {
		double lat = Double.parseDouble(p.get("lat")) / 1e6, lng = Double.parseDouble(p.get("lng")) / 1e6;
		double range = Double.parseDouble(p.get("range"));
		String q = arg(p, "q");
		List<Corp> found = data.corps.stream()
				.filter(c -> (c.lat != 0 || c.lng != 0) && metres(lat, lng, c) <= range
						&& !openJobs(j -> j.corpId.equals(c.id) && (q.isEmpty() || c.name.contains(q) || j.name.contains(q))
								&& inClass(j, arg(p, "bclass")) && inClass(j, arg(p, "cclass")) && recent(j, arg(p, "day"))).isEmpty())
				.sorted(Comparator.comparingDouble(c -> metres(lat, lng, c))).collect(Collectors.toList());
		int size = num(p, "size", 10);
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("pages", (found.size() + size - 1) / size);
		r.put("corps", page(found, num(p, "pager", 1), size).stream().map(c -> {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", c.id);
			m.put("name", c.name);
			m.put("corporationScale", c.scale);
			m.put("location", c.address);
			m.put("latitude", Math.round(c.lat * 1e6));
			m.put("longitude", Math.round(c.lng * 1e6));
			return m;
		}).collect(Collectors.toList()));
		return r;
	}

	private Object jobInfo(Map<String, String> p) {
		Job j = first(data.jobs, x -> !x.closed && x.id.equals(p.get("jobId"))
				&& (arg(p, "corpId").isEmpty() || x.corpId.equals(p.get("corpId"))));
		Map<String, Object> r = new LinkedHashMap<>();
		if (j == null) {
			r.put("id", "");
			return r;
		}
		Corp c = corp(j.corpId);
		r.putAll(jobBase(j));
		r.put("salary", j.salary);
		r.put("advertiseCount", j.count);
		r.put("description", j.description);
		r.put("location", c.address);
		r.put("experience", j.experience);
		r.put("educational", j.educational);
		r.put("latitude", c.lat);
		r.put("longitude", c.lng);
		return r;
	}

	private Object corpInfo(Map<String, String> p) {
		Corp c = corp(p.get("corpId"));
		if (c == null) {
			return null;
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("name", c.name);
		r.put("corporationCharacter", c.character);
		r.put("corporationScale", c.scale);
		r.put("trade", c.trade);
		r.put("location", c.address);
		r.put("description", c.description);
		r.put("latitude", c.lat);
		r.put("longitude", c.lng);
		return r;
	}

	private Object corpJobs(Map<String, String> p) {
		Corp c = corp(p.get("corpid"));
		return c == null ? null : openJobs(j -> j.corpId.equals(c.id)).stream().map(this::jobBase).collect(Collectors.toList());
	}

	private Object deliveries(Map<String, String> p) {
		String rid = ownResume(p, "userCode", "resumeId");
		if (rid == null) {
			return null;
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = data.deliveries.size() - 1; i >= 0; i--) {
			Delivery d = data.deliveries.get(i);
			if (d.resumeId.equals(rid)) {
				Job j = first(data.jobs, x -> x.id.equals(d.jobId));
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("jobId", j.id);
				m.put("corporationId", j.corpId);
				m.put("name", j.name);
				m.put("corporationName", corp(j.corpId).name);
				m.put("deliverTime", DATE.format(Instant.ofEpochMilli(d.time)));
				list.add(m);
			}
		}
		return page(list, num(p, "page", 1), num(p, "pageSize", 20));
	}

	private Object viewed(Map<String, String> p) {
		String rid = ownResume(p, "userCode", "resumeId");
		if (rid == null) {
			return null;
		}
		List<Map<String, Object>> list = data.viewed.stream().filter(v -> v.resumeId.equals(rid))
				.sorted(Comparator.comparingInt(v -> v.daysAgo)).map(v -> {
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("corporationId", v.corpId);
					m.put("corporationName", corp(v.corpId).name);
					m.put("releaseDate", date(v.daysAgo));
					return m;
				}).collect(Collectors.toList());
		return page(list, num(p, "page", 1), num(p, "pageSize", 20));
	}

	private Object apply(Map<String, String> p) {
		String rid = ownResume(p, "userCode", "rid");
		if (rid == null) {
			return null;
		}
		List<Job> jobs = new ArrayList<>();
		for (String id : arg(p, "jid").split(",")) {
			Job j = first(data.jobs, x -> !x.closed && x.id.equals(id.trim()));
			if (j == null) {
				return null;
			}
			jobs.add(j);
		}
		for (Job j : jobs) {
			data.deliveries.removeIf(d -> d.resumeId.equals(rid) && d.jobId.equals(j.id));
			Delivery d = new Delivery();
			d.resumeId = rid;
			d.jobId = j.id;
			d.time = System.currentTimeMillis();
			data.deliveries.add(d);
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("success", true);
		return r;
	}

	private Object refreshResume(Map<String, String> p) {
		UserRec u = user(p.get("userCode"));
		if (u == null) {
			return null;
		}
		return resume(u, p.get("resumeId")) == null ? result(false, "简历不存在") : result(true, "简历刷新成功");
	}

	private Object personInfo(Map<String, String> p) {
		UserRec u = user(p.get("usercode"));
		return u == null || u.person == null ? null : List.of(u.person);
	}

	private Object createResume(Map<String, String> p) throws IOException {
		UserRec u = user(p.get("usercode"));
		if (u == null) {
			return null;
		}
		Map<String, Object> person = person(u, p.get("person"));
		if (person == null || arg(p, "resumeName").isEmpty()) {
			return result(false, "简历名称和姓名不能为空");
		}
		int id = data.users.stream().flatMap(x -> x.resumes.stream()).mapToInt(r -> Integer.parseInt(r.get("id"))).max().orElse(1000);
		Map<String, String> resume = new LinkedHashMap<>();
		resume.put("id", String.valueOf(id + 1));
		resume.put("name", p.get("resumeName"));
		u.resumes.add(resume);
		u.person = person;
		Map<String, Object> r = result(true, "简历创建成功");
		r.put("resumeId", resume.get("id"));
		return r;
	}

	/** A part of the user's resume: person (the user's), jobIntention (an object), workExperience or education (lists). */
	private Object resumePart(Map<String, String> p) {
		UserRec u = user(p.get("usercode"));
		String part = arg(p, "part");
		if (u == null || resume(u, p.get("resumeId")) == null || !PARTS.contains(part)) {
			return null;
		}
		Object v = part.equals("person") ? u.person : u.parts.getOrDefault(p.get("resumeId"), Map.of()).get(part);
		return v != null ? v : part.equals("workExperience") || part.equals("education") ? List.of() : Map.of();
	}

	private Object saveResumePart(Map<String, String> p) throws IOException {
		Object old = resumePart(p);
		if (old == null) {
			return null;
		}
		UserRec u = user(p.get("usercode"));
		if (p.get("part").equals("person")) {
			Map<String, Object> person = person(u, p.get("data"));
			if (person == null) {
				return result(false, "姓名不能为空");
			}
			u.person = person;
		} else {
			u.parts.computeIfAbsent(p.get("resumeId"), k -> new HashMap<>()).put(p.get("part"),
					JSON.readValue(p.get("data"), (Class<?>) (old instanceof List ? List.class : Map.class)));
		}
		return result(true, "保存成功");
	}

	/** Person info posted as JSON, kept to the fields PersonInfo reads; null without a name. */
	private static Map<String, Object> person(UserRec u, String json) throws IOException {
		Map<?, ?> in = JSON.readValue(json, Map.class);
		if (in.get("Name") == null || in.get("Name").toString().trim().isEmpty()) {
			return null;
		}
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : PERSON) {
			Object v = in.get(k);
			m.put(k, k.equals("Sex") || k.equals("JobStatusValue") ? Integer.valueOf(String.valueOf(v)) : v == null ? null : v.toString());
		}
		m.put("IsCheckEmail", u.person == null ? "0" : u.person.get("IsCheckEmail"));
		return m;
	}

	// ---- helpers

	private static String arg(Map<String, String> p, String name) {
		return p.getOrDefault(name, "");
	}

	private static int num(Map<String, String> p, String name, int def) {
		return arg(p, name).isEmpty() ? def : Integer.parseInt(p.get(name));
	}

	private static <T> T first(List<T> list, Predicate<T> test) {
		return list.stream().filter(test).findFirst().orElse(null);
	}

	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
	}

	private static Map<String, Object> result(boolean success, String reason) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("success", success);
		r.put("reason", reason);
		return r;
	}

	private UserRec user(String code) {
		return code == null ? null : first(data.users, u -> u.checkCode.equals(code));
	}

	private static Map<String, String> resume(UserRec u, String id) {
		return first(u.resumes, r -> Objects.equals(r.get("id"), id));
	}

	/** The resume id when it belongs to the user of the code, else null. */
	private String ownResume(Map<String, String> p, String codeName, String resumeName) {
		UserRec u = user(p.get(codeName));
		return u == null || resume(u, p.get(resumeName)) == null ? null : p.get(resumeName);
	}

	private Corp corp(String id) {
		return first(data.corps, c -> c.id.equals(id));
	}

	/** Open jobs passing the test, newest first. */
	private List<Job> openJobs(Predicate<Job> test) {
		return data.jobs.stream().filter(j -> !j.closed && test.test(j))
				.sorted(Comparator.comparingInt((Job j) -> j.daysAgo).thenComparing(j -> j.id)).collect(Collectors.toList());
	}

	/** Class ids separated by ';' (big or small ids); empty matches all. */
	private static boolean inClass(Job j, String ids) {
		if (ids.isEmpty()) {
			return true;
		}
		for (String id : ids.split(";")) {
			if (!id.trim().isEmpty() && j.classId.startsWith(id.trim())) {
				return true;
			}
		}
		return false;
	}

	/** Released within the given number of days; empty or not positive means any. */
	private static boolean recent(Job j, String days) {
		return days.isEmpty() || Integer.parseInt(days) <= 0 || j.daysAgo < Integer.parseInt(days);
	}

	private Map<String, Object> jobBase(Job j) {
		Corp c = corp(j.corpId);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", j.id);
		m.put("name", j.name);
		m.put("corporationId", c.id);
		m.put("corporationName", c.name);
		m.put("jobCity", data.cities.get(c.cityId));
		m.put("releaseDate", date(j.daysAgo));
		return m;
	}

	private String date(int daysAgo) {
		return DATE.format(Instant.ofEpochMilli(t0 - daysAgo * DAY));
	}

	private static double metres(double lat, double lng, Corp c) {
		double dLat = Math.toRadians(c.lat - lat), dLng = Math.toRadians(c.lng - lng);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(c.lat)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
