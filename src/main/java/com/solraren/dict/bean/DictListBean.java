/*
 * Holds lists of dictionary entries and two maps from string keys to lists of entries, with no
 * logic beyond getters and setters. Setters store the given references as they are and getters
 * hand the same ones back, so callers share the same collections, and every field stays null until
 * its setter is called.
 */
package com.solraren.dict.bean;

import java.util.List;
import java.util.Map;

/**
 * 数据字典
 */
public class DictListBean {

	private List<ReleaseDate> releasedate;

	private List<Jobbigclass> job_big_class;

	/**
	 * Each string key maps to its own list of entries; a key with no entries may simply be absent.
	 */
	private Map<String, List<Jobsmallclass>> job_small_class;

	private List<Province> province;

	private Map<String, List<City>> city;

	private List<Workyear> workyear;

	public List<ReleaseDate> getReleasedate() {
		return releasedate;
	}

	public void setReleasedate(List<ReleaseDate> releasedate) {
		this.releasedate = releasedate;
	}

	public List<Jobbigclass> getJob_big_class() {
		return job_big_class;
	}

	public void setJob_big_class(List<Jobbigclass> job_big_class) {
		this.job_big_class = job_big_class;
	}

	public Map<String, List<Jobsmallclass>> getJob_small_class() {
		return job_small_class;
	}

	public void setJob_small_class(
			Map<String, List<Jobsmallclass>> job_small_class) {
		this.job_small_class = job_small_class;
	}

	public List<Province> getProvince() {
		return province;
	}

	public void setProvince(List<Province> province) {
		this.province = province;
	}

	public Map<String, List<City>> getCity() {
		return city;
	}

	public void setCity(Map<String, List<City>> city) {
		this.city = city;
	}

	public List<Workyear> getWorkyear() {
		return workyear;
	}

	public void setWorkyear(List<Workyear> workyear) {
		this.workyear = workyear;
	}
}
