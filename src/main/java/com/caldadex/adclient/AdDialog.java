/*
 * Builds and shows an ad dialog that cannot be cancelled and fills nine-tenths of the screen with
 * a grid layout picked at random. showDialog sizes and shows the window and sets a layout chosen
 * from the list size. It then hands the dialog to populateAds, which fills slot N with the Nth
 * ad's locally stored icon and name, starts one shared, randomly picked animation on each icon and
 * routes taps to an AdIconClickListener. The layout must be set before populateAds and the
 * listeners run, since both look up views by id in it. If any ad has no local icon file,
 * populateAds dismisses the dialog.
 */
package com.caldadex.adclient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldadex.adclient.model.AdItem;

import java.io.File;
import java.util.List;
import java.util.Random;

public class AdDialog {
	
	/**
	 * Lists of more than four ads get one of the three nine-slot layouts at random, as the
	 * four-slot layouts have no slot 5 for populateAds to fill. Anything shorter, including an
	 * empty list, gets one of the three four-slot layouts.
	 */
	private static int getAdLayout(int count) {
		int[] fourSlotLayouts = {R.layout.layout_ads_4_1, R.layout.layout_ads_4_2, R.layout.layout_ads_4_3};
		int[] nineSlotLayouts = {R.layout.layout_ads_9_1, R.layout.layout_ads_9_2, R.layout.layout_ads_9_3};
		if (count > 4) {
			return nineSlotLayouts[new Random().nextInt(nineSlotLayouts.length)];
		}
		return fourSlotLayouts[new Random().nextInt(fourSlotLayouts.length)];
	}
	
	/**
	 * With an empty list, a four-slot layout is shown with no slots filled, since populateAds
	 * finds nothing missing and does not dismiss.
	 */
	public static void showDialog(final Activity activity, final List<AdItem> ads) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Back presses and outside taps do not close the dialog, which leaves closing to the
		// button and icon listeners.
		dialog.setCancelable(false);
		
		// set dialog size
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();  
		lp.copyFrom(dialog.getWindow().getAttributes());
		// Each axis is 90% of the display, truncated to whole pixels; a 1080x1920 display gives
		// 972x1728.
		lp.width = (int) (displayMetrics.widthPixels * 0.9f);
		lp.height= (int) (displayMetrics.heightPixels * 0.9f);
		// The window is shown first, and the sized attributes are applied to the shown window
		// afterwards; the content is set after that.
		dialog.show();
		dialog.getWindow().setAttributes(lp);
		
		// The layout follows the full list size, not how many icons exist on disk, so five ads
		// with one missing file still get a nine-slot layout.
		dialog.setContentView(getAdLayout(ads.size()));
		// Both buttons must exist in every layout, because they are used below without a null
		// check.
		Button btnExit = (Button) dialog.findViewById(R.id.btn_exit);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		// This call may dismiss the dialog when an icon file is missing; the listeners below are
		// attached either way.
		populateAds(dialog, ads);
		
		// about ads
    	View aboutAds = dialog.findViewById(R.id.about_ads);
    	// Unlike the buttons, this view is optional and is wired only if the chosen layout
    	// contains it.
    	if (null != aboutAds) {
    		aboutAds.setOnClickListener(new AboutAdsClickListener(activity));
    	}
		
		// exit button
		btnExit.setOnClickListener(new ExitClickListener(dialog, activity));
		
		// cancel button
		btnCancel.setOnClickListener(new CancelClickListener(dialog));
		
