/*
 * One parsed mirror entry; each field stays null when its key is absent.
 */
package com.torlelin.editor.painting.crazymirror.data;

import java.util.ArrayList;

public class MirrorConfig {
    public String type;
    public String background;
    public ArrayList<MirrorRect> rects;
}
