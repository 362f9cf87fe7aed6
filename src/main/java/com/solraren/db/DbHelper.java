/*
 * SQLite store at version 1 with three tables: saved job searches, one job_collect row for each
 * job ever collected, and one job_collect_ids row per user holding that user's collected job ids
 * as a comma-joined string. Collections are read through getCollectIds, which returns the current
 * user's ids in saved order. They are written by editing that set and storing it back with
 * saveCollectIds. Job rows are shared by all users, and uncollecting only drops the id from the
 * user's list. The current user comes from App.user, and reads return empty when it is null.
 */
package com.solraren.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.solraren.app.App;
import com.solraren.bean.JobBase;
import com.solraren.bean.JobCollectIds;
import com.solraren.bean.JobSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地数据库：搜索记录，以及按登录用户保存的收藏职位（job_collect_ids 记录用户收藏了哪些职位）
 */
public class DbHelper extends SQLiteOpenHelper {

	/**
	 * Column order fixes the cursor indexes in querySearches: index 0 is keyWord, through 5 for
	 * releaseDate.
	 */
	private static final String[] SEARCH_COLUMNS = { "keyWord", "jobClass", "jobClassName", "jobCity",
			"jobCityName", "releaseDate" };
	/**
	 * Same order as getAllJobCollect reads the cursor by index.
	 */
	private static final String[] JOB_COLUMNS = { "id", "name", "corporationId", "corporationName",
			"jobCity", "releaseDate" };