		dialog.show();
	}
	
    /**
     * Shared across all calls: each populateAds call replaces it, and every icon in one dialog
     * runs this same Animation instance.
     */
    private static Animation iconAnimation;
    private static void populateAds(final Dialog dialog, List<AdItem> ads) {
    	int animationIds[] = {R.anim.wobble, R.anim.wobble_zoom, R.anim.zoom_in_out};
    	int index = new Random().nextInt(animationIds.length);
    	
    	iconAnimation = AnimationUtils.loadAnimation(dialog.getContext(), animationIds[index]);
    	
    	String appPackageName = null;
    	try {
			// On any failure the name stays null, and the suffix below then contains the text
			// null.
			appPackageName = dialog.getContext().getPackageManager().getPackageInfo(dialog.getContext().getPackageName(), 0).packageName;
		} catch (Exception e) {}
    	// URL-encoded tail of the referrer value, decoding to
    	// &utm_content=<package>&utm_campaign=pos_; the listener appends the slot number, giving
    	// pos_3 for the third icon.
    	String referrerSuffix = "%26utm_content%3D" + appPackageName + "%26utm_campaign%3Dpos_";
    	
    	// A single listener serves all slots and tells them apart by view id.
    	View.OnClickListener onClickListener = new AdIconClickListener(ads, dialog, referrerSuffix);
    	
    	// Starts at the list size and drops by one for each ad whose icon is shown, so it ends as
    	// the count of ads with no usable local image.
    	int missingIconCount = ads.size();
    	for (int i=0; i<ads.size(); i++) {
    		// Ads whose local path is null or whose file is absent are skipped, and their slot
    		// stays as the layout defines it.
    		if (null == AdFiles.getLocalPath(AdFiles.primaryImageDir, ads.get(i).getImageUrl()) || !(new File(AdFiles.getLocalPath(AdFiles.primaryImageDir, ads.get(i).getImageUrl()))).exists()) {
    			continue;
    		}
	    	
	    	Uri adUri = Uri.parse(AdFiles.getLocalPath(AdFiles.primaryImageDir, ads.get(i).getImageUrl()));
    		if (null == adUri) {
    			continue;
    		}
    		
    		missingIconCount--;
    		// Slot N takes list index N-1, the same mapping AdIconClickListener uses. Ads past the
    		// ninth reach the default branch: nothing is shown for them, yet they were already
    		// counted as present above.
    		switch (i+1) {
    			case 1:
    				ImageView imageView1 = (ImageView) dialog.findViewById(R.id.app_icon_1);
    		    	imageView1.setVisibility(View.VISIBLE);
    		    	imageView1.setImageURI(adUri);
    		    	imageView1.startAnimation(iconAnimation);
    		    	imageView1.setOnClickListener(onClickListener);

    		    	TextView textView1 = (TextView) dialog.findViewById(R.id.app_name_1);
    		    	textView1.setVisibility(View.VISIBLE);
    		    	textView1.setText(ads.get(i).getName());
    				break;
    			case 2:
    				ImageView imageView2 = (ImageView) dialog.findViewById(R.id.app_icon_2);
    		    	imageView2.setVisibility(View.VISIBLE);
    		    	imageView2.setImageURI(adUri);
    		    	imageView2.startAnimation(iconAnimation);
    		    	imageView2.setOnClickListener(onClickListener);

    		    	TextView textView2 = (TextView) dialog.findViewById(R.id.app_name_2);
    		    	textView2.setVisibility(View.VISIBLE);
    		    	textView2.setText(ads.get(i).getName());
    				break;
    			case 3:
    				ImageView imageView3 = (ImageView) dialog.findViewById(R.id.app_icon_3);
    		    	imageView3.setVisibility(View.VISIBLE);
    		    	imageView3.setImageURI(adUri);
    		    	imageView3.startAnimation(iconAnimation);
    		    	imageView3.setOnClickListener(onClickListener);

    		    	TextView textView3 = (TextView) dialog.findViewById(R.id.app_name_3);
    		    	textView3.setVisibility(View.VISIBLE);
    		    	textView3.setText(ads.get(i).getName());
    				break;
    			case 4:
    				ImageView imageView4 = (ImageView) dialog.findViewById(R.id.app_icon_4);
    		    	imageView4.setVisibility(View.VISIBLE);
    		    	imageView4.setImageURI(adUri);
    		    	imageView4.startAnimation(iconAnimation);
    		    	imageView4.setOnClickListener(onClickListener);

    		    	TextView textView4 = (TextView) dialog.findViewById(R.id.app_name_4);
    		    	textView4.setVisibility(View.VISIBLE);
    		    	textView4.setText(ads.get(i).getName());
    				break;
    			case 5:
    				ImageView imageView5 = (ImageView) dialog.findViewById(R.id.app_icon_5);
    		    	imageView5.setVisibility(View.VISIBLE);
    		    	imageView5.setImageURI(adUri);
    		    	imageView5.startAnimation(iconAnimation);
    		    	imageView5.setOnClickListener(onClickListener);

    		    	TextView textView5 = (TextView) dialog.findViewById(R.id.app_name_5);
    		    	textView5.setVisibility(View.VISIBLE);
    		    	textView5.setText(ads.get(i).getName());
    				break;
    			case 6:
    				ImageView imageView6 = (ImageView) dialog.findViewById(R.id.app_icon_6);
    		    	imageView6.setVisibility(View.VISIBLE);
    		    	imageView6.setImageURI(adUri);
    		    	imageView6.startAnimation(iconAnimation);
    		    	imageView6.setOnClickListener(onClickListener);

    		    	TextView textView6 = (TextView) dialog.findViewById(R.id.app_name_6);
    		    	textView6.setVisibility(View.VISIBLE);
    		    	textView6.setText(ads.get(i).getName());
    				break;
    			case 7:
    				ImageView imageView7 = (ImageView) dialog.findViewById(R.id.app_icon_7);
    		    	imageView7.setVisibility(View.VISIBLE);
    		    	imageView7.setImageURI(adUri);
    		    	imageView7.startAnimation(iconAnimation);
    		    	imageView7.setOnClickListener(onClickListener);

    		    	TextView textView7 = (TextView) dialog.findViewById(R.id.app_name_7);
    		    	textView7.setVisibility(View.VISIBLE);
    		    	textView7.setText(ads.get(i).getName());
    				break;
    			case 8:
    				ImageView imageView8 = (ImageView) dialog.findViewById(R.id.app_icon_8);
    		    	imageView8.setVisibility(View.VISIBLE);
    		    	imageView8.setImageURI(adUri);
    		    	imageView8.startAnimation(iconAnimation);
    		    	imageView8.setOnClickListener(onClickListener);

    		    	TextView textView8 = (TextView) dialog.findViewById(R.id.app_name_8);
    		    	textView8.setVisibility(View.VISIBLE);
    		    	textView8.setText(ads.get(i).getName());
    				break;
    			case 9:
    				ImageView imageView9 = (ImageView) dialog.findViewById(R.id.app_icon_9);
    		    	imageView9.setVisibility(View.VISIBLE);
    		    	imageView9.setImageURI(adUri);
    		    	imageView9.startAnimation(iconAnimation);
    		    	imageView9.setOnClickListener(onClickListener);

    		    	TextView textView9 = (TextView) dialog.findViewById(R.id.app_name_9);
    		    	textView9.setVisibility(View.VISIBLE);
    		    	textView9.setText(ads.get(i).getName());
    				break;
    			default:
    				break;
    			}
	    }

    	// A single skipped ad closes the whole dialog: with four ads and one missing file the
    	// count ends at 1, so the dialog is dismissed.
    	if (0 != missingIconCount) {
    		dialog.dismiss();
    	}
    }
}
