/*
 * Shows a help site, chosen by device language, in a full-screen WebView. onCreate builds the help
 * URL from the locale and reads an optional "offline" extra to pick the WebView cache mode. It
 * then ties a progress bar to page-load progress and loads the URL. The inner chrome client moves
 * that bar until loading completes.
 */
package com.dorvadex.android.livehome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zallalio.android.livehome.R;

import java.util.Locale;

public class NoviceTutorialsActivity extends Activity {
	
	private ProgressBar pb;
	private WebView pdf_webview;
	
	/**
	 * The two halves of the help URL; a language code goes between them, so "FR" gives
	 * .../AppHtml-FR/index.jsp.
	 */
	String tophelpURL = "http://help.example:6819/oem-smartlife-aircon/AppHtml-";
	String bottomhelpURL = "/index.jsp";
	/**
	 * Default kept when the device language matches none of the branches in onCreate.
	 */
	String helpURL = "http://help.example:6819/oem-smartlife-aircon/AppHtml-EN/index.jsp";
	
	private boolean offlinelogin = false;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdf_layout);
        
		Configuration config = getResources().getConfiguration();
        final Locale locale = config.locale;
        String language = locale.getLanguage();
        
        // getLanguage gives a lowercase ISO code, so for two-letter codes such as "de" endsWith
        // matches exactly. The code put in the URL is not always the same: Dutch "nl" becomes "DU"
        // and Chinese "zh" becomes "CN".
        if(language.endsWith("ar")){
			helpURL = tophelpURL+"AR"+bottomhelpURL;
		}else if(language.endsWith("de")){
			helpURL = tophelpURL+"DE"+bottomhelpURL;					
		}else if(language.endsWith("es")){
			helpURL = tophelpURL+"ES"+bottomhelpURL;
		}else if(language.endsWith("fr")){
			helpURL = tophelpURL+"FR"+bottomhelpURL;
		}else if(language.endsWith("it")){
			helpURL = tophelpURL+"IT"+bottomhelpURL;
		}else if(language.endsWith("nl")){
			helpURL = tophelpURL+"DU"+bottomhelpURL;	
		}else if(language.endsWith("pt")){
			helpURL = tophelpURL+"PT"+bottomhelpURL;
		}else if(language.endsWith("ru")){
			helpURL = tophelpURL+"RU"+bottomhelpURL;
		}else if(language.endsWith("zh")){
			helpURL = tophelpURL+"CN"+bottomhelpURL;
		}else if(language.endsWith("en")){
			helpURL = tophelpURL+"EN"+bottomhelpURL;	
		}
        
        // Extras may be absent; offlinelogin then keeps its false default and the page loads with
        // the normal cache mode.
        Bundle getBundle = getIntent().getExtras();
        if (getBundle != null) {
        	offlinelogin = getBundle.getBoolean("offline", false);
		}
		
		pdf_webview = (WebView) findViewById(R.id.pdf_webview);
		pdf_webview.setWebChromeClient(new WebViewClient());
		pb   = (ProgressBar) findViewById(R.id.pdf_webview_pb);
		// Matches the 0 to 100 range that onProgressChanged reports.
		pb.setMax(100);
		pdf_webview.getSettings().setSupportZoom(true);
		pdf_webview.getSettings().setBuiltInZoomControls(true);
		pdf_webview.getSettings().setJavaScriptEnabled(true);
		pdf_webview.setVerticalScrollBarEnabled(false); 
		
		// offline: prefer cached pages over the network
		if (offlinelogin) {
			pdf_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}else {
			pdf_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		pdf_webview.loadUrl(helpURL);
	}

	/**
	 * Closes the reader by finishing the activity, returning to the screen that started it.
	 */
	public void OnCloseReaderButtonClick(View view) {
		this.finish();
	}
	
	private class WebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Mirrors the load percentage into the bar and hides it at 100; nothing in this class
			// makes it visible again, so later page loads show no bar.
			pb.setProgress(newProgress);
			if(newProgress == 100){
				pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
