/*
 * Shows a web page for the logged-in user inside a WebView. The login name from
 * SharedPreferenceManager is appended as the userId query parameter and JavaScript is enabled. A
 * progress bar follows each page load, and links followed from the page open in the same view.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;

public class LineServiceActivity extends Activity {

	private static final String TAG = "LineServiceActivity";
	WebView controlsView = null;
	private TextView onlineRepair_return;
	//进度条
	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.service_web_view);

		controlsView = (WebView) findViewById(R.id.webView_service);
		onlineRepair_return = (TextView)
				findViewById(R.id.onlineRepair_return_text);
		// The client set here is the inner chrome class below, which drives the progress bar on
		// the 0 to 100 scale that setMax matches.
		controlsView.setWebChromeClient(new WebViewClient());

		controlsView.getSettings().setJavaScriptEnabled(true);
		//init the progress bar
		pb=(ProgressBar) findViewById(R.id.pdf_webview_pb);
		//set the maximum value
		pb.setMax(100);

        SharedPreferenceManager userData = new SharedPreferenceManager(this);
		
		String url = "http://service.example:6819/SA_OSS_WEB/APP_Repairs/vendor/fault.jsp?userId=" + userData.getUserLoginName();

		Log.v(TAG, "url : " + url);
		try {
			controlsView.loadUrl(url);
			// Fully qualified because the inner class named WebViewClient shadows the platform
			// type; returning true after loading in the same view keeps followed links inside this
			// activity.
			controlsView.setWebViewClient(new android.webkit.WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Push the back key
		if ((keyCode == KeyEvent.KEYCODE_BACK) && controlsView.canGoBack()) {
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * close this activity
	 */
	public void OnCloseOnlineRepairButtonClick(View view) {
		finish();
	}
	
	
	private class WebViewClient extends WebChromeClient {
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			// At 100 the page has finished loading and the bar is hidden; any lower value, such as
			// a new navigation reporting 10, shows it again.
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			} else {
				pb.setVisibility(View.VISIBLE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
