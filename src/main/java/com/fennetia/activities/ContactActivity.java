/*
 * Collects a feedback message and optional contact text, then posts them with device details to a
 * remote form endpoint and reports the outcome in a toast. onCreate records screen metrics and the
 * app version in fields. submit reads those fields on a background thread, calls doPost, reads the
 * integer flag from the JSON reply and sends it to suggestHandler. Because suggestHandler is
 * created on the main thread, its handleMessage runs there, dismisses the progress dialog and
 * shows success or failure. The dialog is created in submit before the thread starts, so it exists
 * whenever handleMessage dismisses it.
 */
package com.fennetia.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fennetia.common.MyDebug;
import com.fennetia.common.OrientationSettings;
import com.fennetia.editor.R;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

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
import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends Activity implements OnClickListener {
	/**
	 * Screen size in pixels, sent as "w" in the form width*height, for example 720*1280; height
	 * also sizes the layout.
	 */
	private int width, height;
	private float density;
	private int densityDpi;
	private EditText email;
	private EditText content;
	/**
	 * Stays empty if the package lookup fails, so "v" is then posted as an empty string.
	 */
	private String version = "";
	private ProgressDialog mProgressDialog;
	/**
	 * Fallback reply shaped like a server answer: its flag of -2 is non-zero, so parsing it leads
	 * to the failure toast rather than a JSON error.
	 */
	private static final String errorNetwork = "{\"flag\":\"-2\",\"msg\":\"Submit error\"}";
	private static class SuggestHandler extends Handler {
                                            
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		OrientationSettings.setOrientation(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
		densityDpi = dm.densityDpi;

		// set layout
		setContentView(R.layout.contact);
		findViewById(R.id.contact_back).setOnClickListener(this);
		findViewById(R.id.suggestion_submit).setOnClickListener(this);
		email = (EditText) this.findViewById(R.id.suggestion_contact);
		content = (EditText) this.findViewById(R.id.suggestion_content);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.contact_layout);
		// Layout height is the screen height minus 90 pixels, for example 1280 gives 1190.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		        FrameLayout.LayoutParams.MATCH_PARENT, height - 90);
		layout.setLayoutParams(params);
		PackageManager packageManager = this.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
			        0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.suggestion_submit:
				submit();
				break;
			case R.id.contact_back:
				finish();
				break;
			default:
				break;
		}
	}

	private SuggestHandler suggestHandler = new SuggestHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			// A what of 0 means the server accepted it, so only the message field is cleared and
			// the contact text is kept for the next submission.
			if (msg.what == 0) {
				content.setText("");
				Toast.makeText(ContactActivity.this,
				        getString(R.string.submit_success), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ContactActivity.this,
				        getString(R.string.submit_failed), Toast.LENGTH_LONG).show();
			}
		}

	};

	private void submit() {
		final String contentStr = content.getText().toString().trim();
		final String emailStr = email.getText().toString().trim();
		// The check runs after trim, so a message of only spaces counts as empty and nothing is
		// sent.
		if (contentStr.equals("")) {
			Toast.makeText(this, getString(R.string.submit_empty), Toast.LENGTH_LONG)
			        .show();
			content.requestFocus();
		} else {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getString(R.string.submiting));
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();

			// Network work runs off the main thread, and its result reaches the UI only through a
			// message to suggestHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// obtainMessage ties the message to suggestHandler as its target, so
					// sendMessage delivers it to handleMessage.
					Message msg = suggestHandler.obtainMessage();
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("n", getString(R.string.app_name));
					hashMap.put("m", MyDebug.clientType);
					hashMap.put("s", Build.VERSION.SDK_INT + "");
					hashMap.put("r", Build.VERSION.RELEASE);
					hashMap.put("v", version);
					hashMap.put("w", width + "*" + height);
					// Density and dpi are joined with a slash, for example 2.0/320.
					hashMap.put("d", density + "/" + densityDpi);
					hashMap.put("i", Build.PRODUCT + "-" + Build.MODEL);
					hashMap.put("c", contentStr);
					hashMap.put("e", emailStr);
					// doPost returns either the response body or errorNetwork, so network failures
					// also reach the JSON parse below.
					String webContent = doPost(getString(R.string.w), hashMap);
					try {
						// A reply that is not JSON, or lacks an integer flag, sets what to 10. Any
						// non-zero flag shows the failure toast.
						JSONObject jo = new JSONObject(webContent);
						int flag = jo.getInt("flag");
						if (flag == 0) {
							msg.what = 0;
						} else {
							msg.what = flag;
						}
						suggestHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = 10;
						suggestHandler.sendMessage(msg);
					}
				};
			}).start();
		}
	}

	private String doPost(String url,
	        HashMap<String, String> paramsMap) {
		DefaultHttpClient mHttpClient;
		HttpPost mPost;
		HttpResponse mHttpResponse;
		HttpEntity mHttpEntity;
		String content;
		// the target address is built from a format string, not taken from the url argument
		String s = String.format(MyDebug.decodeString(1), getString(R.string.w))
		        .toLowerCase(Locale.CHINESE);
		mPost = new HttpPost(s);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair pair;

		// A null map leaves the list empty, so the form body has no fields.
		if (paramsMap != null) {
			String key, value;
			Iterator<String> keys = paramsMap.keySet().iterator();
			while (keys.hasNext()) {
				key = keys.next();
				value = paramsMap.get(key);
				pair = new BasicNameValuePair(key, value);
				params.add(pair);
			}
		}
		try {
			// If UTF-8 is rejected, the post is sent without a body.
			mPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			mHttpClient = new DefaultHttpClient();
			// Both the read timeout and the connect timeout are 60000 ms, which is one minute
			// each.
			mHttpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
			        60000);
			mHttpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT,
			        60000);
			mHttpResponse = mHttpClient.execute(mPost);
			// Only status 200 with an entity returns the body; any other status, or a missing
			// entity, falls through to errorNetwork.
			if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
				mHttpEntity = mHttpResponse.getEntity();
				if (mHttpEntity != null) {
					content = EntityUtils.toString(mHttpEntity);
					return content;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return errorNetwork;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return errorNetwork;
		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return errorNetwork;
		}
		return errorNetwork;
	}
}
