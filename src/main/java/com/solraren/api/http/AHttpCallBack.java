/*
 * Holds the task id that picks the request path; HttpUtil.post calls onStart, then onSuccess with
 * the body, then onFinish.
 */
package com.solraren.api.http;

/**
 * 网络请求回调：taskId 决定请求的接口地址
 */
public abstract class AHttpCallBack {
	private final int taskId;

	public AHttpCallBack(int taskId) {
		this.taskId = taskId;
	}

	public int getTaskId() {
		return taskId;
	}

	public abstract void onStart();

	public abstract void onSuccess(String result);

	public abstract void onFinish();
}
