/*
 * Plain data holder for one company on the map, with an id, name, scale text, location text and
 * two double coordinates, each exposed only through a getter and setter pair. Nothing here checks
 * or converts the values, so the coordinates hold whatever number the producer filled in.
 */
package com.solraren.bean;

/**
 * @desc 地图上的企业, 经纬度为微度(度 x 1e6)
 */
public class CorpInMap {

	private String id;
	private String name;
	private String corporationScale;
	private String location;
	private double latitude;
	private double longitude;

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

	public String getCorporationScale() {
		return corporationScale;
	}

	public void setCorporationScale(String corporationScale) {
		this.corporationScale = corporationScale;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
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
