/*
 * Runs one numbered bitmap filter on a background thread and hands the result to the starting
 * Context when that Context implements FilterCallback. onPreExecute shows a progress dialog, which
 * needs the Context to be an Activity. doInBackground routes through applyFilter, which picks the
 * filter by type. onPostExecute then dismisses the dialog and delivers the bitmap. Types 8 to 20
 * all build a FilterPreset with their own type number.
 */
package com.torlelin.editor.painting.bitfilter.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.torlelin.editor.painting.bitfilter.AmaroFilter;
import com.torlelin.editor.painting.bitfilter.CurveBlendFilter;
import com.torlelin.editor.painting.bitfilter.EarlyBirdFilter;
import com.torlelin.editor.painting.bitfilter.FilterPreset;
import com.torlelin.editor.painting.cutcollage.ImageFilters;

/**
 * Raw AsyncTask type, so params and result travel as Object and are cast back in doInBackground
 * and onPostExecute.
 */
public class FilterTask extends AsyncTask {
    private Bitmap bitmap;
    private Context context;
    private ProgressDialogHelper progress;
    private int filterType;
    private FilterCallback callback;

    public FilterTask(Context context, int filterType, Bitmap bitmap) {
        this.context = context;
        // When the Context is not a FilterCallback, callback stays null; the filter still runs,
        // but its result is handed to no one.
        if(context instanceof FilterCallback) {
            this.callback = (FilterCallback)context;
        }
        this.bitmap = bitmap;
        this.filterType = filterType;
    }

    public static interface FilterCallback {
        void onFilterApplied(Bitmap bitmap);
    }

    /**
     * Each case replaces the bitmap field with the filter's output, so the field holds the
     * filtered image after the task runs.
     */
    protected Bitmap applyFilter(Void... params) {
        switch (filterType) {
            case 1:
	             // Types 1 to 3 use static ImageFilters methods, while 5 to 7 create a new filter
	             // object on each run.
	             bitmap = ImageFilters.grayscale(bitmap);
	             break;
            case 2:
                bitmap = ImageFilters.oldPhoto(bitmap);
                break;
            case 3:
                bitmap = ImageFilters.sepia(bitmap);
                break;
            case 5:
                bitmap = new AmaroFilter().processBitmap(bitmap);
                break;
            case 6:
                bitmap = new CurveBlendFilter().filter(bitmap);
                break;
            case 7:
                bitmap = new EarlyBirdFilter().filter(bitmap);
                break;
            // The preset cases chain two steps: the output of applyFilter is the input of
            // applyMosaic, using the same FilterPreset instance.
            case 8: {
                FilterPreset presetFilter = new FilterPreset(8, context);
                bitmap = presetFilter.applyFilter(bitmap);
                bitmap = presetFilter.applyMosaic(bitmap);
                break;
            }
            case 9: {
                FilterPreset presetFilter = new FilterPreset(9, context);
                bitmap = presetFilter.applyFilter(bitmap);
                bitmap = presetFilter.applyMosaic(bitmap);
                break;
            }
            case 10: {
                FilterPreset presetFilter = new FilterPreset(10, context);
                bitmap = presetFilter.applyFilter(bitmap);
                bitmap = presetFilter.applyMosaic(bitmap);
                break;
            }
            case 11: {
                FilterPreset presetFilter = new FilterPreset(11, context);
                bitmap = presetFilter.applyFilter(bitmap);
                bitmap = presetFilter.applyMosaic(bitmap);
                break;
            }
            case 12: {
                FilterPreset presetFilter = new FilterPreset(12, context);
                // Unlike the other presets, type 12 applies the mosaic before the filter; the
                // order changes the result.
                bitmap = presetFilter.applyMosaic(bitmap);
                bitmap = presetFilter.applyFilter(bitmap);
                break;
            }
            case 13: {
                FilterPreset presetFilter = new FilterPreset(13, context);
                bitmap = presetFilter.applyFilter(bitmap);
                bitmap = presetFilter.applyMosaic(bitmap);
                break;
            }
            case 14: {
                FilterPreset presetFilter = new FilterPreset(14, context);
                bitmap = presetFilter.applyFilter(bitmap);
                bitmap = presetFilter.applyMosaic(bitmap);
                break;
            }
            case 15: {
                FilterPreset presetFilter = new FilterPreset(15, context);
                bitmap = presetFilter.applyFilter(bitmap);
                bitmap = presetFilter.applyMosaic(bitmap);
                break;
            }
            case 16: {
                FilterPreset presetFilter = new FilterPreset(16, context);
                bitmap = presetFilter.applyFilter(bitmap);
                bitmap = presetFilter.applyMosaic(bitmap);
                break;
            }
            case 17: {
                FilterPreset presetFilter = new FilterPreset(17, context);
                bitmap = presetFilter.applyFilter(bitmap);
                bitmap = presetFilter.applyMosaic(bitmap);
                break;
            }
            case 18: {
                FilterPreset presetFilter = new FilterPreset(18, context);
                bitmap = presetFilter.applyFilter(bitmap);
                bitmap = presetFilter.applyMosaic(bitmap);
                break;
            }
            case 19: {
                FilterPreset presetFilter = new FilterPreset(19, context);
                bitmap = presetFilter.applyFilter(bitmap);
                bitmap = presetFilter.applyMosaic(bitmap);
                break;
            }
            case 20: {
                FilterPreset presetFilter = new FilterPreset(20, context);
                bitmap = presetFilter.applyFilter(bitmap);
                bitmap = presetFilter.applyMosaic(bitmap);
                break;
            }
            // Type 4, and any type not listed, returns the bitmap exactly as it was given.
            default:
	             break;
        }
        return bitmap;
    }

    /**
     * Runs on the UI thread after the background work; progress was created in onPreExecute, so it
     * is non-null here.
     */
    protected void deliverResult(Bitmap result) {
        progress.dismiss();
        if(callback != null)
        	callback.onFilterApplied(result);

        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute must be given a Void[] array, as FilterView passes, because the params array is
        // cast to Void[] here.
        return applyFilter((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Bitmap)result);
    }

    @Override
    protected void onPreExecute()
    {
        // The helper shows its dialog from the constructor, so creating it here displays it before
        // the work starts; a Context that is not an Activity throws ClassCastException.
        progress = new ProgressDialogHelper((Activity) context);
        super.onPreExecute();
    }
}
