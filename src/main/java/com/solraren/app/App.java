/*
 * Application subclass that, on start, builds the string cache, the database helper and the Baidu
 * map helper, clears the user and loads dictionary data. The static user and cache are shared
 * across the app. saveUser writes the user to memory and, as JSON, to the cache under key user;
 * delUser clears both. saveLoginKey stores the name and password strings under their own keys. The
 * class also tracks open activities so they can be found by class name or all finished at once.
 */
package com.solraren.app;

import android.app.Activity;
import android.app.Application;

import com.solraren.api.baidu.BaiduMapHelper;
import com.solraren.bean.User;
import com.solraren.db.DbHelper;
import com.solraren.dict.DictLoader;
import com.solraren.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存当前用户、缓存、打开的界面、数据库和地图帮助类
 */
public class App extends Application {

	private static App application;

	/** 跨启动保存的缓存 */
	public static AppCache cache;

	/** 当前登录用户，未登录为 null */
	public static User user;

	public DbHelper dbHelper;

	public BaiduMapHelper mapHelper;

	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		cache = new AppCache(this);
		// Each launch starts logged out; the cached user JSON is not read back here.
		user = null;
		dbHelper = new DbHelper(this);
		mapHelper = new BaiduMapHelper(this);
		DictLoader.loadData();
	}

	public static App getApplication() {
		return application;
	}

	/** 保存登录用户 */
	public static void saveUser(User u) {
		user = u;
		cache.put("user", JsonUtil.fromObject(u));
	}

	/** 保存登录用户名和密码，下次登录时填入 */
	public static void saveLoginKey(String username, String password) {
		cache.put("username", username);
		cache.put("password", password);
	}

	/** 注销：删除保存的用户 */
	public static void delUser() {
		user = null;
		cache.put("user", null);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 按类名查找打开的界面，没有时为 null */
	public Activity getActivity(String simpleName) {
		for (Activity activity : activities) {
			// Returns the first match in the order activities were added.
			if (activity.getClass().getSimpleName().equals(simpleName)) {
				return activity;
			}
		}
		return null;
	}

	/** 关闭所有界面，退出程序 */
	public void exitApp() {
		// Finishes a copy of the list, since a finishing activity may call removeActivity, which
		// would otherwise change the list mid-loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
