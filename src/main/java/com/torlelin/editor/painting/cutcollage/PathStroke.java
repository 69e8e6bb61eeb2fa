package com.torlelin.editor.painting.cutcollage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class PathStroke {
    private Path path;
    private Paint paint;
    private int strokeWidth;
    private int layerIndex;

    public PathStroke(final Path path, final int layerIndex, final int width, final Paint paint) {
        // Copies the paint so later changes to the caller's paint do not alter this stroke.
        this.paint = new Paint(paint);
        this.path = path;
        this.layerIndex = layerIndex;
        this.setStrokeWidth(width);
    }

    /**
     * Gets the path.
     * 
     * @return the path
     */
    public Path getPath() {
        return path;
    }

    /**
     * Stores the stroke width.
     * 
     * @param width
     *            the new width
     */
    public void setStrokeWidth(final int width) {
        this.strokeWidth = width;
    }

    /**
     * Draws with the paint copied at construction, including the stroke width that paint already
     * had.
     */
    public void draw(final Canvas canvas) {
        canvas.drawPath(this.path, this.paint);
    }

    /**
     * Gets the layer index.
     * 
     * @return the layer index
     */
    public int getLayerIndex() {
        return layerIndex;
    }

}
