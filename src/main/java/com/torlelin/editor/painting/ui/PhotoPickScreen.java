/*
 * The start screen. Each button handler opens the single-selection gallery picker with its own
 * request code. onActivityResult then uses that code to route the returned "path" extra to
 * FilterActivity, FilterActivityGallery or CrazyMirrorActivity, or decodes it into the static
 * capturedBitmap and opens FrameSelector. The static screenWidth and screenHeight are filled in
 * from the display by most handlers before picking, and the decoding code later reads them to size
 * images. onCreate sizes the bottom banner ad from half the screen height in dp.
 */
package com.torlelin.editor.painting.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caldadex.adclient.AdBannerLoader;
import com.caldadex.adclient.AdManager;
import com.km.gallerywithstickerlibrary.gallery.GalleryConstants;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.torlelin.editor.painting.R;
import com.torlelin.editor.painting.bitfilter.FilterActivityGallery;
import com.torlelin.editor.painting.bitfilter.util.BitmapLoader;
import com.torlelin.editor.painting.crazymirror.CrazyMirrorActivity;
import com.torlelin.editor.painting.cutcollage.MainActivity;
import com.torlelin.editor.painting.filter.FilterActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PhotoPickScreen extends Activity {
	/**
	 * Static and zero until onFilter, onMagicCamera or onBitEffectClick copies in the display
	 * size. Both decode paths depend on these values, so a pick should follow one of those
	 * handlers.
	 */
	static int screenWidth = 0;

	static int screenHeight = 0;
	/**
	 * Reset to false by onFilter and onMagicCamera. When it is true, it is forwarded to
	 * FrameSelector as "isPIPStyle".
	 */
	boolean pipStyle = false;
	/*
	 * Helper method to decode the captured images
	 * */
	private Bitmap decodeSampledBitmap(Uri selectedImage) throws IOException {
		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only reads outWidth and outHeight, without allocating pixels. The stream
		// is then closed and reopened for the real decode, since it cannot be rewound.
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(selectedImage);
		BitmapFactory.decodeStream(in, null, options);
		in.close();

		// The clockwise rotation from the EXIF orientation tag. It stays 0 if the tag is normal or
		// missing, or if reading EXIF throws IOException, which is deliberately ignored.
		int rotation=0;
		try {
			ExifInterface exif = new ExifInterface(getRealPathFromUri(selectedImage));
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotation = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotation = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotation = 270;
			}
			
		} catch (IOException e) {
		}

		// Calculate inSampleSize
		int minSize = PhotoPickScreen.screenWidth < screenHeight ? PhotoPickScreen.screenWidth : screenHeight;

		// Keeps halving the sample size while both halved sides stay at or above the smaller
		// screen side. For example, a 4000x3000 image with minSize 720 goes to 2000x1500 (sample
		// 2), then 1000x750 (sample 4), and stops because 500 is below 720. The image is decoded
		// at about 1000x750.
		int inSampleSize = 1;
		// Raw height and width of image
		int width = options.outWidth;
		int height = options.outHeight;
		while ((width / 2) >= minSize && (height / 2) >= minSize) {
			width /= 2;
			height /= 2;
			inSampleSize *= 2;
		}
		// New options, so inJustDecodeBounds is back to false and this pass decodes the pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		in = getContentResolver().openInputStream(selectedImage);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();

		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			Bitmap temp = bitmap;
			// The rotated copy is a new bitmap, filtered while scaling, and the unrotated source
			// is recycled right away to free its memory.
			bitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
			temp.recycle();
		}
		return bitmap;
	}
	/*
	 * Returns the temporary image file in external storage
	 * */
	private File getTempImageFile(final Context context) {
		// The folder "drawonphoto" under external storage, created if it is missing. The fixed
		// file name means every call returns the same file, which the GALLERY_PIC_REQUEST branch
		// decodes.
		final File root = new File(Environment.getExternalStorageDirectory(), "drawonphoto");
		if (!root.exists()) {
			root.mkdir();
		}
		return new File(root, "image" + ".tmp");
	}
	/*
	 * Converts content URI to real path
	 * */
	private String getRealPathFromUri(Uri contentUri) {
		// When the resolver returns no cursor, the URI's own path is used. Otherwise the DATA
		// column of the first row is returned.
		Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
		if (cursor == null) {
			return contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			return cursor.getString(idx);
		}		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		

		// Only successful results are handled; a cancelled pick does nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CAMERA_PIC_REQUEST || requestCode == GALLERY_PIC_REQUEST) {
				Log.v("KM", "CAMERA_PIC_REQUEST set");
				try {
					if (requestCode == CAMERA_PIC_REQUEST) {
						
						// Any failure here, including a null data intent, is caught below and
						// shown as a load-failure toast, and no screen is opened.
						String path=data.getStringExtra("path");
						
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds=true;
						
						BitmapFactory.decodeFile(path, options);
						int  w=PhotoPickScreen.screenWidth ,h=PhotoPickScreen.screenHeight ;
						
						// Images larger than 1000 px on either side are decoded against half the
						// screen size. For example, a 1080x1920 screen gives a 540x960 target.
						if(options.outWidth > 1000 || options.outHeight >1000){
							w=w/2;
							h=h/2;
						}
						capturedBitmap = BitmapLoader.decodeSampledBitmap(PhotoPickScreen.this, w, h, true, null, path);
						
					} else if (requestCode == GALLERY_PIC_REQUEST) {
						capturedBitmap = decodeSampledBitmap(Uri.fromFile(getTempImageFile(this)));
					}
					
					
					// Runs only after capturedBitmap holds the decoded image. The extra is added
					// only when pipStyle is true, and FrameSelector treats a missing extra as
					// false.
					if(pipStyle){
						startActivity(new Intent(this, FrameSelector.class).putExtra("isPIPStyle", pipStyle));
					}else{
						startActivity(new Intent(this, FrameSelector.class));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, R.string.title_load_fail, Toast.LENGTH_SHORT).show();
				}
			}else if (requestCode == FILTER_REQUEST){
				
				if(requestCode==FILTER_REQUEST && resultCode==Activity.RESULT_OK && data!=null){
					// Forwarded under the same "path" key that FilterActivity reads in onCreate.
					String path=data.getStringExtra("path");
					Intent intent = new Intent(this, FilterActivity.class);
					intent.putExtra("path", path);
					startActivity(intent);	
				}
				
				
			}else if (requestCode == GALLERY_FILTER_REQUEST){
				
				if(requestCode==GALLERY_FILTER_REQUEST && resultCode==Activity.RESULT_OK && data!=null){
					String path=data.getStringExtra("path");
					Intent intent = new Intent(this, FilterActivityGallery.class);
					// FilterActivityGallery receives the path under "output_image_path", not
					// "path".
					intent.putExtra("output_image_path", path);
					startActivity(intent);
				}
				
				
			}else if (requestCode == CRAZY_MIRROR_REQUEST && data != null){
				// Runs only when the picker returned data; otherwise the result is ignored.
				startActivity(new Intent(this, CrazyMirrorActivity.class).putExtra("path", data.getStringExtra("path")));
			}
		}
	}
	
	@Override
	public void onBackPressed() {		
		// When an exit ad is ready, it is shown instead of leaving, so that back press does not
		// finish the activity.
		if(AdManager.isExitAdReady(getApplication())){
			AdManager.showExitAd(this);
		}else{
			super.onBackPressed();
		}		
	}
	
	/**
	 * Records the display size and frees any earlier capturedBitmap. It then opens the picker with
	 * GALLERY_FILTER_REQUEST, whose result goes to FilterActivityGallery.
	 */
	public void onBitEffectClick(View v){
		Display display = getWindowManager().getDefaultDisplay();
		PhotoPickScreen.screenWidth = display.getWidth();
		PhotoPickScreen.screenHeight = display.getHeight();
		if (capturedBitmap != null) {
			capturedBitmap.recycle();
			capturedBitmap = null;
		}
		Intent intent = new Intent(PhotoPickScreen.this, GalleryTabActivity.class);
		intent.putExtra(GalleryConstants.EXTRA_TITLE, getString(R.string.select_image));//title
		intent.putExtra(GalleryConstants.EXTRA_MULTI_SELECTION, false);
		intent.putExtra(GalleryConstants.EXTRA_BACKGROUND, R.drawable.bg_main);
		intent.putExtra(GalleryConstants.EXTRA_SHOW_FACEBOOK_TAB,false);
		startActivityForResult(intent, GALLERY_FILTER_REQUEST);
	}
	
	/**
	 * Unlike the other picker handlers, this one neither refreshes the screen size nor frees
	 * capturedBitmap.
	 */
	public void onCrazyMirror(View v){
		Intent intent = new Intent(PhotoPickScreen.this, GalleryTabActivity.class);
		intent.putExtra(GalleryConstants.EXTRA_TITLE, getString(R.string.select_image));//title
		intent.putExtra(GalleryConstants.EXTRA_MULTI_SELECTION, false);
		intent.putExtra(GalleryConstants.EXTRA_BACKGROUND, R.drawable.bg_main);
		intent.putExtra(GalleryConstants.EXTRA_SHOW_FACEBOOK_TAB,false);
		startActivityForResult(intent, CRAZY_MIRROR_REQUEST);
	}

	public void onClickNewPIPStyle(View v){
		startActivity(new Intent(this,MainActivity.class));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beginscreen);
		// Initialises the ad client with the application before the banner load below.
		AdManager.init(getApplication());	
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts pixels to dp. For example, 1920x1080 px at density 3.0 gives 640x360 dp, so
		// half the height is 320, which is above 250 and selects the large ad.
		int heightDp = (int) (dm.heightPixels / (dm.density));
		int widthDp = (int) (dm.widthPixels / (dm.density));
		LinearLayout bottomAdView = (LinearLayout) this.findViewById(R.id.adViewBottom);
		Log.v("KM", "Loading   w= " + widthDp + " ,h= " + heightDp);

		// More than 250 dp picks the large banner and more than 132 dp the medium one. At 132 dp
		// or less, no banner is loaded.
		if (heightDp / 2 > 250) {
			AdBannerLoader.load(getApplication(), bottomAdView, "startpage_largead", widthDp, heightDp / 2);
		} else if (heightDp / 2 > 132) {
			AdBannerLoader.load(getApplication(), bottomAdView, "startpage_mediumad", widthDp, heightDp / 2);
		}
	}
	/**
	 * Same preparation as onBitEffectClick, but it also clears pipStyle and uses FILTER_REQUEST,
	 * whose result opens FilterActivity.
	 */
	public void onFilter(View v) {
		Display display = getWindowManager().getDefaultDisplay();
		PhotoPickScreen.screenWidth = display.getWidth();
		PhotoPickScreen.screenHeight = display.getHeight();
		if (capturedBitmap != null) {
			capturedBitmap.recycle();
			capturedBitmap = null;
		}
		pipStyle=false;

		Intent intent = new Intent(PhotoPickScreen.this, GalleryTabActivity.class);
		intent.putExtra(GalleryConstants.EXTRA_TITLE, getString(R.string.select_image));//title
		intent.putExtra(GalleryConstants.EXTRA_MULTI_SELECTION, false);
		intent.putExtra(GalleryConstants.EXTRA_BACKGROUND, R.drawable.bg_main);
		intent.putExtra(GalleryConstants.EXTRA_SHOW_FACEBOOK_TAB,false);
		startActivityForResult(intent, FILTER_REQUEST);
	}	

	/**
	 * Uses CAMERA_PIC_REQUEST, so the picked file is decoded into capturedBitmap and FrameSelector
	 * opens next.
	 */
	public void onMagicCamera(View v){
		Display display = getWindowManager().getDefaultDisplay();
		PhotoPickScreen.screenWidth = display.getWidth();
		PhotoPickScreen.screenHeight = display.getHeight();
		if (capturedBitmap != null){			
			capturedBitmap.recycle();
			capturedBitmap=null;
		}
		pipStyle=false;
		Intent intent = new Intent(PhotoPickScreen.this, GalleryTabActivity.class);
		intent.putExtra(GalleryConstants.EXTRA_TITLE, getString(R.string.select_image));//title
		intent.putExtra(GalleryConstants.EXTRA_MULTI_SELECTION, false);
		intent.putExtra(GalleryConstants.EXTRA_BACKGROUND, R.drawable.bg_main);
		intent.putExtra(GalleryConstants.EXTRA_SHOW_FACEBOOK_TAB,false);
		startActivityForResult(intent, CAMERA_PIC_REQUEST);
	}

	/**
	 * Holds the last decoded image, shared as static state. Three handlers recycle and clear it
	 * before a new pick.
	 */
	public static Bitmap capturedBitmap;
	
	/**
	 * The request codes must stay distinct, because onActivityResult routes results by these
	 * values alone.
	 */
	private static final int CAMERA_PIC_REQUEST = 1;
	private static final int GALLERY_PIC_REQUEST = 0;

	private static final int FILTER_REQUEST = 100;
	private static final int GALLERY_FILTER_REQUEST = 101;
	private static final int CRAZY_MIRROR_REQUEST = 102;
}
