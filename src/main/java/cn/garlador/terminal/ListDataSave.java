package cn.garlador.terminal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves a list as one JSON string per tag in a private SharedPreferences file.
 */
public class ListDataSave {
	private SharedPreferences preferences;

	private SharedPreferences.Editor editor;

	public ListDataSave(Context mContext, String preferenceName) {
		preferences = mContext
				.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public <T> void setDataList(String tag, List<T> datalist) {

		// A null or empty list leaves the stored data as it was.
		if (null == datalist || datalist.size() <= 0)
			return;
		Gson gson = new Gson();

		String strJson = gson.toJson(datalist);
		// Only this tag's earlier list is removed; the other tags in this file stay.
		editor.remove(tag);
		editor.putString(tag, strJson);
		editor.commit();

	}

	public <T> List<T> getDataList(String tag, Class<T> cls) {
		List<T> datalist = new ArrayList<T>();
		String strJson = preferences.getString(tag, null);
		if (null == strJson) {
			return datalist;
		}
		Gson gson = new Gson();
		// T is erased at run time, so the element class is passed, or Gson would make maps of them.
		datalist = gson.fromJson(strJson, TypeToken.getParameterized(List.class, cls).getType());
		return datalist;

	}

}
