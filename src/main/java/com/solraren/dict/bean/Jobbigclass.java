package com.solraren.dict.bean;

/**
 * 职位大类
 */
public class Jobbigclass extends DictItem {}
