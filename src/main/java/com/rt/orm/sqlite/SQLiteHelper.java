package com.rt.orm.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rt.core.util.BaseUtil;

import java.io.File;

/**
 * Opens the database file named name in the folder path, or in the app's own database folder
 * when path is empty. A database closed after use is opened again by the next
 * getReadableDatabase or getWritableDatabase.
 */
public abstract class SQLiteHelper extends SQLiteOpenHelper {

	public SQLiteHelper(Context context, String path, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, BaseUtil.isEmpty(path) ? name : new File(path, name).getAbsolutePath(), factory, version);
	}
}
