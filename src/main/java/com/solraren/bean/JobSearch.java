/*
 * Job search conditions: a keyword, the job class and the city each as a code plus a display name,
 * and a release date. DbHelper saves these six fields in this order as the columns of
 * job_search_record and reads them back the same way. It is Serializable so a whole search can be
 * passed along.
 */
package com.solraren.bean;

import java.io.Serializable;

/**
 * @desc 职位搜索条件
 */
public class JobSearch implements Serializable {

	private String keyWord;
	private String jobClass;
	private String jobClassName;
	private String jobCity;
	private String jobCityName;
	private String releaseDate;

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getJobClass() {
		return jobClass;
	}

	public void setJobClass(String jobClass) {
		this.jobClass = jobClass;
	}

	public String getJobClassName() {
		return jobClassName;
	}

	public void setJobClassName(String jobClassName) {
		this.jobClassName = jobClassName;
	}

	public String getJobCity() {
		return jobCity;
	}

	public void setJobCity(String jobCity) {
		this.jobCity = jobCity;
	}

	public String getJobCityName() {
		return jobCityName;
	}

	public void setJobCityName(String jobCityName) {
		this.jobCityName = jobCityName;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

}
