package com.solraren.stub.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solraren.bean.CorpInMap;
import com.solraren.bean.CorpInMapRespones;
import com.solraren.bean.DeliverInfo;
import com.solraren.bean.JobBase;
import com.solraren.bean.PersonInfo;
import com.solraren.bean.User;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StubServerTest {
	private static final String ZHANGSAN = "7F3A9C21E4B05D68";
	private final ObjectMapper json = new ObjectMapper();
	private StubServer server;

	@Before
	public void start() {
		server = StubServer.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Posts task with the names and values given (GB2312 form, as the app's screens send); null for "error". */
	private <T> T post(int task, Class<T> type, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "GB2312"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/task/" + task).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=GB2312");
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.US_ASCII));
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return reply.equals("error") ? null : json.readValue(reply, type);
	}

	private User login(String name, String password) throws Exception {
		return post(2, User.class, "userName", name, "userPassword", password, "resumeId", "");
	}

	private String[] jobIds(String... form) throws Exception {
		return Arrays.stream(post(4, JobBase[].class, form)).map(JobBase::getId).toArray(String[]::new);
	}

	@Test
	public void loginChecksPasswordAndRegisterRefusesTakenEmail() throws Exception {
		User u = login("ZhangSan@example.com", "123456");
		assertEquals(ZHANGSAN, u.getCheckCode());
		assertEquals(23, u.getReadedCount());
		assertEquals("1001", u.getCurrentResume().getId());
		assertEquals(2, u.getResumeList().size());
		assertEquals("1002", post(2, User.class, "userName", "zhangsan@example.com", "userPassword", "123456", "resumeId", "1002")
				.getCurrentResume().getId());
		assertNull(login("zhangsan@example.com", "12345"));
		assertNull(login("zhangsan@example.com", ""));
		assertNull(login("lisi@example.com", "123456"));
		assertEquals(Map.of("success", false, "reason", "该邮箱已被注册"),
				post(3, Map.class, "email", "LISI@example.com", "passWord", "x"));
		assertEquals(false, post(3, Map.class, "email", "a@example.com", "passWord", "").get("success"));
		assertNull(login("new@example.com", "pw"));
		assertEquals(true, post(3, Map.class, "email", "new@example.com", "passWord", "pw").get("success"));
		u = login("new@example.com", "pw");
		assertEquals(0, u.getResumeList().size());
		assertNull(u.getCurrentResume());
		assertEquals(false, post(3, Map.class, "email", "new@example.com", "passWord", "pw").get("success"));
	}

	@Test
	public void applyStoresDeliveriesCountedInTheUser() throws Exception {
		assertNull(post(11, Map.class, "rid", "2001", "jid", "5001", "userCode", ZHANGSAN));
		assertNull(post(11, Map.class, "rid", "1001", "jid", "5001,5005", "userCode", ZHANGSAN));
		assertEquals(0, post(9, DeliverInfo[].class, "userCode", ZHANGSAN, "resumeId", "1001").length);
		post(11, Map.class, "rid", "1001", "jid", "5001,5009", "userCode", ZHANGSAN);
		post(11, Map.class, "rid", "1001", "jid", "5001", "userCode", ZHANGSAN);
		DeliverInfo[] list = post(9, DeliverInfo[].class, "userCode", ZHANGSAN, "resumeId", "1001", "page", "1", "pageSize", "20");
		assertEquals(2, list.length);
		assertEquals("5001", list[0].getJobId());
		assertEquals("冀华财务咨询有限公司", list[1].getCorporationName());
		assertEquals(2, login("zhangsan@example.com", "123456").getDeliverCount());
		assertEquals(0, post(2, User.class, "userName", "zhangsan@example.com", "userPassword", "123456", "resumeId", "1002")
				.getDeliverCount());
		assertNull(post(9, DeliverInfo[].class, "userCode", "B52E8D17C6A3F940", "resumeId", "1001"));
	}

	@Test
	public void jobSearchFiltersAndPages() throws Exception {
		assertEquals(15, jobIds("page", "1", "pageSize", "15").length);
		assertEquals(6, jobIds("page", "3", "pageSize", "15").length);
		assertEquals(0, jobIds("page", "4", "pageSize", "15").length);
		assertArrayEquals(new String[] { "5001", "5007", "5020", "5004" }, jobIds("keyWord", "Java开发", "jobCity", "1301"));
		assertArrayEquals(new String[] { "5009", "5032", "5010" }, jobIds("jobClass", "03", "releaseDate", "7"));
		assertArrayEquals(new String[] { "5029", "5021" }, jobIds("jobClass", "0202;0103", "keyWord", "测试", "releaseDate", "30",
				"page", "2", "pageSize", "2"));
		assertArrayEquals(new String[] { "5009", "5010", "5011" }, jobIds("keyWord", "冀华"));
	}

	@Test
	public void mapSearchKeepsToRangeAndPages() throws Exception {
		String[] at = { "lat", "38048283", "lng", "114521530", "size", "2" };
		assertEquals("[2, 101, 102]", corps(at, "range", "1000", "pager", "1"));
		assertEquals("[2, 105]", corps(at, "range", "1000", "pager", "2"));
		assertEquals("[1, 106, 103]", corps(at, "range", "5000", "q", "会计"));
		assertEquals("[1, 106, 104]", corps(at, "range", "5000", "bclass", "02", "day", "7"));
		assertEquals("[7, 101, 102]", corps(at, "range", "20000000"));
		CorpInMap c = post(5, CorpInMapRespones.class, "lat", "38048283", "lng", "114521530", "range", "200").getCorps().get(0);
		assertEquals(38049100, c.getLatitude(), 0.5);
		assertEquals(114523000, c.getLongitude(), 0.5);
	}

	private String corps(String[] at, String... form) throws Exception {
		CorpInMapRespones r = post(5, CorpInMapRespones.class, Stream.concat(Arrays.stream(at), Arrays.stream(form)).toArray(String[]::new));
		return Stream.concat(Stream.of(r.getPages()), r.getCorps().stream().map(CorpInMap::getId)).collect(Collectors.toList()).toString();
	}

	@Test
	public void personInfoOfTheUserOnly() throws Exception {
		PersonInfo[] p = post(14, PersonInfo[].class, "usercode", ZHANGSAN);
		assertEquals(1, p.length);
		assertEquals("张三", p[0].getName());
		assertNull(post(14, PersonInfo[].class, "usercode", "0C4D7E9A1B2F3865"));
		assertNull(post(14, PersonInfo[].class, "usercode", ""));
	}
}
