/*
 * Defines the content URI and column names of the class-info table; MyClassProvider builds its
 * projection map from these names, and callers use them to build values and selections.
 */
package com.gardetor.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/*
 * 专业班级信息表列定义类
 */
public class MyClassColumns implements BaseColumns{

	public static final Uri CONTENT_URI = Uri.parse("content://com.gardetor.provider.MyClass/myclass");

	public static final String CLASSID = "classid";
	public static final String CLASSNAME = "classname";
	public static final String CLASSTYPE = "classtype";
	public static final String USERNAME = "username";
	public static final String FATHERID = "fatherclassid";
	
}
