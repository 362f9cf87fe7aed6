/*
 * Holds the dictionary data that DictLoader sets in static fields: job classes, provinces, cities
 * by province id, work years and release dates. The getters return the stored objects directly,
 * and each is null until it has been set. getCityByName searches the cities of every province. The
 * isEmpty overloads treat null and empty collections alike.
 */
package com.solraren.dict;

import com.solraren.dict.bean.City;
import com.solraren.dict.bean.Jobbigclass;
import com.solraren.dict.bean.Jobsmallclass;
import com.solraren.dict.bean.Province;
import com.solraren.dict.bean.ReleaseDate;
import com.solraren.dict.bean.Workyear;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @desc 数据字典工具类
 */
public class DictUtil {

	/**
	 * 大类静态变量
	 */
	private static List<Jobbigclass> job_big_class;

	/**
	 * 按id索引小类的静态变量
	 */
	private static Map<String, List<Jobsmallclass>> job_small_class;

	/**
	 * 省级城市的静态变量
	 */
	private static List<Province> province;

	/**
	 * 按省id索引市级城市
	 */
	private static Map<String, List<City>> city;

	/**
	 * 工作经验
	 */
	private static List<Workyear> workyear;

	/**
	 * 发布时间
	 */
	private static List<ReleaseDate> releaseddata;

	/**
	 * 通过城市名获取一个城市
	 */
	public static City getCityByName(String cityName) {
		// Provinces are walked in list order, and the first city whose name equals cityName
		// exactly is returned; null is returned when nothing matches. A NullPointerException is
		// thrown if province or city is unset, if a province id has no city list, or if a city's
		// name is null.
		for (Province _province : province) {
			for (City _city : city.get(_province.getId())) {
				if (_city.getName().equals(cityName)) {
					return _city;
				}
			}
		}
		return null;
	}

	/**
	 * This overload and the next two guard a collection before use, for example a city list taken
	 * from the map.
	 */
	public static boolean isEmpty(List<? extends Object> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isEmpty(Set<? extends Object> sets) {
		return sets == null || sets.isEmpty();
	}

	public static boolean isEmpty(Map<? extends Object, ? extends Object> map) {
		return map == null || map.isEmpty();
	}

	public static List<Jobbigclass> getJob_big_class() {
		return DictUtil.job_big_class;
	}

	/**
	 * This setter and the others below store the given reference without copying it, so a caller
	 * that keeps the reference and changes it changes what every reader sees.
	 */
	public static void setJob_big_class(List<Jobbigclass> job_big_class) {
		DictUtil.job_big_class = job_big_class;
	}

	public static Map<String, List<Jobsmallclass>> getJob_small_class_by_id() {
		return job_small_class;
	}

	public static void setJob_small_class(Map<String, List<Jobsmallclass>> job_small_class) {
		DictUtil.job_small_class = job_small_class;
	}

	public static List<Province> getProvince() {
		return DictUtil.province;
	}

	public static void setProvince(List<Province> province) {
		DictUtil.province = province;
	}

	public static Map<String, List<City>> getCity() {
		return DictUtil.city;
	}

	public static void setCity(Map<String, List<City>> city) {
		DictUtil.city = city;
	}

	public static List<Workyear> getWorkyear() {
		return DictUtil.workyear;
	}

	public static void setWorkyear(List<Workyear> workyear) {
		DictUtil.workyear = workyear;
	}

	public static List<ReleaseDate> getReleaseddata() {
		return DictUtil.releaseddata;
	}

	public static void setReleaseddata(List<ReleaseDate> releaseddata) {
		DictUtil.releaseddata = releaseddata;
	}

}
