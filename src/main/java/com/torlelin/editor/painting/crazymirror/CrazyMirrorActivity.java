/*
 * Decodes the image whose path arrives in the launching intent's "path" extra and composites
 * mirrored copies of it onto one of three background drawables, using configs loaded from the
 * "mirror.txt" template. The background buttons set mirrorType, backgroundResId and the seek bar
 * range, then start a MirrorTask. MirrorSeekListener turns seek bar moves into offset and starts a
 * MirrorTask when the user lets go. Each MirrorTask reads these fields on its background thread
 * and leaves its output in resultBitmap. The UI thread then shows resultBitmap, or shows an error
 * toast and finishes, and save writes that bitmap.
 */
package com.torlelin.editor.painting.crazymirror;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.caldadex.adclient.AdManager;
import com.torlelin.editor.painting.R;
import com.torlelin.editor.painting.bitfilter.util.SaveImageTask;
import com.torlelin.editor.painting.crazymirror.data.AnimatedProgressDialog;
import com.torlelin.editor.painting.crazymirror.data.MirrorConfig;
import com.torlelin.editor.painting.crazymirror.data.MirrorLoader;

import java.util.ArrayList;

public class CrazyMirrorActivity extends Activity {
	String imagePath;

	private ImageView imageView;
	private View backgroundsLayout;
	private Bitmap resultBitmap;
	private ArrayList<MirrorConfig> mirrors;
	private SeekBar distanceSeekBar;
	 
	 /**
	  * Matches the bg1 choice, which goes with the "mirror1" type and the 0..100 seek range set in
	  * onCreate.
	  */
	 int backgroundResId = R.drawable.background_1_landscape;// default
	 /**
	  * Signed shift per mirrored copy, equal to progress minus seekMid, so the centered seek bar
	  * gives 0.
	  */
	 int offset = 0;
	 /**
	  * Turns a config's background name into a drawable id so it can be compared with
	  * backgroundResId; getIdentifier returns 0 for an unknown name, which never matches.
	  */
	 private int getDrawableId(String resName){
		 return this.getResources().getIdentifier(resName, "drawable", this.getPackageName());
	 }
	 
	 /**
	  * Must equal a MirrorConfig.type from the template for any render to find its config.
	  */
	 private String mirrorType = "mirror1";
	@Override
	public void onBackPressed() {
		// Back first closes the background picker; only when it is hidden does it leave the
		// screen.
		if(backgroundsLayout.getVisibility()==View.VISIBLE)
			backgroundsLayout.setVisibility(View.GONE);
		 else
		 {
			 if (AdManager.isAdLoaded(getApplication())) {
					AdManager.showAd();
				}

				super.onBackPressed();
			    
		 }
		
	}

	private int seekMax;
	/**
	 * Read by MirrorSeekListener to center offset; for example, seekMax 20 gives seekMid 10, so
	 * progress 15 means offset 5.
	 */
	int seekMid;

	/**
	 * Each background button pairs a mirror type with a drawable and its own seek range,
	 * re-centers the bar and resets offset, so the new render starts with no shift.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg1:
			mirrorType = "mirror1";
			backgroundResId = R.drawable.background_1_landscape;
			seekMax = 100;
			seekMid = seekMax/2;
			distanceSeekBar.setMax(seekMax);
			distanceSeekBar.setProgress(seekMid);
			offset = 0;
			break;
		case R.id.bg2:
			mirrorType = "mirror2";
			backgroundResId = R.drawable.background_2_landscape;
			seekMax = 20;
			seekMid = seekMax/2;
			distanceSeekBar.setMax(seekMax);
			distanceSeekBar.setProgress(seekMid);
			offset = 0;
			break;
		case R.id.bg3:
			mirrorType = "mirror3";
			backgroundResId = R.drawable.background_3_landscape;
			seekMax = 40;
			seekMid = seekMax/2;
			distanceSeekBar.setMax(seekMax);
			distanceSeekBar.setProgress(seekMid);
			offset = 0;
			break;

		// Any other view still hides the picker and re-renders with the current settings.
		default:
			break;
		}
		backgroundsLayout.setVisibility(View.GONE);
		new MirrorTask().execute();
	}

	public void onClickBackgrounds(View v) {
		distanceSeekBar.setVisibility(View.GONE);
		backgroundsLayout.setVisibility(View.VISIBLE);
		
	}

	public void onClickCharacterSpace(View v) {
		backgroundsLayout.setVisibility(View.GONE);
		distanceSeekBar.setVisibility(View.VISIBLE);
	}

	public void onClickMirrors(View v) {
		backgroundsLayout.setVisibility(View.GONE);
		distanceSeekBar.setVisibility(View.GONE);
	}

	public void onClickSave(View v) {
		new SaveImageTask(this, resultBitmap).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crazy_mirror);
		backgroundsLayout = findViewById(R.id.layout_mirror_backgrounds);

		imageView = (ImageView) findViewById(R.id.imageview_crazymirror);
		
		seekMax = 100;
		seekMid = seekMax/2;
		distanceSeekBar = (SeekBar) findViewById(R.id.seekbar_distance);
		distanceSeekBar.setProgress(seekMid);
		distanceSeekBar.setOnSeekBarChangeListener(new MirrorSeekListener(this));

		// May be null if the extra is missing; decodeFile then yields no bitmap and the task
		// reports the loading error.
		imagePath = getIntent().getStringExtra("path");
        
		// Loaded on the UI thread before the first MirrorTask, which iterates this list.
		mirrors = MirrorLoader.loadMirrors(this, "mirror.txt");
		new MirrorTask().execute();
		if(AdManager.isAdLoaded(getApplication()))
		{
			AdManager.showAd();
		}


	}

	class MirrorTask extends AsyncTask<String, Void, Bitmap> {
		AnimatedProgressDialog progressDialog;
		/**
		 * Always returns null; the composite is passed back through the resultBitmap field
		 * instead.
		 */
		protected Bitmap renderMirror(String... params) {
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);		
			if (bitmap != null) {
				for (MirrorConfig config : mirrors) {						
					// A config is used only if both its type and its background resolve to the
					// current choice; the first match wins.
					if (config.type.equals(mirrorType)&&getDrawableId(config.background)==backgroundResId) {
						Bitmap background = BitmapFactory.decodeResource(
								getResources(), backgroundResId);
						// drawMirrors recycles both decoded bitmaps, so they are not kept here.
						resultBitmap = MirrorRenderer.drawMirrors(config, background,
								bitmap, offset);						
						break;
					}
				}
			}
			return null;
		}

		protected void showResult(Bitmap result) {
			progressDialog.dismiss();
			// Checks the field, which still holds the previous render if this run matched no
			// config.
			if(resultBitmap!=null)
			{
				imageView.setImageBitmap(resultBitmap);
				distanceSeekBar.setVisibility(View.VISIBLE);
			}
			else {
				Toast.makeText(getApplicationContext(), getString(R.string.loading_error), Toast.LENGTH_LONG).show();
				CrazyMirrorActivity.this.finish();
			}
			
			
			
			super.onPostExecute(result);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return renderMirror(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			// Constructing AnimatedProgressDialog already shows it, before the background work starts.
			progressDialog = new AnimatedProgressDialog(CrazyMirrorActivity.this);
			progressDialog.setMessage("creating crazy mirror");
			super.onPreExecute();
		}

	};
}
