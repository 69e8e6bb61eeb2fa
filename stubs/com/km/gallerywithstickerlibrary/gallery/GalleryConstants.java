/*
 * Stand-in for the gallery library's constants (outside code, not served by a registry): the
 * extras that GalleryTabActivity reads.
 */
package com.km.gallerywithstickerlibrary.gallery;

public class GalleryConstants {
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_MULTI_SELECTION = "multi_selection";
	public static final String EXTRA_BACKGROUND = "background";
	public static final String EXTRA_SHOW_FACEBOOK_TAB = "show_facebook_tab";
}
