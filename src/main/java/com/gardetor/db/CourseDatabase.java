/*
 * Wraps the app's SQLite database with one-call helpers for users, courses, per-thread download
 * blocks and play records. Each query or write method opens a connection, runs one query or one
 * transactional statement, and closes the connection before returning, so no connection is held
 * between calls. Most methods get the connection from DatabaseHelper; several writes instead open
 * kaoshida.db by name from the Context passed in. URLs in CourseTab and DownloadTab are kept
 * Base64-encoded with DEFAULT flags, so lookups encode the argument the same way and results are
 * decoded back. In the transactional writes a caught exception is printed and swallowed, and
 * endTransaction then rolls that write back.
 */
package com.gardetor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.gardetor.app.DatabaseHelper;
import com.gardetor.model.CourseDetail;
import com.gardetor.model.CourseInfo;
import com.gardetor.model.DownloadInfo;
import com.gardetor.model.FileRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CourseDatabase{

	/**
	 * Every method takes a fresh readable or writable database from this helper and closes it
	 * before returning.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * Java interns string literals, so any code that synchronizes on this same literal value
	 * shares this monitor.
	 */
	public static String fileLock="fileLock";
	/**
	 * Monitor for most download and course-state methods; updateUserPassword uses fileLock
	 * instead, and several reads take no lock at all.
	 */
	public static String dbLock="dblock";
	
	public CourseDatabase(Context context) {
		dbHelper=new DatabaseHelper(context);
	}

	/**
	 * 是否存在该用户
	 * **/
	public Boolean userExists(String name){
		// Returns true when at least one UserTab row has this uname; the cursor and database are
		// closed on both branches.
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		boolean result=false;
		Cursor cursor=db.rawQuery("select * from UserTab where uname=?", new String[]{name});
		if(cursor.moveToFirst()){
			result=true;
			cursor.close();
			db.close();
		}else{
			cursor.close();
			db.close();
		}
		return result;
	}
	public List getUnfinishedCourses(String username){
		List list=new ArrayList();
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		// Joins each course to its class by classid and keeps the rows for this username whose
		// state is 0 or 1.
		Cursor cursor=db.rawQuery("select b.* from ClassTab as a,CourseTab as b where (b.state=0 or b.state=1) and a.[classid]=b.classid and username=?",
				new String[]{username});
		while(cursor.moveToNext()){
			FileRecord record=new FileRecord();
			// Indices are positional over b.*, so they depend on CourseTab's column order: 1
			// course id, 2 name, 8 state, 9 path, 10 Base64 url, 11 finished size.
			record.setCourseId(cursor.getString(1));
			record.setCourseName(cursor.getString(2));
			record.setFilePath(cursor.getString(9));
			// Decodes with the same DEFAULT flags used when storing and builds the String with the
			// platform charset, reversing getBytes() on insert.
			record.setFileUrl(new String(Base64.decode(cursor.getString(10), Base64.DEFAULT)));
			record.setFinishSize(cursor.getInt(11));
			record.setState(cursor.getInt(8));
			list.add(record);
		}
		cursor.close();
		db.close();
		return list;
	}
	public FileRecord getCourseById(String id){
		// If no row matches, an empty FileRecord is returned rather than null, and if several rows
		// match, only the first is used.
		FileRecord record=new FileRecord();
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor cursor=db.rawQuery("select * from CourseTab where courseid=?", new String[]{id});
		if(cursor.moveToFirst()){
			record.setCourseId(cursor.getString(1));
			record.setCourseName(cursor.getString(2));
			record.setFileUrl(new String(Base64.decode(cursor.getString(10), Base64.DEFAULT)));
			record.setFilePath(cursor.getString(9));
		}
		cursor.close();
		db.close();
		return record;
	}
	public FileRecord getCourseByFileUrl(String fileurl){
		FileRecord record=new FileRecord();
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		// file urls are stored Base64-encoded
		Cursor cursor=db.rawQuery("select * from CourseTab where fileurl=?", new String[]{Base64.encodeToString(fileurl.getBytes(), Base64.DEFAULT)});
		if(cursor.moveToFirst()){
			record.setCourseId(cursor.getString(1));
			record.setCourseName(cursor.getString(2));
			record.setFileUrl(new String(Base64.decode(cursor.getString(10), Base64.DEFAULT)));
			record.setFilePath(cursor.getString(9));
		}
		cursor.close();
		db.close();
		return record;
	}
	
     public FileRecord getCourseByFilePath(String filepath){
    	    FileRecord record=new FileRecord();
            SQLiteDatabase db=dbHelper.getReadableDatabase();
            // Unlike the url, filepath is stored as plain text, so the argument is bound without
            // encoding.
            Cursor cursor=db.rawQuery("select * from CourseTab where filepath=?", new String[]{filepath});
            if(cursor.moveToFirst()){
    	    record.setCourseId(cursor.getString(1));
    	    record.setCourseName(cursor.getString(2));
    	    record.setFileUrl(new String(Base64.decode(cursor.getString(10), Base64.DEFAULT)));
    	    record.setFilePath(cursor.getString(9));
    	}
    	cursor.close();
    	db.close();
    	return record;
     }
    
	public List getDownloadBlocks(String url){
		List list=new ArrayList();
	    synchronized (dbLock) {
	    	SQLiteDatabase db=dbHelper.getReadableDatabase();
	    	// Matching is exact string equality on the encoded text, so the url must be encoded
	    	// with the same flags that insertDownloadBlocks used.
	    	Cursor cursor=db.rawQuery("select thread_id, start_pos, end_pos,compelete_size,url from DownloadTab where url=?", new String[]{Base64.encodeToString(url.getBytes(), Base64.DEFAULT)});
	    	while(cursor.moveToNext()){
	    		// Constructor arguments follow the select order: thread id, start, end, completed
	    		// size, then the decoded url.
	    		DownloadInfo di=new DownloadInfo(cursor.getInt(0), cursor.getInt(1),cursor.getInt(2),cursor.getInt(3), new String(Base64.decode(cursor.getString(4), Base64.DEFAULT)));
		    	list.add(di);
		    }
	    	cursor.close();
	    	db.close();
		}
		return list;
	}
	public void markCourseDeleted(String courseId){
		synchronized (dbLock) {
			// The bind order must match the placeholders: state becomes 2, finishsize is reset to
			// 0, and the row is chosen by courseid.
			Object[] bindArgs={2,0,courseId};
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				db.execSQL("update CourseTab set state=?,finishsize=? where courseid=?", bindArgs);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}
			db.close();
		}
	}
	
	
	public void deleteDownloadRecords(String url) {
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		// Removes every block row for this url; after this, isNotDownloaded(url) returns true.
		db.delete("DownloadTab", "url=?", new String[]{Base64.encodeToString(url.getBytes(), Base64.DEFAULT)});
		db.close();
	}
	
	public String getFilePath(String courseId){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor cursor=db.rawQuery("select filepath from CourseTab where courseid=?", new String[]{courseId});
		// Stays null when no course has this id.
		String path=null;
		if(cursor.moveToFirst()){
			path=cursor.getString(0);
		}
		cursor.close();
		db.close();
		return path;
	}
	public boolean isCourseDownloaded(String courseId){
		synchronized (dbLock) {
			SQLiteDatabase db=dbHelper.getReadableDatabase();
			boolean isDownloaded=true;
			// True only when a row for the course exists with state 0; the state is bound as the
			// string "0".
			Cursor cursor=db.rawQuery("select * from CourseTab where courseid=? and state=?", new String[]{courseId,"0"});
			if(!cursor.moveToFirst()){
				isDownloaded=false;
			}
			cursor.close();
			db.close();
		    return isDownloaded;
			}
	}
	public boolean isNotDownloaded(String url){
		synchronized (dbLock) {
			SQLiteDatabase db=dbHelper.getReadableDatabase();
			Cursor cursor=db.rawQuery("select count(*)  from DownloadTab where url=?", new String[]{Base64.encodeToString(url.getBytes(), Base64.DEFAULT)});
			// count(*) always yields exactly one row, so moveToFirst succeeds even when no blocks
			// match, and a zero count means true.
			cursor.moveToFirst();
			int count=cursor.getInt(0);
			cursor.close();
			db.close();
			return count==0;
		}
	}
	
	public List getCoursesByState(String state,String username){
		List list = new ArrayList<>();
		synchronized (dbLock) {
			SQLiteDatabase db=dbHelper.getReadableDatabase();
			// Only this mapping also reads the file size from column 7. For example, state "0"
			// selects the same rows that isCourseDownloaded reports as downloaded.
			Cursor cursor=db.rawQuery("select a.* from CourseTab as a,ClassTab as b where a.state=? and a.classid=b.classid and b.username=?", new String[]{state,username});
			// The do-while runs only after moveToFirst succeeds, so an empty result returns an
			// empty list.
			if(cursor.moveToFirst()){
				do{			
					FileRecord record=new FileRecord();
					record.setCourseId(cursor.getString(1));
					record.setCourseName(cursor.getString(2));
					record.setFileSize(cursor.getInt(7));
					record.setState(cursor.getInt(8));
					record.setFileUrl(new String(Base64.decode(cursor.getString(10), Base64.DEFAULT)));
					record.setFinishSize(cursor.getInt(11));
					record.setFilePath(cursor.getString(9));
					list.add(record);
				}while(cursor.moveToNext());
			}
			cursor.close();
			db.close();
			}
		return list;
	}
	
	public ArrayList getVideoListJson(String coursegroup,String classid){
		ArrayList list = new ArrayList<>();
		ArrayList<CourseInfo> courseList=new ArrayList();
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		// A null coursegroup selects every course of the class; otherwise both class and group
		// must match.
		if(coursegroup==null){
			Cursor cursor=db.rawQuery("select courseid,coursename,fileurl,filepath from CourseTab where classId=?", new String[]{classid});
			while(cursor.moveToNext()){
				CourseInfo info=new CourseInfo();
				info.setCourseId(cursor.getString(0));
				info.setCourseName(cursor.getString(1));
				info.setFileUrl(new String(Base64.decode(cursor.getString(2), Base64.DEFAULT)));
				courseList.add(info);
			}
			cursor.close();
			// The connection is closed before the loop below, because isCourseDownloaded and
			// getFilePath each open and close their own.
			db.close();
		}else{
			Cursor cursor=db.rawQuery("select courseid,coursename,fileurl,filepath from CourseTab where classid=? and coursegroup=?", new String[]{classid,coursegroup});
			while(cursor.moveToNext()){
				CourseInfo info=new CourseInfo();
				info.setCourseId(cursor.getString(0));
				info.setCourseName(cursor.getString(1));
				info.setFileUrl(new String(Base64.decode(cursor.getString(2), Base64.DEFAULT)));
				courseList.add(info);
			}
			cursor.close();
			db.close();
		}
		for(CourseInfo info:courseList){
			String videoId = info.getCourseId();
			String videoName = info.getCourseName();
			String videoPath = info.getFileUrl();
			// downloaded courses are played from their local file
			if(isCourseDownloaded(videoId)){
				videoPath=getFilePath(videoId);
			}
			// For id "c1", name "Intro" and path "/sdcard/a.mp4", this yields
			// {videoId:"c1",videoName:"Intro",videoPath:"/sdcard/a.mp4"}, with unquoted keys and
			// the values inserted as-is.
			String videoJson = "{videoId:\"" + videoId + "\"," 
								+ "videoName:\"" + videoName + "\"," 
								+ "videoPath:\"" + videoPath + "\"}";
			list.add(videoJson);
			}	
		return list;
	}
	
    public Boolean checkUserLogin(String username,String password){
    	Boolean isLogin=false;
    	SQLiteDatabase db=dbHelper.getReadableDatabase();
    	// Login succeeds when any UserTab row matches both the name and the stored password
    	// exactly.
    	Cursor cursor=db.rawQuery("select * from UserTab where uname=? and upwd=?", new String[]{username,password});
    	if(cursor.moveToFirst()){
    		isLogin=true;
    		cursor.close();
			db.close();
    	}else{
    		cursor.close();
			db.close();
    	}
    	return isLogin;
    	
    }
	
	public void insertUser(String uid,String username,String password,Context context){
		synchronized (dbLock) {
			// This opens the database file by name instead of going through dbHelper; if the
			// insert throws, the error is printed and the transaction is rolled back.
			SQLiteDatabase db=context.openOrCreateDatabase("kaoshida.db", Context.MODE_PRIVATE, null);
			db.beginTransaction();
			try {
				db.execSQL("insert into UserTab (uid,uname,upwd) values (?,?,?)", new Object[]{uid,username,password});
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}
			db.close();
		}
	}
	
	public ArrayList getRecentRecords(String username){
		int count=0;
		ArrayList list = new ArrayList<>();
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		// Joins play records to courses and classes and orders by playtime descending, so the loop
		// sees the newest records first.
		Cursor cursor=db.rawQuery("select b.courseid,b.coursename,b.fileurl,b.coursemode,b.coursegroup,a.playtime,c.classname,c.classid,a.currenttime from PlayrecordTab as a,CourseTab as b,ClassTab as c where a.courseid=b.courseid and b.classid=c.classid and a.username=? order by a.playtime desc", new String[]{username});
		// at most 10 records
		while(cursor.moveToNext()){
			count++;
			CourseDetail detail = new CourseDetail();
			detail.setCourseId(cursor.getString(0));
			detail.setCourseName(cursor.getString(1));
			detail.setFileUrl(new String(Base64.decode(cursor.getString(2), Base64.DEFAULT)));
			detail.setCourseMode(cursor.getString(3));
			detail.setCourseGroup(cursor.getString(4));
			detail.setPlayTime(cursor.getString(5));
			detail.setClassName(cursor.getString(6));
			detail.setClassId(cursor.getString(7));
			detail.setCurrentTime(cursor.getInt(8));
			list.add(detail);
			// With 15 matching rows, the loop breaks right after adding the 10th, and the
			// remaining rows are never read.
			if(count>=10){
				break;
			}
		}
		cursor.close();
		db.close();
		return list;
	}
	
	public void insertPlayRecord(String courseId,String username, int time,Context context){
		synchronized (dbLock) {
			SQLiteDatabase db=context.openOrCreateDatabase("kaoshida.db", Context.MODE_PRIVATE, null);
			db.beginTransaction();
			try {
				// playtime is not set here; in this class it is written only by updatePlayRecord.
				db.execSQL("insert into PlayrecordTab (courseid,username,currenttime) values (?,?,?)", new Object[]{courseId,username,time});
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}
			db.close();
		}
	}
	public boolean hasPlayRecord(String courseId,String username){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		// This initial value is overwritten on both branches below.
		boolean result=true;
		Cursor cursor=db.rawQuery("select * from PlayrecordTab where courseid=? and userName=?", new String[]{courseId,username});
		if(cursor.moveToFirst()){
			result=true;
			cursor.close();
			db.close();
		}else{
			result=false;
			cursor.close();
			db.close();
		}
		return result;
	}
	
	public void updatePlayRecord(String id,String username,int currentTime){
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		Date date = new Date();
        // The fields are zero-padded with the most significant first, so comparing these strings,
        // as the order by in getRecentRecords does, matches chronological order.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        String dateStr = format.format(date);  
        Object[] bindArgs={dateStr,currentTime,id,username};
		db.beginTransaction();
		try {
			// Updates every row for this course and user, so duplicate rows left by repeated
			// insertPlayRecord calls all receive the same values.
			db.execSQL("update PlayrecordTab set playtime=?,currenttime=?  where courseid=? and username=?", bindArgs);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		db.close();
	}
	
	public void updateCourseFinishSize(String courseid,int finishSize){
		synchronized (dbLock) {
			Object[] bindArgs={finishSize,courseid};
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				// SQLite column names are case-insensitive, so FINISHSIZE is the same column as
				// the finishsize written in markCourseDeleted.
				db.execSQL("update CourseTab set FINISHSIZE=? where courseid=?", bindArgs);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}
			db.close();
		}	
	}
	public void updateDownloadProgress(int threadid,int compeleteSize,String fileurl,Context context){
		synchronized (dbLock) {
			// The bind order matches the placeholders: the new size, then the thread id, then the
			// encoded url that identifies the block row.
			Object[] bindArgs={compeleteSize,threadid,Base64.encodeToString(fileurl.getBytes(), Base64.DEFAULT)};
			SQLiteDatabase db=context.openOrCreateDatabase("kaoshida.db", Context.MODE_PRIVATE, null);
			db.beginTransaction();
			try {
				// Stores the absolute completed size for one thread's block rather than adding to
				// the previous value.
				db.execSQL("update DownloadTab set compelete_size=? where thread_id=? and url=?", bindArgs);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}
			db.close();
		}	
	}
	/**
	 * 向数据库DownloadTab表中插入线程信息  
	 * **/
	public void insertDownloadBlocks(List list,Context context) {
		synchronized (dbLock) {
			SQLiteDatabase db=context.openOrCreateDatabase("kaoshida.db", Context.MODE_PRIVATE, null);
			// All blocks are inserted in one transaction, so an SQLException on any row rolls back
			// the whole batch and leaves none stored.
			db.beginTransaction();
			try {
				Iterator it=list.iterator();
				while (it.hasNext()) {
					// Elements are cast to DownloadInfo; a ClassCastException is not caught here,
					// but the finally block still ends the transaction and so rolls it back.
					DownloadInfo di=(DownloadInfo)it.next();
					db.execSQL("insert into DownloadTab (thread_id,start_pos, end_pos,compelete_size,url) values (?,?,?,?,?)",new Object[]{di.getThreadId(),di.getStartPos(),di.getEndPos(),di.getCompleteSize(),Base64.encodeToString(di.getUrl().getBytes(), Base64.DEFAULT)});
				}
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}
			db.close();
		}
	}
	public void updateUserPassword(String uname,String newPassword){
		// Synchronizes on fileLock rather than dbLock, so it does not wait for, or block, the
		// methods guarded by dbLock.
		synchronized (fileLock) {
			Object[] bindArgs={newPassword,uname};
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				db.execSQL("update UserTab set upwd=? where uname=?", bindArgs);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}
			db.close();
		}	
	}

	public void close(){
		// Closes any connection the helper still holds open.
		dbHelper.close();
	}
	
}
