package com.solraren.dict.bean;

/**
 * 工作经验
 */
public class Workyear extends DictItem {}
