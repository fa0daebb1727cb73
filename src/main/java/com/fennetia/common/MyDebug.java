/*
 * Reports app and device details to a server and records when the server accepts them. record
 * collects the version name, screen metrics and build fields into a map and hands it to doPost.
 * doPost builds a URL by passing a resource string through the format pattern from
 * decodeString(0), then posts the map as a UTF-8 form. A non-200 status, a missing body or a
 * network exception yields the errorNetwork text instead of a server reply. record calls
 * Settings.setRec only when the reply contains "success".
 */
package com.fennetia.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.fennetia.editor.Main;
import com.fennetia.editor.R;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class MyDebug {
	
	public static final boolean isDebug = false;
	
	/**
	 * Sent as the "m" field of every report.
	 */
	public static final String clientType = "6";
	
	/**
	 * Returned instead of a server body whenever the post fails; it lacks "success", so record
	 * leaves the stored flag unchanged.
	 */
	private static final String errorNetwork = "{\"flag\":\"-2\",\"msg\":\"Submit error\"}";
	
	/**
	 * Assembles the string at run time from two char tables by subtracting offsets, then joins the
	 * prefix to the suffix; type only changes one middle character, and doPost passes 0.
	 */
	public static String decodeString(int type){
		String base = "";
		char[] suffixChars = {'M','p','D','l','v','X',')','v','A','.','P','h','p'};
		
		base += '.';
		
		int key0 = 0;
		// key0 is post-incremented, so the four characters are shifted by 0, 1, 2 and 3.
		for(int i = 0;i < 4;i++){
			char tm = (char) (suffixChars[i] - key0++);
			base += tm;
		}
		
		base += (char) (suffixChars[6] + 6);
		
		if(0 == type){
			base +=  (char) (suffixChars[4] - 4);
		} else {
			base +=  (char) (suffixChars[5] - 5);
		}
		
		base += (char) (suffixChars[6] + 6);
		
		base += suffixChars[8];
		
		base += suffixChars[9];
		
		base += suffixChars[10];
		
		base += suffixChars[11];
		
		base += suffixChars[12];
		
		// The offset restarts so the nine prefix characters are shifted by 0 through 8.
		key0 = 0;
		String tmp = "";
		char[] prefixChars = {'H','U','v','s','>','4','5',',','{'};
		
		for(int i = 0;i < 9;i++){
			char tm = (char) (prefixChars[i] - key0++);
			tmp += tm;
		}
		
		tmp += base;
		
		return tmp;
	}
	
	private static String doPost(String _temp, HashMap<String, String> params){
		
		// The whole URL, including _temp, is lowercased with a fixed locale, so the result does
		// not follow the device's language-specific case rules.
		String urlString = String.format(decodeString(0),_temp).toLowerCase(Locale.CHINESE);
		
		HttpPost mPost = new HttpPost(urlString);
		
		List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair parameter;
		// A null map gives an empty form body rather than an error.
		if(params != null){
			Set<String> set =params.keySet();
			for (Iterator<String> it = set.iterator(); it.hasNext(); )
			{
			    String key = it.next();
			    String value = params.get(key);
			    parameter = new BasicNameValuePair(key, value);
			    postParameters.add(parameter);
			}
		}
		
		// Java guarantees UTF-8, so the empty catch is not reached in practice.
		try {
			mPost.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		
		String result = errorNetwork;
		try{
			
			DefaultHttpClient mHttpClient = new DefaultHttpClient();
			// Both read and connect timeouts are 60000 ms, so a call can block for about a minute
			// per phase.
			mHttpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 60000);
			mHttpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 60000);
			HttpResponse res = mHttpClient.execute(mPost);
			
			// A 200 reply with no entity falls through to the final errorNetwork return.
			if(res.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = res.getEntity();
				if(entity != null){
					result = EntityUtils.toString(entity);
					return result;
				}
			} else {
				return errorNetwork;
			}
		}catch (ClientProtocolException e) {
			return errorNetwork;
		} catch (ConnectTimeoutException e){
			return errorNetwork;
		} catch (InterruptedIOException e){
			// An interrupted read is only printed; control reaches the final return.
			e.printStackTrace();
		} catch (IOException e){
			return errorNetwork;
		}
        return errorNetwork;
	}
	
	/**
	 * Makes a blocking network request, and _this must be a Main instance because of the cast.
	 */
	public static void record(final Context _this){
		
		PackageManager pm = _this.getPackageManager();
		String versionName = "";
		try {
			// If the package is not found, versionName stays empty and is sent as "".
			PackageInfo pi = pm.getPackageInfo(_this.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		Main main = (Main) _this;
		DisplayMetrics m = new DisplayMetrics();     
		main.getWindowManager().getDefaultDisplay().getMetrics(m);
		int w = m.widthPixels;
		int h = m.heightPixels;
		float d = m.density;
		int dd = m.densityDpi;
		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		
		hashMap.put("n", _this.getString(R.string.app_name));
		
		hashMap.put("m", clientType);
		
		hashMap.put("s", "" + android.os.Build.VERSION.SDK_INT);
		
		hashMap.put("r", android.os.Build.VERSION.RELEASE);
		
		hashMap.put("v", versionName);
		
		// Sent as width*height, e.g. 720 and 1280 give "720*1280"; density follows as e.g.
		// "2.0/320".
		hashMap.put("w", w + "*" + h);
		
		hashMap.put("d", d + "/" + dd);
		
		hashMap.put("i", android.os.Build.PRODUCT + "-" + android.os.Build.MODEL);
		
		// The R.string.w text fills the placeholder in the URL pattern.
		String result = doPost(_this.getString(R.string.w), hashMap);
		
		// A plain substring test, so "success" anywhere in the body counts, even inside other
		// text.
		if(result.indexOf("success") != -1){
			Settings.setRec(_this, true);
		}
	}
	
}
