/*
 * Reads the bundled asset "dict" as UTF-8 text, parses it into a DictListBean and hands each list
 * or map to DictUtil's static fields. loadData must run before DictUtil's data is used. Failures
 * are only logged, which leaves DictUtil's fields as they were.
 */
package com.solraren.dict;

import android.content.res.AssetManager;

import com.solraren.app.App;
import com.solraren.dict.bean.DictListBean;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 加载字典类
 */
public class DictLoader {

	static ObjectMapper mObjectMapper = new ObjectMapper();
	private static final String fileName = "dict";
	private static String dataString;

	public static void loadData() {

		AssetManager am = App.getApplication().getAssets();

		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = am.open(fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String data;
			// readLine drops line breaks, so the lines are joined without separators.
			while ((data = br.readLine()) != null) {
				sb.append(data);
			}
			br.close();
			dataString = sb.toString();
			// 把字符串转换成json树
			JSONObject jsonObject = new JSONObject(dataString);
			// Jackson's parse and mapping exceptions extend IOException, so the first catch
			// handles them.
			DictListBean datalist = mObjectMapper.readValue(jsonObject.toString(),
					new TypeReference<DictListBean>() {
					});
			if (datalist != null) {
				DictUtil.setJob_big_class(datalist.getJob_big_class());
				DictUtil.setJob_small_class(datalist.getJob_small_class());
				DictUtil.setProvince(datalist.getProvince());
				DictUtil.setCity(datalist.getCity());
				DictUtil.setWorkyear(datalist.getWorkyear());
				DictUtil.setReleaseddata(datalist.getReleasedate());
				LogUtils.d("加载json树完成");
			}
		} catch (IOException e) {
			LogUtils.e("json加载失败  IOException", e);
		} catch (JSONException e) {
			LogUtils.e("json加载失败 JSONException", e);
		}

	}

}
