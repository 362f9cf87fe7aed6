/*
 * Search conditions for companies around a point, all kept as strings except the page number.
 * range, bclass and size have no setter, so they always keep their defaults of 5000, empty and 5.
 * The query, small class, point, page and day can be changed by callers.
 */
package com.solraren.bean;

/**
 * @desc 地图搜索条件; range 为米, lat/lng 为微度(度 x 1e6), pager 从 1 开始
 */
public class CorpInMapRequest {

	private String range = "5000";
	private String q = "";
	private String bclass = "";
	private String cclass = "";
	/**
	 * Default point, replaced through setLat and setLng; in the class's unit 38048283 is 38.048283
	 * degrees.
	 */
	private String lat = "38048283";
	private String lng = "114521322";
	private int pager = 1;
	private String size = "5";
	private String day = "0";

	public String getRange() {
		return range;
	}

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getBclass() {
		return bclass;
	}

	public String getCclass() {
		return cclass;
	}

	public void setCclass(String cclass) {
		this.cclass = cclass;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public int getPager() {
		return pager;
	}

	public void setPager(int pager) {
		this.pager = pager;
	}

	public String getSize() {
		return size;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

}
