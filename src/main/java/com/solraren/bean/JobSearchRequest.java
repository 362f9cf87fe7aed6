/*
 * Builds the GB2312-encoded query parameters for a job search from a JobSearch, with fixed
 * defaults for salary, experience, page 1 and a page size of 15. setPage passes each new page
 * number into the same parameter object and records it.
 */
package com.solraren.bean;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

/**
 * @desc 职位搜索条件封装
 */
public class JobSearchRequest {

	private int pageSize = 15;
	private int page = 1;
	private RequestParams request = new RequestParams("GB2312");

	public JobSearchRequest(JobSearch mJobSearch) {
		// A null or empty keyword, class or city becomes an empty string, so these three
		// parameters are always present; releaseDate is passed on unchanged.
		request.addQueryStringParameter("keyWord", TextUtils.isEmpty(mJobSearch.getKeyWord()) ? ""
				: mJobSearch.getKeyWord());
		request.addQueryStringParameter("jobClass", TextUtils.isEmpty(mJobSearch.getJobClass()) ? ""
				: mJobSearch.getJobClass());
		request.addQueryStringParameter("jobCity", TextUtils.isEmpty(mJobSearch.getJobCity()) ? ""
				: mJobSearch.getJobCity());
		request.addQueryStringParameter("releaseDate", mJobSearch.getReleaseDate());
		request.addQueryStringParameter("page", "1");
		request.addQueryStringParameter("expectedMonthlyMin", "0");// 最小工资
		request.addQueryStringParameter("expectedMonthlyMax", "0");// 最大工资
		request.addQueryStringParameter("experience", "-2");
		// The field initializers run before this body, so pageSize is 15 here.
		request.addQueryStringParameter("pageSize", pageSize + "");
	}

	public int getPageSize() {
		return pageSize;
	}

	public RequestParams getRequest() {
		// The parameters are logged on every call.
		LogUtils.d(request.toString());
		return request;
	}

	/**
	 * Replacing the object discards everything the constructor added, and later setPage calls
	 * write into the new object.
	 */
	public void setRequest(RequestParams request) {
		this.request = request;
	}

	public void setPage(int page) {
		request.addQueryStringParameter("page", page+"");
		this.page = page;
	}

	public int getPage() {
		return page;
	}

}
