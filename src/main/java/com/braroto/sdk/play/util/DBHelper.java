/*
 * Keeps per-video playback state (user and video pair, seek position, definition) and cached
 * action-tracker parameter rows in SQLite. setVideoConfig and getVideoConfig work on
 * sdkPlayer_table through the Config-returning query. The tracker methods use the generic add,
 * delete and Cursor query on sdkPlayer_table_actionTracker, whose columns come from
 * Constant.BI.PARAMS_KEY. The getters take the last row the cursor yields, and each write opens
 * the database and closes it again.
 */
package com.braroto.sdk.play.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.braroto.sdk.play.Constant;
import com.braroto.sdk.play.entity.Config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton; both connections open the same SDKPlayer.db file at schema version 1,
 * and each makes its table on every open, whichever of them created the file.
 */
@SuppressLint("NewApi")
public class DBHelper {
	/**
	 * These are assigned only in the private constructor, so they stay null until getInstance has
	 * run once; every helper-taking method checks for null first.
	 */
	private static LastTimeDBConnection helper;
	private static TrackerDBConnection tHelper;
	private static DBHelper dbHelper;

	/**
	 * Built on the first call; later calls ignore ctx and return the same object.
	 */
	public static DBHelper getInstance(Context ctx) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(ctx);
		}
		return dbHelper;
	}

	private DBHelper(Context ctx) {
		helper = new LastTimeDBConnection(ctx);
		tHelper = new TrackerDBConnection(ctx);
	}

	/**
	 * Keeps one row per (uu, vu). With more than 20 rows stored the whole table is emptied;
	 * otherwise the rows for this pair are removed. Then the new row is inserted, so with 21 rows
	 * stored all go and only the new one remains.
	 */
	public void setVideoConfig(String uu, String vu, int position,
			String defination) {
		if (helper != null) {
			String wheres = "m_uu=? and m_vu=?";
			List<Config> queryAll = query(null, null, null, null);
			Log.e("DBHelper", "[DBHelper][setVideoConfig] ======================= end");
			// The test is for more than 20, so a table of exactly 20 rows takes the else branch
			// and grows to 21.
			if (queryAll != null && queryAll.size() > 20) {
				Log.e("DBHelper", "[DBHelper][setVideoConfig] size is lager than 20 !!,delete all data");
				delete(helper, "sdkPlayer_table", null, null);
			} else {
				List<Config> query = query(wheres, new String[] {
						uu, vu }, null, null);
				if (query != null && query.size() >= 1) {
					Log.e("DBHelper", "[DBHelper][setVideoConfig] query not unique, delete!! count:"+ query.size());
					// Every matching row carries the same uu and vu, so the first delete removes
					// them all and later passes match nothing.
					for (int i = 0; i < query.size(); i++) {
						Config config = query.get(i);
						delete(helper, "sdkPlayer_table", wheres, new String[] {
										config.getUserUnique(),
										config.getVideoUnique() });
					}
					Log.e("DBHelper", "[DBHelper][setVideoConfig] ======================= end");
				}
			}
			ContentValues values = new ContentValues();
			values.put("m_uu", uu);
			values.put("m_vu", vu);
			values.put("m_position", position);
			values.put("m_defination", defination);
			add(helper, "sdkPlayer_table", values);
		}
	}

	/**
	 * Returns null when no row matches or the query failed.
	 */
	public Config getVideoConfig(String uu, String vu) {
		Config configTemp = null;
		String wheres = "m_uu=? and m_vu=?";
		@SuppressWarnings("unchecked")
		List<Config> query = query(wheres, new String[] { uu, vu },
				null, null);
		if (query != null && query.size() >= 1) {
			Log.e("DBHelper", "[DBHelper][getVideoConfig] query data lager than "+ query.size() + " !!");
			Log.e("DBHelper", "[DBHelper][getVideoConfig] =============================== end");
			configTemp=query.get(query.size()-1);
		}
		return configTemp;
	}

	/**
	 * 缓存actionTracker需要传输的参数
	 */
	public void setActionTrackerParams(Map<String, String> params) {
		// Only keys in Constant.BI.PARAMS_KEY are copied, since those are the table's columns;
		// other keys are dropped, and absent ones leave their columns null.
		ContentValues values = new ContentValues();
		for (String key : Constant.BI.PARAMS_KEY) {
			if (params.containsKey(key)) {
				values.put(key, params.get(key));
			}
		}
		add(tHelper, "sdkPlayer_table_actionTracker", values);
	}

	public Map<String, String> getActionTrackerParams() {
		Cursor c = query(tHelper, "sdkPlayer_table_actionTracker",
				null, null, null, null);
		// moveToLast picks the last row the cursor yields; an empty table or failed query falls
		// through to the null return.
		if (c != null && c.moveToLast()) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			String[] key = Constant.BI.PARAMS_KEY;
			for (int i = 0; i < key.length; i++) {
				// Each PARAMS_KEY name is a column, because TrackerDBConnection builds the table
				// from the same array; empty or null values are left out, and the LinkedHashMap
				// keeps PARAMS_KEY order.
				String param = c.getString(c.getColumnIndex(key[i]));
				if (param != null && !param.isEmpty()) {
					map.put(key[i], param);
				}
			}
			c.close();
			return map;
		}
		if (c != null) {
			c.close();
		}
		return null;
	}
	
	/**
	 * 根据传入的参数,删除数据库中指定的某一条记录
	 */
	public void removeOneParam(Map<String, String> params) {
		// params可能不止一个,应该根据参数将数据库中数据找出来,然后移除
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		// Builds an AND of "key=?" terms with values bound in the same order, e.g. {a=1, b=2}
		// gives "a=? and b=?" with ["1","2"]. Keys go into the SQL text as they are, so they must
		// be column names; an empty map gives an empty clause with no arguments.
		StringBuilder sb = new StringBuilder();
		List<String> args = new ArrayList<String>();
		while (iterator.hasNext()) {
			Map.Entry<String, String> next = iterator.next();
			args.add(next.getValue());
			if (iterator.hasNext()) {
				sb.append(new StringBuilder(String.valueOf(next.getKey())).append("=? and ")
						.toString());
			} else {
				sb.append(new StringBuilder(String.valueOf(next.getKey())).append("=?")
						.toString());
			}
		}
		String where = sb.toString();
		String[] whereArags = new String[args.size()];
		whereArags = args.toArray(whereArags);
		delete(tHelper, "sdkPlayer_table_actionTracker", where, whereArags);
	}

	/**
	 * Opens a writable database per call and closes it after the insert; the insert's return value
	 * is not checked.
	 */
	public void add(SQLiteOpenHelper helper, String tableName,
			ContentValues values) {
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.insert(tableName, null, values);
			db.close();
		}
	}

	public void delete(SQLiteOpenHelper helper, String tableName, String where,
			String[] whereArgs) {
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.delete(tableName, where, whereArgs);
			db.close();
		}
	}

	/**
	 * The returned Cursor is open and the caller must close it; null comes back when helper is
	 * null or any exception is thrown.
	 */
	public Cursor query(SQLiteOpenHelper helper, String tableName, String where,
			String[] whereArgs, String orderBy, String limit) {
		if (helper != null) {
			try {
				SQLiteDatabase db = helper.getReadableDatabase();
				return db.query(tableName, null, where, whereArgs, null, null,
						orderBy, limit);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Reads every matching sdkPlayer_table row into a Config. No match gives an empty list, while
	 * a null helper or any exception gives null.
	 */
	@SuppressWarnings("unused")
	public List<Config> query(String where, String[] whereArgs, String orderBy,
			String limit) {
		if (helper != null) {
			try {
				SQLiteDatabase db = helper.getReadableDatabase();
				Cursor c = db.query("sdkPlayer_table", null, where, whereArgs,
						null, null, orderBy, limit);
				List<Config> list = new ArrayList<Config>();
				while (c != null && c.moveToNext()) {
					Config config = new Config();
					String uu = c.getString(c.getColumnIndex("m_uu"));
					String vu = c.getString(c.getColumnIndex("m_vu"));
					int pos = c.getInt(c.getColumnIndex("m_position"));
					String def = c.getString(c.getColumnIndex("m_defination"));
					config.setSeek(pos);
					config.setUserUnique(uu);
					config.setVideoUnique(vu);
					config.setDefination(def);
					list.add(config);
				}
				if (c != null)
					c.close();
				db.close();
				return list;
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Owns sdkPlayer_table in the shared database file.
	 */
	public static class LastTimeDBConnection extends SQLiteOpenHelper {

		private LastTimeDBConnection(Context ctx) {
			super(ctx, "SDKPlayer.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder sb = new StringBuilder();
			// IF NOT EXISTS lets onOpen run this again on every open without error.
			sb.append("CREATE TABLE IF NOT EXISTS sdkPlayer_table");
			sb.append("(");
			sb.append("m_id integer primary key autoincrement,");
			sb.append("m_uu varchar(50),");
			sb.append("m_vu varchar(50),");
			sb.append("m_position integer,");
			sb.append("m_defination varchar(50)");
			sb.append(")");

			db.execSQL(sb.toString());
		}

		// The other connection may have created the shared file: make this table on each open too.
		@Override
		public void onOpen(SQLiteDatabase db) {
			onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	/**
	 * Owns sdkPlayer_table_actionTracker in the shared database file.
	 */
	public static class TrackerDBConnection extends SQLiteOpenHelper {

		public TrackerDBConnection(Context context) {
			super(context, "SDKPlayer.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS sdkPlayer_table_actionTracker");
			sb.append("(");
			sb.append("m_id integer primary key autoincrement,");
			// Each PARAMS_KEY entry becomes a varchar(1000) column, with the comma left off after
			// the last one: keys a, b give "a varchar(1000),b varchar(1000)". A table made earlier
			// keeps its columns, since IF NOT EXISTS skips creation and onUpgrade does nothing.
			for (int i = 0; i < Constant.BI.PARAMS_KEY.length; i++) {
				String param = Constant.BI.PARAMS_KEY[i];
				if (i == (Constant.BI.PARAMS_KEY.length) - 1) {
					sb.append(new StringBuilder(String.valueOf(param)).append(" varchar(1000)")
							.toString());
				} else {
					sb.append(new StringBuilder(String.valueOf(param)).append(" varchar(1000),")
							.toString());
				}
			}
			sb.append(")");

			db.execSQL(sb.toString());
		}

		// The other connection may have created the shared file: make this table on each open too.
		@Override
		public void onOpen(SQLiteDatabase db) {
			onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}
}
