package com.solraren.dict.bean;

/**
 * 职位小类
 */
public class Jobsmallclass {

	private String id;

	private String name;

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

	/**
	 * 按 id 判断是否同一类别
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Jobsmallclass && id != null && id.equals(((Jobsmallclass) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
