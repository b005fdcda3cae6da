/*
 * Persists alarm definitions as raw JSON text in one SQLite table keyed by the caller's integer
 * id, with a map of parsed AlarmData in front of it. Reads try the map first and query the table
 * only on a miss, caching what they parse. Writes parse the JSON, refresh the map, then write the
 * row, and each opens and closes its own writable connection. The public insert, update and delete
 * choose the underscore worker by whether the id is in the map, looking it up in the table on a
 * miss, and getInstance keeps one helper per process.
 */
package com.obreza.sdk.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AlarmDatabase extends SQLiteOpenHelper {

	private static AlarmDatabase instance;
	private static final String TAG = AlarmDatabase.class.getSimpleName();
	/**
	 * getAlarmList treats the map as the complete list once it has read every row from the table.
	 */
	private Map<Integer, AlarmData> alarmDataCache = new HashMap<>();
	private boolean alarmListLoaded = false;
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "alarm_notification";

	// Table
	private static final String TABLE_NAME = "alarm_table";

	// Column
	private static final String COL_ID = "id";
	private static final String COL_DATA = "data";

	// SQL
	private String CREATE_TABLE_ALARM =
	"CREATE TABLE " + TABLE_NAME + " (" +
		COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
		COL_DATA + " TEXT) ";


	 AlarmDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		instance = this;
	}

	public static AlarmDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new AlarmDatabase(context);
		}
		return instance;
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_ALARM);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(String.format(" DROP TABLE IF EXISTS %s", CREATE_TABLE_ALARM));
		// Create tables again
		onCreate(db);
		getAlarmList();
	}
	//处理外部接口转调 _开头的是内部函数
	protected void _update(int id, String data) {
		String selectionArgs = COL_ID + " = " + id;

        SQLiteDatabase db = null;
		try {
			Log.d(TAG, "update alarm: " + data);
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			
			values.put(COL_ID, id);
			values.put(COL_DATA, data);

			// Parsing comes before both the cache put and the row write, so malformed JSON or a
			// missing required key throws, is printed, and leaves cache and table unchanged.
			JSONObject jo = JSON.parseObject(data);
			alarmDataCache.put(id, new AlarmData(jo));
			db.update(TABLE_NAME, values, selectionArgs, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if (db != null) {
                db.close();
            }
        }
		
	}
	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 if the insert fails, or 0 when an
	 * exception is thrown before it.
	 */
	protected int _insert(int id, String data) {
        int insertId = 0;
        SQLiteDatabase db = null;
		try {
			Log.d(TAG, "insert alarm: " + data);

			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_ID, id);
			values.put(COL_DATA, data);
			JSONObject jo = JSON.parseObject(data);
			// A new AlarmData restarts its countdown from now, so the cached trigger time follows
			// the latest write.
			alarmDataCache.put(id, new AlarmData(jo));
            insertId = (int) db.insert(TABLE_NAME, null, values);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if (db != null) {
                db.close();
            }
        }

        return insertId;
	}

	/**
	 * Removes the row and then the cache entry; if the database call throws, the cache keeps the
	 * alarm.
	 */
	protected void _delete(int id) {
		String selectionArgs = COL_ID + " = " + id;
        SQLiteDatabase db = null;
        try {
            Log.d(TAG, "delete alarm: " + id);
            db = this.getWritableDatabase();
            db.delete(TABLE_NAME, selectionArgs, null);
            if (alarmDataCache.containsKey(id)) {
                alarmDataCache.remove(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
	}

	/**
	 * On a cache miss the row is queried and parsed, recomputing elapsedTimePoint from now, and
	 * the result is cached. Returns null when no row exists or its data cannot be parsed.
	 */
	public AlarmData getAlarmData(Integer id) {
		if (alarmDataCache.containsKey(id)) {
			return alarmDataCache.get(id);
		}
		
		AlarmData result = null;

		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT * FROM " +  TABLE_NAME + " WHERE " + COL_ID + " = " + id;
		Cursor cursor = db.rawQuery(selectQuery, null);
	
		try {
			// a missing row makes getString throw and is logged below
            cursor.moveToFirst();
			// Column 1 is data, following the CREATE TABLE order of id then data.
			JSONObject jo = JSON.parseObject(cursor.getString(1));
			result = new AlarmData(jo);
			alarmDataCache.put(id, result);
			
		} catch (Exception e) {
			Log.e(TAG, "getAlarm: exception cause " + e.getCause() + " message " + e.getMessage());
			e.printStackTrace();
		} finally {
            if (cursor != null) {
                cursor.close();
            }
        }
			
		return result;
	}
	
	/**
	 * Reads every row into the cache, keeping entries already cached, until one full read has
	 * succeeded. A row that fails to parse ends the loop, keeping the rows read before it.
	 */
	public ArrayList<AlarmData> getAlarmList() {
		
		ArrayList<AlarmData> result = new ArrayList<AlarmData>();
		if (alarmListLoaded) {
			
			for (AlarmData a : alarmDataCache.values()) {
				result.add(a);
			}
		}
		else {
			// Select All Query
			String selectQuery = "SELECT * FROM " +  TABLE_NAME;

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			try {
				if (cursor.moveToFirst()) {
					do {
						int id = cursor.getInt(0);
						AlarmData alarm = alarmDataCache.get(id);
						if (alarm == null) {
							JSONObject jo = JSON.parseObject(cursor.getString(1));
							alarm = new AlarmData(jo);
							alarmDataCache.put(id, alarm);
						}
						result.add(alarm);
					} while (cursor.moveToNext());
				}
				alarmListLoaded = true;
			} catch (Exception e) {
			
				Log.e(TAG, "getAlarmList: exception cause " + e.getCause() + " message " + e.getMessage());
			} finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
		}

		return result;
	}

	/**
	 * Chooses by cache membership after loading the row on a miss: an id goes to _insert only
	 * when no readable row holds it.
	 */
	public void update(int id, String data) {
		if (alarmDataCache.containsKey(id) || getAlarmData(id) != null) {
			_update(id, data);
		} else {
			_insert(id, data);
		}
	}
	/**
	 * Returns the insert result only on the insert path; the update path returns 0.
	 */
	public int insert(int id, String data) {
		int result = 0;
		if (!alarmDataCache.containsKey(id) && getAlarmData(id) == null) {
			result = _insert(id, data);
		} else {
			_update(id, data);
		}
		return result;
	}

	/**
	 * Only ids present in the cache or the table are deleted; others are logged.
	 */
	public void delete(int id) {
		if (alarmDataCache.containsKey(id) || getAlarmData(id) != null) {
			_delete(id);
		} else {
			Log.e(TAG, "delete: alarm not exists " + id);
		}
	}
}
