/*
 * Serializable resume reference holding only an id and a name, each with a getter and setter.
 */
package com.solraren.bean;

import java.io.Serializable;

/**
 * @desc 简历
 */
public class Resume implements Serializable {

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

}
