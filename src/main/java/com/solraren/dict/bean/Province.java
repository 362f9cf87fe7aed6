package com.solraren.dict.bean;

/**
 * 省份
 */
public class Province extends DictItem {}
