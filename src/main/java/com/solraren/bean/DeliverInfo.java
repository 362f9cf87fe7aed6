/*
 * Plain data holder for one delivery record: job id and name, company id and name, and the
 * delivery time, all strings. Each field has only a getter and setter, and the time is kept as
 * text with no parsing.
 */
package com.solraren.bean;

/**
 * @desc 投递记录
 */
public class DeliverInfo {

	private String jobId;
	private String corporationId;
	private String name;
	private String corporationName;
	private String deliverTime;

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getCorporationId() {
		return corporationId;
	}

	public void setCorporationId(String corporationId) {
		this.corporationId = corporationId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCorporationName() {
		return corporationName;
	}

	public void setCorporationName(String corporationName) {
		this.corporationName = corporationName;
	}

	public String getDeliverTime() {
		return deliverTime;
	}

	public void setDeliverTime(String deliverTime) {
		this.deliverTime = deliverTime;
	}

}
