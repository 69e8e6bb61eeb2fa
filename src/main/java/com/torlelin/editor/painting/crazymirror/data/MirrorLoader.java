/*
 * Reads a JSON template from the assets and builds one MirrorConfig per element of its "Mirrors"
 * array, with a MirrorRect per entry in each "rect" array. Missing optional keys leave fields null
 * rather than failing.
 */
package com.torlelin.editor.painting.crazymirror.data;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MirrorLoader {
	public static ArrayList<MirrorConfig> loadMirrors(Context context,
			String configName) {
		String template = TemplateReader.readTemplate(context, configName);
		return parseMirrors(template);
	}

	public static ArrayList<MirrorConfig> parseMirrors(String json) {
		ArrayList<MirrorConfig> mirrors = new ArrayList<MirrorConfig>();
		try {
			// The try covers the whole loop. Any parse error stops it, and the configs added so
			// far are still returned, so a malformed file can yield a partial or empty list.
			JSONObject obj = new JSONObject(json);
			JSONArray data = obj.getJSONArray("Mirrors");
			for (int i = 0; i < data.length(); i++) {
				JSONObject mirror = data.getJSONObject(i);
				MirrorConfig mirrorConfig = new MirrorConfig();
				if (mirror.has("type")) {
					mirrorConfig.type = mirror.getString("type");
				}
				if (mirror.has("background")) {
					mirrorConfig.background = mirror.getString("background");
				}

				// parse rect
				if (mirror.has("rect")) {
					JSONArray rectArray = mirror.getJSONArray("rect");
					ArrayList<MirrorRect> rects = new ArrayList<MirrorRect>();

					for (int j = 0; j < rectArray.length(); j++) {
						JSONObject rectObject = rectArray.getJSONObject(j);
						MirrorRect r = new MirrorRect();
						if (rectObject.has("type"))
							r.type = rectObject.getString("type");
						if (rectObject.has("position"))
							r.position = rectObject.getString("position");
						rects.add(r);
					}

					mirrorConfig.rects = rects;
				}

				mirrors.add(mirrorConfig);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mirrors;
	}
}
