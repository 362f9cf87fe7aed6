/*
 * Record that a company viewed the resume: company id, company name and a date string, with only
 * getters and setters and no parsing of the date.
 */
package com.solraren.bean;

/**
 * @desc 简历被查看记录
 */
public class ResumeBeReaded {

	private String corporationId;
	private String corporationName;
	private String releaseDate;

	public String getCorporationId() {
		return corporationId;
	}

	public void setCorporationId(String corporationId) {
		this.corporationId = corporationId;
	}

	public String getCorporationName() {
		return corporationName;
	}

	public void setCorporationName(String corporationName) {
		this.corporationName = corporationName;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

}
