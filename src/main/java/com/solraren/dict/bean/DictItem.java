/*
 * Base for dictionary entries with an id and a name. Two items are equal only when they are of the
 * exact same class and share a non-null id. So a City and a Province with the same id differ, and
 * an item without an id does not even equal itself.
 */
package com.solraren.dict.bean;

/**
 * 字典项：编号和名称；同类的两项按 id 判断是否相同
 */
public class DictItem {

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

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && id != null && id.equals(((DictItem) o).id);
	}

	@Override
	public int hashCode() {
		// 0 for a null id, which stays consistent with equals since such items equal nothing.
		return id == null ? 0 : id.hashCode();
	}
}
