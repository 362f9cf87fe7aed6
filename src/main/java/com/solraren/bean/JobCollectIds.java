/*
 * Stores one row per user in table job_collect_ids, keyed by userId, with all the user's collected
 * job ids kept in one string.
 */
package com.solraren.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 收藏的职位id
 * @className:JobCollectIds
 */
@Table(name = "job_collect_ids")
public class JobCollectIds {
	@Id
	private String userId;
	private String jobIds;

	public String getJobIds() {
		return jobIds;
	}

	public void setJobIds(String jobIds) {
		// A null argument is ignored, so the stored value stays as it was.
		if(jobIds != null){
			this.jobIds = jobIds;
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
