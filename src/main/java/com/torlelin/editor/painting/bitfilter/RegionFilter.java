/*
 * Runs filterRegion with a region rectangle that starts as the whole image; adjustRegion, empty
 * here, can narrow it in place before filtering.
 */
package com.torlelin.editor.painting.bitfilter;

import android.graphics.Rect;

public abstract class RegionFilter {
    protected Rect bounds;
    protected Rect region;
    protected void adjustRegion(Rect region){

    }
    protected abstract int[] filterRegion(int width,int height,int[] pixels,Rect region);

    public int[] apply(int[] pixels,int width,int height) {
        bounds = new Rect(0,0,width,height);
        region = new Rect(0,0,width,height);
        adjustRegion(region);

        return filterRegion(width,height,pixels,region);
    }
}
