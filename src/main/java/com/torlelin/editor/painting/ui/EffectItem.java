/*
 * Holds one entry of the effect popup: an id that becomes Player.effectType when the entry is
 * picked, a label and an icon. The no-argument constructor gives id -1 with no label or icon.
 */
package com.torlelin.editor.painting.ui;

import android.graphics.drawable.Drawable;

public class EffectItem {
    private String name;
    private  Drawable drawable;
    private int id=-1;

    public boolean isSelected() {
        return selected;
    }

    private boolean selected;
    public EffectItem(){
        this(-1,null,null);
    }

    public EffectItem(int id,String name, Drawable image) {
        this.name=name;
        this.drawable=image;
        this.id=id;
    }

    public String getName() {
        return name;
    }
    public Drawable getDrawable() {
        return drawable;
    }

    public int getId(){
        return id;
    }

}
