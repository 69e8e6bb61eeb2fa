package com.torlelin.editor.painting.cutcollage.preview;

/**
 * LEFT flips left to right, TOP flips top to bottom.
 */
public enum Direction {
	LEFT, TOP
}
