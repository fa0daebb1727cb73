/*
 * Builds sample JSON documents with the org.json classes, either step by step through JSONStringer
 * or by filling JSONObject and JSONArray, prints them to standard output and in some cases returns
 * the text. The methods share no state and can be called in any order. The map-shaped outputs of
 * sortOfJson and json hold a name, row and col plus a params array of tile objects with x, y and
 * path.
 */
package com.fennetia.sqlite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class Json {
	/**
	 * JSONStringer calls must open and close objects and arrays in matching order; a mismatch
	 * throws JSONException, which is rethrown unchecked.
	 */
	void printSampleJson() {
		try {
			JSONStringer jsonString = new JSONStringer();// (手动生成)
			jsonString.object();
			jsonString.key("phone");
			jsonString.array();// 插入[（方括号表示数组）
			jsonString.value("12345678").value("87654321");
			jsonString.endArray();// 插入 ]
			jsonString.key("name");
			jsonString.value("sample_user");
			jsonString.key("age");
			jsonString.value(100);
			jsonString.key("address");
			jsonString.object();
			jsonString.key("country");
			jsonString.value("china");
			jsonString.key("province");
			jsonString.value("jiangsu");
			jsonString.endObject();
			jsonString.key("married");
			jsonString.value(false);
			jsonString.endObject();

			System.out.println(jsonString.toString());

		} catch (JSONException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 用JSONStringer生成一个地图的JSON字符串
	 * @return
	 */
	String sortOfJson() {
		// Returns text of the form
		// {"name":"Level","row":20,"col":10,"params":[{"x":"0","y":"0","path":"brick.png"},{"x":"1","y":"1","path":"brick1.png"}]}.
		String str = null;
		try {
			JSONStringer jsonString = new JSONStringer();// (手动生成)
			jsonString.object();
			jsonString.key("name").value("Level");
			jsonString.key("row").value(20);
			jsonString.key("col").value(10);
			jsonString.key("params");
			jsonString.array();// 插入[（方括号表示数组）

		
			jsonString.object();// 插入{
			// Unlike row and col, the tile coordinates are written as JSON strings, not numbers.
			jsonString.key("x").value("0");
			jsonString.key("y").value("0");
			jsonString.key("path").value("brick.png");
			jsonString.endObject();// 插入}
			
			jsonString.object();// 插入{
			jsonString.key("x").value("1");
			jsonString.key("y").value("1");
			jsonString.key("path").value("brick1.png");
			jsonString.endObject();// 插入}
			jsonString.endArray();// 插入 ]
			jsonString.endObject();

			System.out.println(jsonString.toString());
			str = jsonString.toString();

		} catch (JSONException ex) {
			throw new RuntimeException(ex);
		}
		return str;
	}

	/**
	 * 用JSONObject生成JSON，并以紧凑和缩进两种格式打印，始终返回null
	 */
	String sJson() {

		JSONObject json;
		try {
			json = new JSONObject();
			json.put("Text", "Hello sample");
			JSONArray jsonarray = new JSONArray();
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("ContentType", "image/png");
			jsonobject.put("Content", "iVBORw0K...gDXgARBO/");
			jsonarray.put(jsonobject);
			json.put("Files", jsonarray);
			json.put("AuthToken", "XkWQ...o3UV");
			String s= json.toString();
			// toString(4) indents each nesting level by four spaces, while toString() gives the
			// compact form.
			String s1 = json.toString(4);//缩进式
			System.out.println("s===="+s);
			System.out.println("s===="+s1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 利用JsonObject...
	 * 
	 */
	String json() {
		String s = null;
		try {
			JSONObject json=new JSONObject();
			json.put("name", "Level-1");
			json.put("row", 20);
			json.put("col", 10);
			
			JSONArray jsonarray = new JSONArray();
			// The nested loops add 3 times 4, that is 12, tile objects; name joins i and j, e.g. i
			// 2 and j 3 give "23", and rotation is stored as the string "90".
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 4; j++) {
					JSONObject jsonobject = new JSONObject();
					jsonobject.put("x", i);//int类型或者string类型
					jsonobject.put("y", j);
					jsonobject.put("name", i+""+j);
					jsonobject.put("path", "brick.png");
					jsonobject.put("rotation", "90");
					jsonarray.put(jsonobject);
				}
				// The same array is put under params on each outer pass, so after the loop the key
				// holds all 12 objects.
				json.put("params", jsonarray);
				
				
			}
			 s= json.toString();
			System.out.println("json====="+s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * 创建一个JSON数组
	 */
	String sortJson() {
		
		// The stringer is declared outside the try so that toString can still be called after the
		// catch.
		JSONStringer stringer=new JSONStringer();
		try {
			stringer.object();
			stringer.key("params");
			stringer.array();
			
				for (int i = 0; i < 3; i++) {
					stringer.object();//插入{
					stringer.key("id").value(i);
					stringer.key("name").value("name"+i);
					stringer.key("age").value("age"+i);
					stringer.endObject();//插入}
				}
				stringer.endArray();
				stringer.endObject();
			
			System.out.println(stringer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On success the text is {"params":[{"id":0,"name":"name0","age":"age0"}, ...]} with ids 0
		// to 2.
		return stringer.toString();
	}

}
