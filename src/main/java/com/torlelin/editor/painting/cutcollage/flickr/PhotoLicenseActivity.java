/*
 * Shows a web page, without a title bar, at the address given in the starting intent's "license"
 * string extra, with JavaScript enabled. The close handler finishes the activity.
 */
package com.torlelin.editor.painting.cutcollage.flickr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.torlelin.editor.painting.R;

public class PhotoLicenseActivity extends Activity {
	
	private WebView webView;
	
	public void onClickClose(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This has to come before setContentView, because Android rejects window feature requests
		// once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_photo_license);
		
		webView = (WebView)findViewById(R.id.webview_license);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		String license = getIntent().getStringExtra("license");
		// If the extra is missing, the web view stays blank and nothing is loaded.
		if(license != null) {
			webView.loadUrl(license);
		}
	}
}
