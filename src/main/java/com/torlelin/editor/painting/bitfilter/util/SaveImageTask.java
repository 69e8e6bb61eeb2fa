/*
 * Writes a bitmap as a JPEG into a gallery folder on a background thread, with the progress dialog
 * shown meanwhile. onPreExecute shows the dialog and doInBackground calls doSave. onPostExecute
 * dismisses the dialog and calls the callback if one is set. On success it then shows an ad when
 * AdManager allows one, otherwise a saved toast; on failure it shows an error toast.
 */
package com.torlelin.editor.painting.bitfilter.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.caldadex.adclient.AdManager;
import com.torlelin.editor.painting.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageTask extends AsyncTask {
    private ProgressDialogHelper progress;
	private Bitmap bitmap;
	private Activity activity;
	private int height;
	private int width;
	private boolean saved;
	private SaveCallback callback;
	private String fileName;

	public SaveImageTask(Activity activity, Bitmap bitmap) {
		this.activity = activity;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		this.bitmap = bitmap;
	}

	public SaveImageTask(Activity activity, Bitmap bitmap, String fileName) {
		this.activity = activity;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		this.bitmap = bitmap;
		this.fileName = fileName;
	}

	/**
	 * Writes quality-100 JPEG named with a millisecond timestamp, then has the media scanner
	 * register it by path. Any exception is logged and makes the save return false.
	 */
	private boolean saveToGallery(Bitmap bm) {
		Boolean result = true;

		File dir = getCameraDirectory();
		// The result of mkdirs is not checked; a folder that can't be created surfaces as an
		// exception from the stream, caught below.
		dir.mkdirs();

		String fileName = "MagicCamera" + System.currentTimeMillis() + ".jpg";
		File file = new File(dir, fileName);

		try {
			FileOutputStream out = new FileOutputStream(file);
			// compress reports a failed write, such as a full disk, only by returning false.
			boolean written = bm.compress(Bitmap.CompressFormat.JPEG, 100, out);

			// The stream is flushed and closed before the compress result is checked, so a failed
			// write still closes the file.
			out.flush();
			out.close();
			if (!written)
				throw new IOException("JPEG write failed");

			MediaScannerConnection.scanFile(activity, new String[] { file.getPath() }, new String[] { "image/jpeg" }, null);
			activity.getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
		} catch (Exception e) {
			Log.v ("KM", activity.getString(R.string.msg_saving_collage_error), e);
			result = false;
		}

		return result;
	}

	/**
	 * Prefers DCIM/Camera; otherwise the DCIM subfolder with the most files, other than .thumbnails
	 * and Facebook, falling back to the public Pictures directory.
	 */
	public File getCameraDirectory() {
		File pictureFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File dir = new File(pictureFileDir, "Camera");
		if (!(dir.exists() && dir.isDirectory())) {
			dir = null;
			// listFiles returns null when DCIM can't be listed, which leaves dir null and falls
			// through to Pictures.
			File[] folders = pictureFileDir.listFiles();
			if (folders != null && folders.length > 0) {
				int maxFileCount = 0;
				for (File folder : folders) {
					// Only a strictly larger count wins, so with counts 3, 5, 5 the first folder
					// with 5 is kept; empty folders never qualify, because maxFileCount starts at
					// 0.
					if(folder.isDirectory() && folder.listFiles().length > maxFileCount
							&& !folder.getName().equalsIgnoreCase(".thumbnails") && !folder.getName().equalsIgnoreCase("Facebook")) {
						maxFileCount = folder.listFiles().length;
						dir = folder;
					}
				}
	        }
			if(dir == null) {
				dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			}
		}
		return dir;
	}
	
	protected Void doSave(Void... params) {
		// A zero-sized bitmap skips the save, leaving saved false, so the error toast is shown.
		if(width != 0 && height != 0)
		{
		    saved = saveToGallery(bitmap);
		}

        return null;
	}

	protected void showResult(Void result) {
        if(progress != null) progress.dismiss();

        if(callback != null)
            callback.onDone();

        // A successful save shows either an ad or the saved toast, never both.
        if (saved) {
            if (AdManager.canShowAd(this.activity.getApplication())) {
                AdManager.showAd();
            } else {
        	Toast.makeText(activity, R.string.msg_photo_saved_to_gallery, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, R.string.msg_save_error, Toast.LENGTH_SHORT).show();
        }
    	super.onPostExecute(result);
	}

    @Override
    protected Object doInBackground(Object[] params) {
        // doSave is called with no arguments, so any params passed to execute are ignored.
        return doSave();
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Void)result);
    }

    @Override
    protected void onPreExecute()
    {
        progress = new ProgressDialogHelper(activity);
        super.onPreExecute();
    }

    public interface SaveCallback {
        void onDone();
    }
}
