/*
 * Rebuilds a LinearLayout with one inflated item per drawable resource id, showing that image and
 * the name at the same index. Each item's view id is set to its resource id, so clicking an item
 * reports that drawable id as the selected filter.
 */
package com.torlelin.editor.painting.bitfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelin.editor.painting.R;

public class FilterListBuilder {
	
    public static void populate(Context context, LinearLayout mainLayout, FilterSelectListener listener, int[] resIds, String[] names) {
    	int sizeEffect = (int) context.getResources().getDimension(R.dimen.texture_view_size);
        View effectLayout;
    	// Old items are removed first, so calling this again replaces the list instead of
    	// appending to it.
    	mainLayout.removeAllViews();
    	LayoutInflater layoutInflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	// names must be at least as long as resIds, or names[i] throws
    	// ArrayIndexOutOfBoundsException.
    	for (int i = 0; i < resIds.length; i++) {
    		effectLayout = layoutInflater.inflate(R.layout.layout_effect_item, null);
    		
    		ImageView image = (ImageView) effectLayout.findViewById(R.id.imageViewCategoryIcon);
            TextView text = (TextView) effectLayout.findViewById(R.id.textView_cat_name);

            image.setImageResource(resIds[i]);
            text.setText(names[i]);
            
            effectLayout.setId(resIds[i]);
            effectLayout.setOnClickListener(new FilterClickListener(listener, effectLayout));
            
            mainLayout.addView(effectLayout);
    	}
    }
}
