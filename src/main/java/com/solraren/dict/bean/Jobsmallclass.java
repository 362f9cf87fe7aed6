package com.solraren.dict.bean;

/**
 * 职位小类
 */
public class Jobsmallclass extends DictItem {}
