package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.solraren.api.http.HttpUtil;
import com.solraren.bean.PersonInfo;
import com.solraren.bean.User;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;
import com.solraren.util.JsonUtil;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class TouchActivityTest extends AppTestCase {
	static final String PAGES = "file:///android_asset/Person/", WANGWU = "usercode=0C4D7E9A1B2F3865";

	private static String url(TouchActivity t) {
		return shadowOf(t.appView).getLastLoadedUrl();
	}

	@Test
	public void previewEditsTheResumeAndNewResumeOpensRegister() {
		MainActivity main = startMain();
		loginFromMain(main, "zhangsan@example.com", "123456");
		click(main, R.id.main_resumecenter_btn);
		ResumeCenterActivity centre = next(main, ResumeCenterActivity.class);
		ListView list = (ListView) centre.findViewById(R.id.resumelist);
		waitFor(() -> list.getChildCount() == 2);
		assertTrue(list.getChildAt(0).findViewById(R.id.btn_resume_preview).performClick());
		TouchActivity t = next(centre, TouchActivity.class);
		String nav = PAGES + "Resume/ResumeNavigation.html", work = PAGES + "Resume/WorkExperience.html";
		assertEquals(nav, url(t));
		WebViewClient client = shadowOf(t.appView).getWebViewClient();
		client.onPageFinished(t.appView, nav);
		assertEquals("javascript:login('zhangsan@example.com','123456')", url(t));
		client.shouldOverrideUrlLoading(t.appView, work);
		client.onPageFinished(t.appView, work);
		assertEquals("javascript:GetDefauleResumeId(3,'1001')", url(t));
		t.endActivity();
		assertTrue(t.isFinishing());
		next(t, ResumeCenterActivity.class);

		loginFromMain(main, "wangwu@example.com", "wangwu88");
		click(main, R.id.main_resumecenter_btn);
		lastDialog().findViewById(R.id.leftBtn).performClick();
		t = next(main, TouchActivity.class);
		assertEquals(PAGES + "Register/RegisterPersonInfo.html", url(t));
		shadowOf(t.appView).getWebViewClient().onPageFinished(t.appView, url(t));
		assertEquals("javascript:login('wangwu@example.com','wangwu88')", url(t));
		Intent last = shadowOf(t).peekNextStartedActivity();
		t.endActivity();
		assertTrue(t.isFinishing());
		assertSame(last, shadowOf(t).peekNextStartedActivity());
	}

	private static String post(int task, String body) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(HttpUtil.serverUrl + "/task/" + task))
				.header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
				.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	private static String q(String json) {
		return URLEncoder.encode(json, StandardCharsets.UTF_8);
	}

	@Test
	public void resumeTasksCheckOwnerShapeAndName() throws Exception {
		String person = "{\"Name\":\"王五\",\"Sex\":\"1\",\"JobStatusValue\":\"-4\",\"Mobile\":\"137\",\"Extra\":1}";
		assertTrue(post(15, WANGWU + "&resumeName=&person=" + q(person)).contains("\"success\":false"));
		assertTrue(post(15, WANGWU + "&resumeName=A&person=" + q("{\"Name\":\" \"}")).contains("\"success\":false"));
		assertEquals("error", post(15, "usercode=X&resumeName=A&person=" + q(person)));
		assertTrue(post(15, WANGWU + "&resumeName=A&person=" + q(person)).contains("\"resumeId\":\"2002\""));
		User u = JsonUtil.getObjectFromJsonString(post(2, "userName=wangwu@example.com&userPassword=wangwu88"), User.class);
		assertEquals("A", u.getResumeList().get(0).getName());
		String info = post(14, WANGWU);
		PersonInfo p = JsonUtil.getObjectFromJsonString(info.substring(1, info.length() - 1), PersonInfo.class);
		assertEquals(-4, p.getJobStatusValue());
		assertEquals("137", p.getMobile());

		String part = WANGWU + "&resumeId=2002&part=";
		assertEquals("[]", post(16, part + "education"));
		assertEquals("error", post(17, part + "education&data=" + q("{}")));
		assertEquals("error", post(17, WANGWU + "&resumeId=1001&part=education&data=" + q("[]")));
		assertEquals("error", post(16, part + "hobby"));
		assertTrue(post(17, part + "person&data=" + q("{\"Sex\":0}")).contains("\"success\":false"));
		assertTrue(post(17, part + "education&data=" + q("[{\"School\":\"河北大学\"}]")).contains("\"success\":true"));
		assertEquals("[{\"School\":\"河北大学\"}]", post(16, part + "education"));
		assertEquals("{}", post(16, part + "jobIntention"));
	}
}
