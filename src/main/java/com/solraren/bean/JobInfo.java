/*
 * Full job details: inherits the brief fields of JobBase and adds salary, headcount, description,
 * location text, experience, education and two double coordinates. As a JobBase subclass it is
 * also Serializable and can be passed wherever a JobBase is expected, though DbHelper stores only
 * the inherited fields. Unset strings stay null and numbers stay zero.
 */
package com.solraren.bean;

/**
 * @desc 职位详情：职位基本信息之外的薪资、招聘人数、描述、地点等
 */
public class JobInfo extends JobBase {

	private String salary;
	/**
	 * An int rather than text like the other fields, so 0 stands for unset as well as none.
	 */
	private int advertiseCount;
	private String description;
	private String location;
	private String experience;
	private String educational;
	private double latitude;
	private double longitude;

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public int getAdvertiseCount() {
		return advertiseCount;
	}

	public void setAdvertiseCount(int advertiseCount) {
		this.advertiseCount = advertiseCount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getEducational() {
		return educational;
	}

	public void setEducational(String educational) {
		this.educational = educational;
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
