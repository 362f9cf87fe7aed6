/*
 * Converts between JSON text and Java objects through one shared Jackson ObjectMapper, which
 * getMapper also hands out, so any change to it affects every method here. The two parse overloads
 * take either a Class or a TypeReference, the latter for generic types such as lists. Each returns
 * null after logging a parse, mapping or I/O failure, and fromObject likewise returns null after
 * printing the stack trace.
 */
package com.solraren.util;

import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtil {
	static ObjectMapper mapper = new ObjectMapper();

	public static <T> T getObjectFromJsonString(String jsonString,
			Class<T> objectClass) {

		// Starts as null so that a failed read returns null rather than throwing, and callers must
		// check for it.
		T obj = null;

		try {
			obj = mapper.readValue(jsonString, objectClass);

		} catch (JsonParseException e) {
			LogUtils.e("JsonParseException", e);
		} catch (JsonMappingException e) {
			LogUtils.e("JsonMappingException", e);
		} catch (IOException e) {
			LogUtils.e("IOException", e);
		}
		return obj;
	}

	public static ObjectMapper getMapper() {
		return mapper;
	}

	public static <T> T getObjectFromJsonString(String jsonString,
			TypeReference<T> typeReference) {
		T obj = null;
		try {
			obj = mapper.readValue(jsonString, typeReference);

		} catch (JsonParseException e) {
			LogUtils.e("JsonParseException", e);
		} catch (JsonMappingException e) {
			LogUtils.e("JsonMappingException", e);
		} catch (IOException e) {
			LogUtils.e("IOException", e);
		}
		return obj;
	}

	public static String fromObject(Object obj) {
		String str = null;
		try {
			str = mapper.writeValueAsString(obj);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}
}
