/*
 * Models one scheduled notification parsed from a JSON object with fixed keys, and turns its
 * fields into the values the alarm scheduler needs. The package-private constructor reads every
 * key through the static getters. It also fixes the trigger moment on the
 * SystemClock.elapsedRealtime() clock at parse time, so each fresh parse restarts the countdown.
 * getRealInterval converts the interval name and count into milliseconds for repeating alarms, and
 * generateTestData emits JSON with the same keys the constructor accepts.
 */
package com.obreza.sdk.notification;

import android.app.AlarmManager;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class AlarmData {
	/**
	 * Builds a repeating sample entry: interval "minutely" with params 1 gives getRealInterval() =
	 * 60000 ms, and the local interval value is stored as count_down.
	 */
	public static String generateTestData(int id) {
		HashMap<String, Object> hashmap = new HashMap<String, Object>();
		int interval = 10;
		hashmap.put(KEY_ID, id);
		hashmap.put(KEY_TAG, "test");
		hashmap.put(KEY_TITLE, "test");
		hashmap.put(KEY_CONTENT, "折叠状态下，可能会展示一些基础信息");
		hashmap.put(KEY_CHANNEL, "com.ybxz.9m");
		hashmap.put(KEY_INTERVAL, "minutely");
		hashmap.put(KEY_INTERVAL_PARAMS, 1);
		hashmap.put(KEY_VIBRATE, 50);
		hashmap.put(KEY_COUNTDOWN, interval);
		hashmap.put(KEY_REPEAT_TYPE, "repeat");
		return JSON.toJSONString(hashmap);
	}
	protected static final String KEY_ID = "id";
	protected static final String KEY_TAG = "tag";

	protected static final String KEY_TITLE = "title";

	protected static final String KEY_CONTENT = "content";

	protected static final String KEY_CHANNEL = "channel";

	protected static final String KEY_VIBRATE = "vibrate";

	protected static final String KEY_COUNTDOWN = "count_down";
	/**
	 * once , repeat
	 */
	protected static final String KEY_REPEAT_TYPE = "repeat_type";

	protected static final String KEY_INTERVAL = "interval";

	protected static final String KEY_INTERVAL_PARAMS = "interval_params";

	public int id;//唯一id
	public String tag;
	public String title;//消息标题
	public String content;//消息内容
	public String channel;
	public int vibrate;//大于0时震动
	public long elapsedTimePoint;
	public String repeatType;
	public String interval;
	public int intervalParams;

	/**
	 * The int getters unbox fastjson's Integer, so a missing or null numeric key throws
	 * NullPointerException instead of defaulting to 0.
	 */
	public static int getId(JSONObject jo) {
		return jo.getInteger(KEY_ID);
	}

	public static String getTag(JSONObject jo) {
		return jo.getString(KEY_TAG);
	}

	public static String getTitle(JSONObject jo) {
		return jo.getString(KEY_TITLE);
	}

	public static String getContent(JSONObject jo) {
		return jo.getString(KEY_CONTENT);
	}

	public static String getChannel(JSONObject jo) {
		return jo.getString(KEY_CHANNEL);
	}

	public static int getVibrate(JSONObject jo) {
		return jo.getInteger(KEY_VIBRATE);
	}

	public static int getCountDown(JSONObject jo) {
		return jo.getInteger(KEY_COUNTDOWN);
	}

	public static String getRepeatType(JSONObject jo) {
		return jo.getString(KEY_REPEAT_TYPE);
	}
	public static String getInterval(JSONObject jo) {
		return jo.getString(KEY_INTERVAL);
	}
	public static int getIntervalParams(JSONObject jo) {
		return jo.getInteger(KEY_INTERVAL_PARAMS);
	}
	

	AlarmData(JSONObject jo) {
		id = getId(jo);
		tag = getTag(jo);
		title = getTitle(jo);
		content = getContent(jo);
		channel = getChannel(jo);
		vibrate = getVibrate(jo);
		// count_down is added straight to elapsedRealtime(), which counts milliseconds, so it is
		// taken as a millisecond offset from the moment of parsing.
		elapsedTimePoint = SystemClock.elapsedRealtime() + getCountDown(jo);
		interval = getInterval(jo);
		intervalParams = getIntervalParams(jo);
		repeatType = getRepeatType(jo);
	}

	/**
	 * Multiplies intervalParams by the named period in long arithmetic. An unrecognised name
	 * returns intervalParams itself as milliseconds, and a null interval throws from the string
	 * switch.
	 */
	long getRealInterval() {
		long result = intervalParams;
		switch (interval) {
		case "hourly":
			result = intervalParams * AlarmManager.INTERVAL_HOUR;
			break;
		case "daily":
			result = intervalParams * AlarmManager.INTERVAL_DAY;
			break;
		case "weekly":
			result = intervalParams * AlarmManager.INTERVAL_DAY * 7;
			break;
		case "minutely":
			// INTERVAL_DAY / 24 / 60 is one minute: with intervalParams 3, 3 * 86400000 / 24 / 60
			// = 180000 ms.
			result = intervalParams * AlarmManager.INTERVAL_DAY / 24 / 60;
			break;
		}
		return result; //ms
	}

	/**
	 * Zero or a negative vibrate value means no vibration.
	 */
	boolean isVibrate() {
		return vibrate > 0;
	}

	/**
	 * Omits channel and elapsedTimePoint, and labels the output AlarmModel.
	 */
	@Override
	public String toString() {
		return "AlarmModel{" +
			"id=" + id +
			", tag='" + tag + '\'' +
			", title='" + title + '\'' +
			", content='" + content + '\'' +
			", vibrate=" + vibrate +
			", repeatType='" + repeatType + '\'' +
			", interval=" + interval +
			", interval_params=" + intervalParams +
			'}';
	}
}
