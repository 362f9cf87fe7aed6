/*
 * History screen listing every stored job search. initViews reads all records from dbHelper,
 * reverses their order and shows them in a pull-to-refresh list with pulling turned off. Tapping a
 * row opens SearchJobResultListActivity with that record, labelled "搜索历史".
 */
package com.solraren.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraren.bean.JobSearch;
import com.solraren.mobile.R;
import com.solraren.mobile.adapter.SearchRecordsAdapter;
import com.solraren.mobile.ui.base.BaseActivity;
import com.solraren.widget.pulltorefresh.PullToRefreshBase;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Collections;
import java.util.List;

public class SearchJobRecordsActivity extends BaseActivity {

	@ViewInject(R.id.backButtonText)
	private TextView backButtonText;

	@ViewInject(R.id.titleText)
	private TextView titleText;

	@ViewInject(R.id.actionButton)
	private LinearLayout actionButton;

	private PullToRefreshListView record_listview;

	private List<JobSearch> record_list;

	private SearchRecordsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_record);
	}

	@Override
	protected void initViews() {
		titleText.setText("搜索历史");
		backButtonText.setText(backButtonTextInfo);
		actionButton.setVisibility(View.GONE);
		record_listview = (PullToRefreshListView) findViewById(R.id.record_list);
		record_list = mApplication.dbHelper.getAllJobSearchRecords();
		// Reversed in place; the adapter and the click handler share this same list, so their
		// positions line up.
		Collections.reverse(record_list);
		adapter = new SearchRecordsAdapter(this, record_list);
		record_listview.setAdapter(adapter);
		record_listview.setMode(PullToRefreshBase.Mode.DISABLED);
		record_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mCtx, SearchJobResultListActivity.class);
				intent.putExtra("jobSearch",
						record_list.get(position - 1));
				intent.putExtra(lastCtx, "搜索历史");
				startActivity(intent);
			}
		});

	}

	/**
	 * Nothing to seed: the records are loaded in initViews.
	 */
	@Override
	protected void initDefaultValue() {

	}

	/**
	 * 返回键
	 * 
	 * @param v
	 */
	@OnClick(R.id.backButton)
	public void goBack(View v) {
		this.scrollToFinishActivity();
	}
}
