package com.solraren.dict.bean;

/**
 * 发布时间
 */
public class ReleaseDate extends DictItem {}
