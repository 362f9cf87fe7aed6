/*
 * One page of map search results: the company list plus an int pages value; corps stays null until
 * set.
 */
package com.solraren.bean;

import java.util.List;

/**
 * @desc 地图搜索结果
 */
public class CorpInMapRespones {

	private int pages;
	private List<CorpInMap> corps;

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public List<CorpInMap> getCorps() {
		return corps;
	}

	public void setCorps(List<CorpInMap> corps) {
		this.corps = corps;
	}

}
