package com.solraren.dict.bean;

/**
 * 市级城市
 */
public class City extends DictItem {}
