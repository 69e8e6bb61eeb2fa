package com.torlelin.editor.painting.crazymirror.data;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MirrorLoader {
	public static ArrayList<MirrorConfig> loadMirrors(Context context,
			String configName) {
		ArrayList<MirrorConfig> result = null;

		String template = TemplateReader.readTemplate(context, configName);
		result = parseMirrors(template);

		return result;
	}

	/**
	 * Never returns null. Any exception, including a null string from a missing asset, is printed
	 * and the configs parsed so far are returned, possibly none. Entry order is kept because the
	 * activity uses the first match.
	 */
	public static ArrayList<MirrorConfig> parseMirrors(String str) {
		ArrayList<MirrorConfig> mirrors = new ArrayList<MirrorConfig>();
		try {
			JSONObject obj = new JSONObject(str);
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
						JSONObject rectO = rectArray.getJSONObject(j);
						MirrorRect r = new MirrorRect();
						if (rectO.has("type"))
							r.type = rectO.getString("type");
						if (rectO.has("position"))
							r.position = rectO.getString("position");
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
