package com.solraren.dict.bean;

/**
 * 职位大类
 */
public class Jobbigclass {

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
		return o instanceof Jobbigclass && id != null && id.equals(((Jobbigclass) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
