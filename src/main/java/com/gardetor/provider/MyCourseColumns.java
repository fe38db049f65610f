/*
 * Defines the content URI and column names of the course download table; MyCourseProvider builds
 * its projection map from them and DownloadService updates rows through the same URI.
 */
package com.gardetor.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/*
 *课程播放信息表，列集合 
 */
public class MyCourseColumns implements BaseColumns{
	public static final Uri CONTENT_URI= Uri.parse("content://com.gardetor.provider.MyCourse/mycourse");
	
	public static final String COURSEID = "courseid" ;
	public static final String COURSENAME ="coursename";
	public static final String CLASSID = "classid";
	public static final String COURSETYPE = "coursetype";
	public static final String COURSEMODE = "coursemode";
	public static final String COURSEGROUP = "coursegroup";
	public static final String FILESIZE = "filesize";
	public static final String FINISHSIZE = "finishsize";
	/**
	 * DownloadService matches this column against the Base64 encoding of a download URL.
	 */
	public static final String FILEURL = "fileurl";
	public static final String FILEPATH = "filepath";
	public static final String STATE = "state";
}
