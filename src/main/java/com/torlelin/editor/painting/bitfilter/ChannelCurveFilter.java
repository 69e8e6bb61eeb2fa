/*
 * Recolors pixels through 256-entry lookup tables built from curve, leaving alpha as is. The first
 * filter call builds the tables, and then the PixelFilter row loop calls filterPixel for each
 * pixel. All three channels share one table.
 */
package com.torlelin.editor.painting.bitfilter;

public abstract class ChannelCurveFilter extends PixelFilter {
    protected int[] redTable;
    protected int[] greenTable;
    protected int[] blueTable;
    protected boolean tablesBuilt = false;
	
	public ChannelCurveFilter(){
		this.ready = true;
	}
	
	protected float curve(float pos){
		return 0;
	}
	
	@Override
	public int filterPixel(int x, int y, int rgb){
    	return (rgb & 0xff000000) |
                (redTable[(rgb >> 16) & 0xff] << 16) |
                (greenTable[(rgb >> 8) & 0xff] << 8) |
                (blueTable[rgb & 0xff]);
	}

    protected void buildTables() {
        tablesBuilt = true;
        int[] table = createLookupTable();
        blueTable = table;
        greenTable = table;
        redTable = table;
    }
    @Override
    public int[] filter(int[] originalPixels, int width, int height) {
        if(!tablesBuilt) buildTables();
        return super.filter(originalPixels, width, height);
    }

    protected int[] createLookupTable(){
		int[] table = new int[256];
		for(int i=0;i<256;i++){
			// Each i is scaled to 0..1, passed through curve, multiplied by 255, truncated and
			// clamped, so a curve value of 1.2 gives 306, which is stored as 255.
			table[i] = MathUtil.clampInt((int)(255*curve((float)i/255)), 0, 255);
		}
		return table;
	}
}
