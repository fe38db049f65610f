/*
 * Exposes the ClassTab table of the app's SQLite database as a content provider under the MyClass
 * authority. onCreate builds the DatabaseHelper that every other method opens its database
 * through, so the framework must call it before any query or write. The URI matcher maps the
 * collection path to code 1 and a path ending in a numeric id to code 2. query rejects any other
 * URI, while delete and update fall back to the caller's selection alone. Only insert sends a
 * change notification.
 */
package com.gardetor.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.gardetor.app.DatabaseHelper;

import java.util.HashMap;

public class MyClassProvider extends ContentProvider {

	private DatabaseHelper dbHelper;
	private static final UriMatcher URI_MATCHER;
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI("com.gardetor.provider.MyClass", "myclass", 1);
		URI_MATCHER.addURI("com.gardetor.provider.MyClass", "myclass/#", 2);
	}

	/**
	 * Maps each allowed column name onto itself, so SQLiteQueryBuilder accepts only these names
	 * and selects all of them when the projection is null.
	 */
	private static HashMap PROJECTION_MAP;
	static {
		PROJECTION_MAP = new HashMap();
		PROJECTION_MAP.put(MyClassColumns._ID, MyClassColumns._ID);
		PROJECTION_MAP.put(MyClassColumns.CLASSID, MyClassColumns.CLASSID);
		PROJECTION_MAP.put(MyClassColumns.CLASSNAME, MyClassColumns.CLASSNAME);
		PROJECTION_MAP.put(MyClassColumns.CLASSTYPE, MyClassColumns.CLASSTYPE);
		PROJECTION_MAP.put(MyClassColumns.USERNAME, MyClassColumns.USERNAME);
		PROJECTION_MAP.put(MyClassColumns.FATHERID, MyClassColumns.FATHERID);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// For an id URI such as .../myclass/7, path segment 1 is ANDed onto the caller's selection
		// as a bound argument: where "classtype=?" with ["A"] becomes "(classtype=?) AND (_id=?)"
		// with ["A","7"].
		if (URI_MATCHER.match(uri) == 2) {
			where = DatabaseUtils.concatenateWhere(where, "_id=?");
			whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[] { uri.getPathSegments().get(1) });
		}
		return db.delete("ClassTab", where, whereArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every URI, so no MIME type is reported.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert("ClassTab", null, values);
		// db.insert returns -1 when the row cannot be written, so only a positive id produces the
		// item URI and the change notification; otherwise the caller gets null.
		if (rowId > 0) {
			Uri myUri = ContentUris.withAppendedId(MyClassColumns.CONTENT_URI,
					rowId);
			getContext().getContentResolver().notifyChange(myUri, null);
			return myUri;
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(this.getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String where,
			String[] whereArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (URI_MATCHER.match(uri)) {
		case 1:
			qb.setTables("ClassTab");
			qb.setProjectionMap(PROJECTION_MAP);
			break;
		case 2:
			qb.setTables("ClassTab");
			qb.setProjectionMap(PROJECTION_MAP);
			// Case 2 limits the query to the row whose _id is the URI's last segment, on top of
			// any caller selection.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("错误的URI：" + uri);
		}

		String orderBy;
		// With no caller sort order, rows come back in descending classid order.
		if (TextUtils.isEmpty(sortOrder))
			orderBy = "classid DESC";
		else
			orderBy = sortOrder;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = qb.query(db, projection, where, whereArgs, null, null,
				orderBy);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (URI_MATCHER.match(uri) == 2) {
			where = DatabaseUtils.concatenateWhere(where, "_id=?");
			whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[] { uri.getPathSegments().get(1) });
		}
		return db.update("ClassTab", values, where, whereArgs);
	}

}
