/*
 * Base for per-pixel filters. filter copies each row of a row-major ARGB array into a scratch
 * buffer and replaces every entry with filterPixel(x, y, value). It then writes the row into a new
 * width*height array, leaving the input array unchanged.
 */
package com.torlelin.editor.painting.bitfilter;

public abstract class PixelFilter {
	

	private int width;
	private int height;
	protected boolean ready = false;
	
	public abstract int filterPixel(int x,int y,int pixel);

    public void setSize(int width, int height){
		this.width = width;
		this.height = height;
	}
	
	public int[] filter(int[] originalPixels, int width, int height){
		
		this.width = width;
		this.height = height;
		
		setSize(this.width, this.height);
		
		int i = 0;
		int[] row;
		int[] returnData;
		
		row=new int[this.width];
		
		returnData=new int[this.width*this.height];
		
		for(int y=0; y<this.height; y++){
			
			i=0;
			// originalPixels needs at least width*height entries; with width 4, row y=2 copies
			// indices 8 to 11.
			for(int k=this.width*y; k<(this.width*y)+this.width; k++){
				row[i]=originalPixels[k];
				i++;
			}
			
			for(int x=0; x<this.width; x++){				
				row[x]=this.filterPixel(x, y, row[x]);		
			}
			
			i=0;
			
			for(int k=this.width*y; k<(this.width*y)+this.width; k++){
				returnData[k]=row[i];
				i++;
			}
		}
		return returnData;
	}
	
}
