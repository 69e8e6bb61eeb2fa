/*
 * Reads the file "templates/<filename>" from the app's assets into one string, or returns null if
 * the asset cannot be opened or read.
 */
package com.torlelin.editor.painting.crazymirror.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TemplateReader {
	   public static String readTemplate(Context context, String filename) {
	        String result = null;

	        try {
	            AssetManager assetManager = context.getAssets();
	            InputStream input = assetManager.open("templates/" + filename);
	            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
	            StringBuilder sb = new StringBuilder();
	            String line = null;
	            // readLine drops line breaks, so the lines are joined with no separator; that is
	            // harmless for JSON but would merge tokens split across lines.
	            while ((line = reader.readLine()) != null) {
	                sb.append(line);
	            }
	            // Logs the whole template at debug level on each load.
	            Log.d("TemplateReader", sb.toString());
	            reader.close();
	            result = sb.toString();
	        } catch (IOException e) {
	            e.printStackTrace();
	        	result = null;
	        }

	        return result;
	    }

}
