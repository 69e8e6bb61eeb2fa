/*
 * Callback with no arguments that FilterView fires on each nonzero resize.
 */
package com.torlelin.editor.painting.bitfilter.util;

public interface FilterChangeListener {
    void onChange();
}
