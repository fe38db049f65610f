/*
 * Creates the local SQLite schema for kaoshida.db. SQLiteOpenHelper calls onCreate only when the
 * database file does not exist yet, and onUpgrade when DB_VERSION is higher than the stored
 * version.
 */
package com.gardetor.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库 kaoshida.db：班级、课程、播放记录、用户和下载线程表。
 * 构造时只保存Context（可在Activity的字段初始化时创建），打开数据库时才使用它。
 * 列的顺序不可改动：CourseDatabase 以 select * 按下标读取。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "kaoshida.db";
	/**
	 * Raising this makes the framework call onUpgrade on existing databases. onCreate runs only
	 * for new ones.
	 */
	private static final int DB_VERSION = 1;

	public DatabaseHelper(Context context) {
		// A null cursor factory makes queries use the default cursor.
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Every statement uses "if not exists", so a database that already has some of these tables
	 * only gains the missing ones. PlayrecordTab, UserTab and DownloadTab have no primary key, so
	 * their rows are told apart only by their column values. PlayrecordTab.playtime is filled with
	 * the local time of the insert when no value is given.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 班级表，fatherclassid 为0表示用户自己的班级，否则为组合班级的父班级
		db.execSQL("create table if not exists ClassTab (_id integer primary key autoincrement,"
				+ " classid integer, classname varchar, classtype varchar, username varchar, fatherclassid integer)");
		// 课程表，fileurl 为Base64编码；state：0已下载，1下载中，2已删除
		db.execSQL("create table if not exists CourseTab (_id integer primary key autoincrement,"
				+ " courseid integer, coursename varchar, classid integer, coursetype varchar, coursemode varchar,"
				+ " coursegroup varchar, filesize integer, state integer, filepath varchar, fileurl varchar, finishsize integer)");
		// 播放记录表，playtime 为最后播放时间
		db.execSQL("create table if not exists PlayrecordTab (courseid integer, username varchar, currenttime integer,"
				+ " playtime varchar default (datetime('now','localtime')))");
		// 本地用户表，upwd 为Base64编码
		db.execSQL("create table if not exists UserTab (uid varchar, uname varchar, upwd varchar)");
		// 下载线程表，url 为Base64编码
		db.execSQL("create table if not exists DownloadTab (thread_id integer, start_pos integer, end_pos integer,"
				+ " compelete_size integer, url varchar)");
	}

	/**
	 * Empty as written, so an upgrade leaves every table exactly as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
