/*
 * Plain data holder for a company's details: name, character, scale, trade, location text,
 * description and two double coordinates. Every field is reached only through its getter and
 * setter, with no checks or conversion. Unset strings stay null and the coordinates stay 0.0.
 * Unlike CorpInMap it carries no id.
 */
package com.solraren.bean;

/**
 * @desc 企业详情
 */
public class CorpInfo {

	private String name;
	private String corporationCharacter;
	private String corporationScale;
	private String trade;
	private String location;
	private String description;
	/**
	 * 0.0 until set, so an unset coordinate cannot be told apart from a real zero.
	 */
	private double latitude;
	private double longitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCorporationCharacter() {
		return corporationCharacter;
	}

	public void setCorporationCharacter(String corporationCharacter) {
		this.corporationCharacter = corporationCharacter;
	}

	public String getCorporationScale() {
		return corporationScale;
	}

	public void setCorporationScale(String corporationScale) {
		this.corporationScale = corporationScale;
	}

	public String getTrade() {
		return trade;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
