/*
 * Starts the licence page with a URL in its license extra. It checks that the web view loaded
 * exactly that URL with JavaScript enabled, and that the close handler finishes the activity.
 */
package com.torlelin.editor.painting.cutcollage.flickr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.torlelin.editor.painting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The licence page started with its "license" URL. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LicensePageTest {
	@Test
	public void loadsTheLicenceUrlAndCloseLeaves() {
		String url = "file:///sdcard/licence.html";
		PhotoLicenseActivity page = Robolectric.buildActivity(PhotoLicenseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PhotoLicenseActivity.class).putExtra("license", url))
				.setup().get();
		WebView web = page.findViewById(R.id.webview_license);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// The handler is called directly with a null view, so it must not use its argument.
		page.onClickClose(null);
		assertTrue(page.isFinishing());
	}
}
