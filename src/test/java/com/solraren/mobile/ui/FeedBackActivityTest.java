/*
 * Checks that the help button opens the feedback screen with its title and back label. Each sent
 * message must land in the reply list and clear the input. The back button must finish the screen.
 */
package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;

import org.junit.Test;

public class FeedBackActivityTest extends AppTestCase {

	@Test
	public void helpButtonOpensFeedbackThatSendsMessages() {
		MainActivity main = startMain();
		click(main, R.id.main_help_btn);
		FeedBackActivity feedback = next(main, FeedBackActivity.class);
		assertEquals("意见反馈", text(feedback, R.id.titleText));
		assertEquals("首页", text(feedback, R.id.backButtonText));

		// These ids are looked up by name with getIdentifier, which returns 0 for a name it cannot
		// find.
		int content = feedback.getResources().getIdentifier("umeng_fb_reply_content", "id", feedback.getPackageName());
		int send = feedback.getResources().getIdentifier("umeng_fb_send", "id", feedback.getPackageName());
		int list = feedback.getResources().getIdentifier("umeng_fb_reply_list", "id", feedback.getPackageName());
		type(feedback, content, "搜索很好用");
		click(feedback, send);
		type(feedback, content, "希望增加城市");
		click(feedback, send);
		ListView replies = feedback.findViewById(list);
		// Two sends give two replies in send order, so index 1 holds the second message.
		assertEquals(2, replies.getAdapter().getCount());
		assertEquals("希望增加城市", replies.getAdapter().getItem(1));
		assertEquals("", text(feedback, content));

		click(feedback, R.id.backButton);
		assertTrue(feedback.isFinishing());
	}
}
