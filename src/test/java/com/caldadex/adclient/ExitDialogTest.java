/*
 * Robolectric tests of the exit cross-promotion dialog and of storing the ad icons. Before each
 * test the two icon folders point under emulated external storage. icon() writes small solid PNGs
 * into a source folder and returns their file URIs, so downloads run without a network. The tests
 * cover the back press with and without an ad feed, icon placement by storage type, a download cut
 * short, and the dialog's slot layouts.
 */
package com.caldadex.adclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import com.caldadex.adclient.model.AdItem;
import com.sun.net.httpserver.HttpServer;
import com.torlelin.editor.painting.ui.PhotoPickScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Back on the start screen: the cross-promotion dialog read from the ad feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExitDialogTest {
	File src;

	@Before
	public void folders() {
		File ext = Environment.getExternalStorageDirectory();
		// Redirects where the ad code stores icons and reads the feed file for this test.
		AdFiles.primaryImageDir = new File(ext, "ads").getPath();
		AdFiles.secondaryImageDir = new File(ext, "ads2").getPath();
		src = new File(ext, "src");
		src.mkdirs();
	}

	@Test
	public void backShowsTheAppsWhoseIconsOpenTheirLinksAndExitOrCancel() throws Exception {
		String red = icon("red.png"), blue = icon("blue.png");
		new File(AdFiles.primaryImageDir).mkdirs();
		// The first ad has no referrer in its link; the second already carries one, so the two
		// link cases can be checked.
		write(new File(AdFiles.primaryImageDir, "ads.json"), "[{\"name\":\"Red App\",\"imageUrl\":\"" + red
				+ "\",\"linkUrl\":\"market://details?id=a.red\",\"trackingMedium\":\"m1\",\"storageType\":0},"
				+ "{\"name\":\"Blue App\",\"imageUrl\":\"" + blue
				+ "\",\"linkUrl\":\"market://details?id=b&referrer=own\",\"trackingMedium\":\"m2\"}]");
		PhotoPickScreen screen = Robolectric.buildActivity(PhotoPickScreen.class).setup().get();
		// The feed loads in the background; this polls up to 200 times at 25 ms, about five
		// seconds, until the exit ad is ready.
		for (int i = 0; i < 200 && !AdManager.isExitAdReady(screen.getApplication()); i++) {
			Thread.sleep(25);
		}

		Dialog dialog = back(screen);
		assertTrue(dialog.isShowing());
		assertEquals("Red App", ((TextView) dialog.findViewById(R.id.app_name_1)).getText().toString());
		assertEquals("Blue App", ((TextView) dialog.findViewById(R.id.app_name_2)).getText().toString());
		// Two ads use the small layout, which has no fifth icon slot.
		assertNull(dialog.findViewById(R.id.app_icon_5));
		dialog.findViewById(R.id.app_icon_1).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// A referrer is appended with source, medium taken from trackingMedium, content set to the
		// app package, and campaign from the tapped position (pos_1).
		assertEquals("market://details?id=a.red&referrer=utm_source%3Dcrosspromotionenddialog%26utm_medium%3Dm1"
				+ "%26utm_content%3Dcom.torlelin.editor.painting%26utm_campaign%3Dpos_1", open.getDataString());
		// Tapping an icon also closes the dialog.
		assertFalse(dialog.isShowing());

		back(screen).findViewById(R.id.app_icon_2).performClick();
		// A link that already has a referrer is opened unchanged.
		assertEquals("market://details?id=b&referrer=own", shadowOf(screen).getNextStartedActivity().getDataString());

		dialog = back(screen);
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog but keeps the screen open.
		assertFalse(screen.isFinishing());
		back(screen).findViewById(R.id.btn_exit).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withoutAFeedBackLeaves() throws Exception {
		PhotoPickScreen screen = Robolectric.buildActivity(PhotoPickScreen.class).setup().get();
		// Gives any background feed load time to finish; no ads.json was written, so nothing
		// becomes ready.
		Thread.sleep(300);
		assertFalse(AdManager.isExitAdReady(screen.getApplication()));
		// With no ad ready, back finishes the screen directly instead of showing a dialog.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void storeImagesKeepsIconsByStorageTypeAndFetchesOnlyMissingOnes() throws Exception {
		String red = icon("red.png"), blue = icon("blue.png");
		File kept = new File(AdFiles.primaryImageDir, "red.png");
		kept.getParentFile().mkdirs();
		// A 3-byte placeholder; the later length check of 3 shows an existing icon is not fetched
		// again.
		write(kept, "old");
		assertTrue(AdImageDownloader.storeImages(Arrays.asList(new AdItem("r", red, "", "", 0),
				new AdItem("b", blue, "", "", 1), new AdItem("g", icon("green.png"), "", "", 0)),
				RuntimeEnvironment.getApplication()));
		assertEquals(3, kept.length());
		assertTrue(new File(AdFiles.primaryImageDir, "green.png").length() > 50);
		// The storageType 1 icon goes only to the secondary folder, which also gets a .nomedia
		// file.
		assertFalse(new File(AdFiles.primaryImageDir, "blue.png").exists());
		assertTrue(new File(AdFiles.secondaryImageDir, "blue.png").length() > 50);
		assertTrue(new File(AdFiles.secondaryImageDir, ".nomedia").exists());
	}

	@Test
	public void aDownloadCutShortLeavesNoFileSoTheNextStoreFetchesIt() throws Exception {
		byte[] png = Files.readAllBytes(new File(new URI(icon("cut.png"))).toPath());
		AtomicBoolean whole = new AtomicBoolean();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A length of 0 makes the server send a chunked body, so the client can only detect
			// the end from the final chunk.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(png, 0, whole.get() ? png.length : 10);
			if (!whole.get()) {
				// The connection drops after the first bytes, before the last chunk.
				exchange.getResponseBody().flush();
				// Throwing before the last chunk cuts the transfer after 10 bytes.
				throw new IOException("dropped");
			}
			exchange.close();
		});
		server.start();
		try {
			List<AdItem> ads = Arrays.asList(new AdItem("c", "http://127.0.0.1:" + server.getAddress().getPort() + "/cut.png", "", "", 0));
			File stored = new File(AdFiles.primaryImageDir, "cut.png");
			AdImageDownloader.storeImages(ads, RuntimeEnvironment.getApplication());
			// The failed download must leave no partial file, or the next store would treat the
			// icon as present.
			assertFalse(stored.exists());
			whole.set(true);
			AdImageDownloader.storeImages(ads, RuntimeEnvironment.getApplication());
			assertEquals(png.length, stored.length());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void fourSlotsUpToFourAppsAndNineSlotsBeyond() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (int count : new int[] {4, 6, 10}) {
			List<AdItem> ads = new ArrayList<AdItem>();
			for (int i = 0; i < count; i++) {
				String url = icon("i" + i + ".png");
				ads.add(new AdItem("App " + i, url, "market://x?id=" + i, "", 0));
			}
			AdImageDownloader.storeImages(ads, activity);
			AdDialog.showDialog(activity, ads);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// The ninth icon slot exists only above four ads: 4 gives the small layout, 6 and 10
			// the large one.
			assertEquals(count > 4, dialog.findViewById(R.id.app_icon_9) != null);
			int shown = 0;
			for (int id : new int[] {R.id.app_name_1, R.id.app_name_2, R.id.app_name_3, R.id.app_name_4,
					R.id.app_name_5, R.id.app_name_6, R.id.app_name_7, R.id.app_name_8, R.id.app_name_9}) {
				shown += dialog.findViewById(id) != null && dialog.findViewById(id).isShown() ? 1 : 0;
			}
			// Visible names: 4 for 4 ads, 6 for 6, and 9 for 10, since extra ads get no slot.
			assertEquals(Math.min(count, 9), shown);
			dialog.dismiss();
		}
	}

	private static Dialog back(Activity screen) {
		// No idle here: the icons' endless animations would keep the paused looper busy.
		screen.onBackPressed();
		// Back presses are assumed to show the dialog synchronously, so the latest dialog is the
		// one just opened.
		return ShadowDialog.getLatestDialog();
	}

	private String icon(String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		// Each name hashes to a different colour; OR-ing in 0xFF000000 makes the pixels fully
		// opaque.
		bitmap.eraseColor(0xFF000000 | name.hashCode());
		File file = new File(src, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.toURI().toString();
	}

	private static void write(File file, String text) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		}
	}
}
