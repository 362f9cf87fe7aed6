/*
 * Serializable holder for a user's account data, counters and resumes. getResume picks the resume
 * to use, falling back from the explicitly set one to currentResume and then to the first of
 * resumeList. getResumeList creates its list lazily. jobSearch is left out of Jackson mapping.
 */
package com.solraren.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * @desc 用户信息类
 */
public class User implements Serializable {

	private String id;
	private String password;
	private String checkCode;
	private String name;
	private int receiveInvitationCount;
	private int deliverCount;
	private int readedCount;
	private int messageCount;
	private int collectCount;
	private Resume resume;
	private List<Resume> resumeList;
	/**
	 * 当前使用的简历
	 */
	private Resume currentResume;
	private int proxyDeliverState;
	/**
	 * Jackson skips this field, but Java serialization still includes it, so a non-null value must
	 * itself be Serializable for a User to serialize.
	 */
	@JsonIgnore
	private JobSearch jobSearch;

	public JobSearch getJobSearch() {
		return jobSearch;
	}

	public void setJobSearch(JobSearch jobSearch) {
		this.jobSearch = jobSearch;
	}

	public Resume getResume() {
		// The order is: the set resume; otherwise currentResume, if it has a non-null id;
		// otherwise the first entry of resumeList; otherwise null. Example: resume null,
		// currentResume with a null id and a list of two gives the list's first entry.
		return resume != null?resume:(currentResume != null && currentResume.getId() != null?currentResume
				:(resumeList != null&&resumeList.size()>0?resumeList.get(0):null));
	}

	public void setResume(Resume resume) {
		this.resume = resume;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getReceiveInvitationCount() {
		return receiveInvitationCount;
	}

	public void setReceiveInvitationCount(int receiveInvitationCount) {
		this.receiveInvitationCount = receiveInvitationCount;
	}

	public int getDeliverCount() {
		return deliverCount;
	}

	public void setDeliverCount(int deliverCount) {
		this.deliverCount = deliverCount;
	}

	public int getReadedCount() {
		return readedCount;
	}

	public void setReadedCount(int readedCount) {
		this.readedCount = readedCount;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public List<Resume> getResumeList() {
		// Creates an empty list on first access so callers can add to it directly. A later
		// setResumeList(null) brings back the lazy creation.
		if (resumeList == null)
			resumeList = new ArrayList<Resume>();
		return resumeList;
	}

	public void setResumeList(List<Resume> resumeList) {
		// Stores the caller's list itself, so later changes made through either reference are seen
		// by both.
		this.resumeList = resumeList;

	}

	public Resume getCurrentResume() {
		return currentResume;
	}

	public void setCurrentResume(Resume currentResume) {
		this.currentResume = currentResume;
	}

	public int getProxyDeliverState() {
		return proxyDeliverState;
	}

	public void setProxyDeliverState(int proxyDeliverState) {
		this.proxyDeliverState = proxyDeliverState;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

}
