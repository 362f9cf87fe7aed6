package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

public class BereadListActivityTest extends AppTestCase {

	@Test
	public void viewedListPagesAndOpensCompany() {
		MainActivity main = startMain();
		click(main, R.id.actionButton);
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.username, "zhangsan@example.com");
		type(login, R.id.password, "123456");
		click(login, R.id.loginButton);
		waitFor(login::isFinishing);
		MyScActivity my = next(login, MyScActivity.class);
		settle();
		click(my, R.id.mysc_readed_btn);
		BereadListActivity beread = next(my, BereadListActivity.class);
		PullToRefreshListView list = beread.findViewById(R.id.beread_list);
		ListView lv = list.getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() > 1);
		System.out.println("COUNT " + lv.getAdapter().getCount() + " " + lv.getChildCount());
		shadowOf(lv).getOnScrollListener().onScroll(lv, 0, 21, 21);
		settle();
		System.out.println("COUNT " + lv.getAdapter().getCount() + " " + lastToast());
		shadowOf(lv).performItemClick(1);
		CorpInfoActivity corp = next(beread, CorpInfoActivity.class);
		settle();
		System.out.println("CORP " + text(corp, R.id.titleText));
	}
}
