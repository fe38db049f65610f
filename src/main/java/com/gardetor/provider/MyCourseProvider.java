/*
 * Exposes the CourseTab table of the shared SQLite database as a content provider under the
 * MyCourse authority, with the same layout as the class provider. onCreate creates the
 * DatabaseHelper used by every other method, so it must run before any query or write. The URI
 * matcher gives code 1 for the collection and code 2 for a numeric id; query rejects other URIs,
 * while delete and update fall back to the caller's selection alone. DownloadService writes
 * download progress here through the collection URI.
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

public class MyCourseProvider extends ContentProvider {

	private DatabaseHelper dbHelper;
	private static final UriMatcher URI_MATCHER;
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI("com.gardetor.provider.MyCourse", "mycourse", 1);
		URI_MATCHER.addURI("com.gardetor.provider.MyCourse", "mycourse/#", 2);
	}

	/**
	 * Lists every column a caller may request, each mapped to itself; a null projection selects
	 * all of them.
	 */
	private static HashMap PROJECTION_MAP;
	static {
		PROJECTION_MAP = new HashMap();
		PROJECTION_MAP.put(MyCourseColumns._ID, MyCourseColumns._ID);
		PROJECTION_MAP.put(MyCourseColumns.COURSEID, MyCourseColumns.COURSEID);
		PROJECTION_MAP.put(MyCourseColumns.COURSENAME,
				MyCourseColumns.COURSENAME);
		PROJECTION_MAP.put(MyCourseColumns.CLASSID, MyCourseColumns.CLASSID);
		PROJECTION_MAP.put(MyCourseColumns.COURSETYPE,
				MyCourseColumns.COURSETYPE);
		PROJECTION_MAP.put(MyCourseColumns.COURSEMODE,
				MyCourseColumns.COURSEMODE);
		PROJECTION_MAP.put(MyCourseColumns.COURSEGROUP,
				MyCourseColumns.COURSEGROUP);
		PROJECTION_MAP.put(MyCourseColumns.FILESIZE, MyCourseColumns.FILESIZE);
		PROJECTION_MAP.put(MyCourseColumns.FINISHSIZE,
				MyCourseColumns.FINISHSIZE);
		PROJECTION_MAP.put(MyCourseColumns.FILEURL, MyCourseColumns.FILEURL);
		PROJECTION_MAP.put(MyCourseColumns.FILEPATH, MyCourseColumns.FILEPATH);
		PROJECTION_MAP.put(MyCourseColumns.STATE, MyCourseColumns.STATE);// 下载状态
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// An id URI such as .../mycourse/12 adds "_id=?" with "12" to the caller's selection, so a
		// where of "state=?" with ["0"] becomes "(state=?) AND (_id=?)" with ["0","12"].
		if (URI_MATCHER.match(uri) == 2) {
			where = DatabaseUtils.concatenateWhere(where, "_id=?");
			whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[] { uri.getPathSegments().get(1) });
		}
		return db.delete("CourseTab", where, whereArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every URI, so no MIME type is reported.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Passing courseid as the null column hack lets an empty values set still insert a row,
		// with courseid set to NULL.
		long rowId = db.insert("CourseTab", MyCourseColumns.COURSEID,
				values);
		// A failed insert returns -1, so only a positive id yields the new item URI and the change
		// notification; otherwise null is returned.
		if (rowId > 0) {
			Uri myUri = ContentUris.withAppendedId(MyCourseColumns.CONTENT_URI,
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
			qb.setTables("CourseTab");
			qb.setProjectionMap(PROJECTION_MAP);
			break;
		case 2:
			qb.setTables("CourseTab");
			qb.setProjectionMap(PROJECTION_MAP);
			// Case 2 keeps only the row whose _id is the URI's last segment, combined with any
			// caller selection.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("错误的Uri:" + uri);
		}
		String orderBy;
		// Without a caller sort order rows are returned in ascending courseid order.
		if (TextUtils.isEmpty(sortOrder))
			orderBy = "courseid ASC";
		else
			orderBy = sortOrder;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, where, whereArgs, null, null,
				orderBy);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (URI_MATCHER.match(uri) == 2) {
			where = DatabaseUtils.concatenateWhere(where, "_id=?");
			whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[] { uri.getPathSegments().get(1) });
		}
		return db.update("CourseTab", values, where, whereArgs);
	}

}
