/*
 * Holds a person's details as mapped by Jackson, each field bound to a capitalised JSON key.
 * toString formats them into a short display summary.
 */
package com.solraren.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @desc 个人信息
 */
public class PersonInfo {

	/**
	 * The annotation fixes the JSON key, so renaming this field does not change the key Jackson
	 * reads or writes.
	 */
	@JsonProperty("Name")
	private String name;// 姓名"
	@JsonProperty("Sex")
	private int sex;// 性别"1-男、0-女"
	@JsonProperty("Birthday")
	private String birthday;// 生日如1970-01-01"
	@JsonProperty("Mobile")
	private String mobile;// 手机    "
	/**
	 * Kept as a string rather than a boolean; the annotation on the field binds the key, whatever
	 * the accessors are named.
	 */
	@JsonProperty("IsCheckEmail")
	private String isCheckEmail;
	@JsonProperty("Email")
	private String email;// 邮箱    
	@JsonProperty("BeginWorkDate")
	private String beginWorkDate;// 开始工作日期如1970-10-01"
	@JsonProperty("EducationValue")
	private String educationValue;// 学历值如6"
	@JsonProperty("EducationText")
	private String educationText;// 学历文字如中专（职高/技校）"
	/**
	 * An int here, unlike educationValue, which is a string; nothing keeps it in step with
	 * jobStatusText.
	 */
	@JsonProperty("JobStatusValue")
	private int jobStatusValue;// 目前状态"9-我暂时不想找工作;-4-我下个月要申请离职;1-我现在离职中;3-我在职正考虑换个环境;2-我在职正想找新工作"
	@JsonProperty("JobStatusText")
	private String jobStatusText;

	public String getBeginWorkDate() {
		return beginWorkDate;
	}

	public void setBeginWorkDate(String beginWorkDate) {
		this.beginWorkDate = beginWorkDate;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEducationText() {
		return educationText;
	}

	public void setEducationText(String educationText) {
		this.educationText = educationText;
	}

	public String getEducationValue() {
		return educationValue;
	}

	public void setEducationValue(String educationValue) {
		this.educationValue = educationValue;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String isCheckEmail() {
		return isCheckEmail;
	}

	public void setCheckEmail(String isCheckEmail) {
		this.isCheckEmail = isCheckEmail;
	}

	public String getJobStatusText() {
		return jobStatusText;
	}

	public void setJobStatusText(String jobStatusText) {
		this.jobStatusText = jobStatusText;
	}

	public int getJobStatusValue() {
		return jobStatusValue;
	}

	public void setJobStatusValue(int jobStatusValue) {
		this.jobStatusValue = jobStatusValue;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	@Override
	public String toString() {
		// Any sex value other than 1 prints as 女, including 0 and the unset default; null fields
		// print as "null". Example: sex 1 with mobile and email unset gives 男 | … |, then "电话:
		// null" and "Email: null" on the following lines.
		return (sex == 1 ? "男" : "女") + " | " + birthday + " | " + educationText + " |\n电话: "
				+ mobile + "\nEmail: " + email;
	}

}