	public DbHelper(Context context) {
		// Version 1; onUpgrade does nothing, so raising this number leaves the old tables
		// unchanged.
		super(context, "solraren.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE job_search_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyWord TEXT,"
				+ " jobClass TEXT, jobClassName TEXT, jobCity TEXT, jobCityName TEXT, releaseDate TEXT)");
		db.execSQL("CREATE TABLE job_collect (id TEXT PRIMARY KEY, name TEXT, corporationId TEXT,"
				+ " corporationName TEXT, jobCity TEXT, releaseDate TEXT)");
		// userId is the key, so each user has one row and saving replaces it.
		db.execSQL("CREATE TABLE job_collect_ids (userId TEXT PRIMARY KEY, jobIds TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 保存一次搜索 */
	public void addJobSearchRecord(JobSearch search) {
		ContentValues values = new ContentValues();
		values.put("keyWord", search.getKeyWord());
		values.put("jobClass", search.getJobClass());
		values.put("jobClassName", search.getJobClassName());
		values.put("jobCity", search.getJobCity());
		values.put("jobCityName", search.getJobCityName());
		values.put("releaseDate", search.getReleaseDate());
		getWritableDatabase().insert("job_search_record", null, values);
	}

	/** 全部搜索记录，按保存的先后 */
	public List<JobSearch> getAllJobSearchRecords() {
		// _id autoincrements, so ascending _id is insertion order.
		return querySearches("_id ASC", null);
	}

	/** 最近的 3 次搜索，按保存的先后（界面逐条插到最前，最新的显示在上） */
	public List<JobSearch> getLast3JobSearchRecords() {
		// Takes the newest three by descending _id, then reverses them to oldest first; e.g.
		// records 1 to 5 give 5,4,3, then 3,4,5. Fewer than three rows give all of them.
		List<JobSearch> list = querySearches("_id DESC", "3");
		Collections.reverse(list);
		return list;
	}

	public boolean isExistJobSearchRecord() {
		// Loads every record just to test for one.
		return !getAllJobSearchRecords().isEmpty();
	}

	public void remAllJobSearchRecord() {
		// AUTOINCREMENT keeps counting after the delete, so new _id values continue past the old
		// ones and ordering stays by insertion.
		getWritableDatabase().delete("job_search_record", null, null);
	}

	/**
	 * A null limit means no limit.
	 */
	private List<JobSearch> querySearches(String orderBy, String limit) {
		List<JobSearch> list = new ArrayList<JobSearch>();
		Cursor c = getReadableDatabase().query("job_search_record", SEARCH_COLUMNS, null, null, null, null,
				orderBy, limit);
		while (c.moveToNext()) {
			JobSearch search = new JobSearch();
			search.setKeyWord(c.getString(0));
			search.setJobClass(c.getString(1));
			search.setJobClassName(c.getString(2));
			search.setJobCity(c.getString(3));
			search.setJobCityName(c.getString(4));
			search.setReleaseDate(c.getString(5));
			list.add(search);
		}
		c.close();
		return list;
	}

	/** 当前用户收藏的职位，按收藏的先后 */
	public List<JobBase> getAllJobCollect() {
		List<JobBase> list = new ArrayList<JobBase>();
		// Queries each id separately so the list follows the user's saved id order; an id with no
		// job_collect row is skipped.
		for (String id : getCollectIds()) {
			Cursor c = getReadableDatabase().query("job_collect", JOB_COLUMNS, "id = ?", new String[] { id },
					null, null, null);
			if (c.moveToFirst()) {
				JobBase job = new JobBase();
				job.setId(c.getString(0));
				job.setName(c.getString(1));
				job.setCorporationId(c.getString(2));
				job.setCorporationName(c.getString(3));
				job.setJobCity(c.getString(4));
				job.setReleaseDate(c.getString(5));
				list.add(job);
			}
			c.close();
		}
		return list;
	}

	public void addJobCollect(JobBase job) {
		addJobCollectList(Arrays.asList(job));
	}

	public void addJobCollectList(List<JobBase> jobs) {
		// A LinkedHashSet, so re-adding a held id neither duplicates nor moves it, and new ids go
		// to the end.
		Set<String> ids = getCollectIds();
		for (JobBase job : jobs) {
			ContentValues values = new ContentValues();
			values.put("id", job.getId());
			values.put("name", job.getName());
			values.put("corporationId", job.getCorporationId());
			values.put("corporationName", job.getCorporationName());
			values.put("jobCity", job.getJobCity());
			values.put("releaseDate", job.getReleaseDate());
			// Replace on the id key overwrites an earlier copy of the job with the newest fields.
			getWritableDatabase().insertWithOnConflict("job_collect", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
			ids.add(job.getId());
		}
		// The id list is written once after all jobs. saveCollectIds reads App.user.getId(), so a
		// logged-in user is a precondition here, while getCollectIds alone just returns empty
		// without one.
		saveCollectIds(ids);
	}

	/** 取消收藏 */
	public void remJobCollecList(List<JobBase> jobs) {
		// Only the id list changes; the job_collect rows stay.
		Set<String> ids = getCollectIds();
		for (JobBase job : jobs) {
			ids.remove(job.getId());
		}
		saveCollectIds(ids);
	}

	public int getJobCollectCount() {
		// Counts ids in the list, including any without a job row, so it can differ from the size
		// of getAllJobCollect.
		return getCollectIds().size();
	}

	private Set<String> getCollectIds() {
		Set<String> ids = new LinkedHashSet<String>();
		if (App.user == null) {
			return ids;
		}
		Cursor c = getReadableDatabase().query("job_collect_ids", new String[] { "jobIds" }, "userId = ?",
				new String[] { App.user.getId() }, null, null, null);
		// The empty check matters because splitting an empty string would yield one empty id;
		// otherwise a,b,c gives a, b and c.
		if (c.moveToFirst() && !TextUtils.isEmpty(c.getString(0))) {
			ids.addAll(Arrays.asList(c.getString(0).split(",")));
		}
		c.close();
		return ids;
	}

	private void saveCollectIds(Set<String> ids) {
		JobCollectIds row = new JobCollectIds();
		row.setUserId(App.user.getId());
		// An empty set is stored as an empty string, which getCollectIds reads back as no ids.
		row.setJobIds(TextUtils.join(",", ids));
		ContentValues values = new ContentValues();
		values.put("userId", row.getUserId());
		values.put("jobIds", row.getJobIds());
		// Replace on the userId key overwrites the user's previous row.
		getWritableDatabase().insertWithOnConflict("job_collect_ids", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
}
