/*
 * One rect entry: its "left"/"right" type and its position string.
 */
package com.torlelin.editor.painting.crazymirror.data;

public class MirrorRect {
    public String type;
    public String position;
}
