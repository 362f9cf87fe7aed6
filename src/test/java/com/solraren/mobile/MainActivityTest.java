package com.solraren.mobile;

import static org.junit.Assert.assertEquals;

import com.solraren.test.AppTestCase;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {

	@Test
	public void startShowsLoginWhenNoUserIsCached() {
		MainActivity main = startMain();
		assertEquals("登录", text(main, R.id.actionButtonText));
	}
}
