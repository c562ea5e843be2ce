// Plain stand-in for PLDroidPlayer's com.pili.pldroid.player.AVOptions (not served): keeps the player
// options; the stand-in VideoView reads only "live-streaming". It only lets the code run.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
	private final Map<String, Object> options = new HashMap<String, Object>();

	public void setInteger(String key, int value) {
		options.put(key, value);
	}

	public void setString(String key, String value) {
		options.put(key, value);
	}

	public int getInteger(String key, int defaultValue) {
		Object value = options.get(key);
		return value instanceof Integer ? (Integer) value : defaultValue;
	}
}
