/*
 * Brief job record with id, name, company id and name, city and release date, all strings. It is
 * Serializable so a whole record can be passed along. DbHelper writes these same six fields as the
 * columns of job_collect and reads them back in the same order. JobInfo extends it with detail
 * fields.
 */
package com.solraren.bean;

import java.io.Serializable;

/**
 * @desc 职位简要信息
 */
public class JobBase implements Serializable {

	private String id;
	private String name;
	private String corporationId;
	private String corporationName;
	private String jobCity;
	private String releaseDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getJobCity() {
		return jobCity;
	}

	public void setJobCity(String jobCity) {
		this.jobCity = jobCity;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

}
