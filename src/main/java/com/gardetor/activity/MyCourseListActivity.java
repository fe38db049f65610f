/*
 * Shows the courses of one class, either as a flat chapter list or as chapter groups. The data
 * comes from the course server when Logintype is "0" and from the local course provider when it is
 * "1". fetchClassList downloads the JSON, and parseClassList fills the shared lists
 * (chapterTitles/videoItems or groupTitles/groupChildren) and caches each new lecture through
 * insertData. loadCourses rebuilds the same lists from that cache. switchView then picks the
 * layout from versionFlag, so the lists and versionFlag must be filled before it runs. The string
 * flags oldVersionParam and currentVersionMode carry the selected version between these steps and
 * into the adapters.
 */
package com.gardetor.activity;

import com.gardetor.R;
import com.gardetor.adapter.CourseExpandableAdapter;
import com.gardetor.adapter.CourseListAdapter;
import com.gardetor.model.CourseInfo;
import com.gardetor.provider.MyCourseColumns;
import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程列表
 **/
public class MyCourseListActivity extends Activity {

	String classid, username, loginType;
	private LinearLayout myFileDownLayout, learningRecordLayout;
	ExpandableListView expandableList;
	ListView listView;
	LinearLayout downModeLayout, downloadToLayout, lookOnlineLayout;
	RelativeLayout contentLayout;
	private TextView titleView;
	private ImageButton returnButton;
	// 选择版本按钮
	Button oldVersionButton, newVersionButton;
	// 选择版本标识：0表示新版本，1表示旧版本
	String currentVersionMode = "0";
	// 请求数据的版本标志：1表示请求旧版数据
	String oldVersionParam = "0";
	// 自动加载数据标志
	boolean autoLoad = true;
	/* 存放所需数据的容器 */
	ArrayList chapterTitles = new ArrayList();
	/**
	 * Old-version lectures in display order, each a map holding one CourseInfo under the key
	 * "Course"; it is appended together with chapterTitles, so both stay index-aligned.
	 */
	List<Map<String, Object>> videoItems = new ArrayList();
	ArrayList groupTitles = new ArrayList();
	/**
	 * One inner list per entry of groupTitles, at the same index, each holding "Course" maps; only
	 * new-version data fills it.
	 */
	List<List<Map<String, Object>>> groupChildren = new ArrayList();
	ProgressDialog progressDialog;
	// 课程服务器响应代码
	String serverStatus, chapterStatus;
	// 是旧版还是新版的标识
	String versionFlag;
	// 课程下载标识
	int courseDownFlag;
	// 错误信息
	String statusMessage;
	// 在线检查的返回内容
	String onlineStatus;
	// 指定新版，旧版的对应时间
	String newYear, oldYear;
	/**
	 * Every handler is built with this activity when the instance is created, so it exists before
	 * onCreate runs.
	 */
	Handler onlineStatusHandler = new OnlineStatusHandler(this);
	Handler versionSwitchHandler = new VersionSwitchHandler(this);
	Handler forcedLogoutHandler = new OfflineDialogHandler(this);
	// 登录handler
	Handler loginHandler = new CourseListErrorHandler(this);
	Handler loadFailHandler = new CourseListFailHandler(this);
	Handler dataHandler = new CourseListDataHandler(this);
	// 传入的参数
	String myClassId, userPwd;

	/**
	 * 获取自己类型的课程列表,返回为一个Cursor
	 * 
	 * @return Cursor
	 */
	private Cursor getSelfCourseList(String selection, String[] selectionArgs) {
		// This column order fixes the indexes read elsewhere: 1 courseid, 2 coursename, 5
		// coursemode, 6 coursegroup, 9 fileurl, 10 filepath, 11 state.
		String projection[] = new String[] { "_id", "courseid", "coursename",
				"classid", "coursetype", "coursemode", "coursegroup",
				"filesize", "finishsize", "fileurl", "filepath", "state" };
		Uri uri = MyCourseColumns.CONTENT_URI;
		// 按课程ID升序排列数据
		Cursor cursor = managedQuery(uri, projection, selection, selectionArgs,
				"courseid ASC");
		return cursor;
	}

	/**
	 * 通过课程ID获取它的下载路径
	 * 
	 * @param courseid
	 * @return String
	 */
	String getFilePath(String courseid) {
		Cursor cursor = getSelfCourseList("courseid=?",
				new String[] { courseid });
		// Precondition: a row for courseid must already exist, because getString(10) reads the
		// first row's filepath column directly.
		cursor.moveToFirst();
		return cursor.getString(10);
	}

	/**
	 * 根据班级id和版本获取数据
	 */
	String fetchClassList(String classid, String oldyear) {
		// oldyear is sent as OldClass, and callers pass oldVersionParam, so "1" asks for the
		// old-version list; the raw response is returned unparsed.
		String url = "mykc.asp?act=classlist&myclassid=" + classid
				+ "&OldClass=" + oldyear;
		String result = HttpHelper.get("http://wx.courses.example/search/shoujiapp/" + url);
		return result;
	}

	/**
	 * 将分组课程列表转成约定的视频字符串列表
	 * 
	 * @param grouplist
	 * @return 每个分组一个视频列表字符串
	 */
	ArrayList getVideoList(List grouplist) {
		ArrayList result = new ArrayList();
		List videolist = new ArrayList();
		List unitlist;
		CourseInfo courseInfo;
		// First pass: each group's "Course" maps become item strings. The second loop joins each
		// group into one {"List":[...]} string, so the result has exactly one entry per group.
		for (int i = 0; i < grouplist.size(); i++) {
			unitlist = (List) grouplist.get(i);
			List unitlist2 = new ArrayList();
			for (Object o : unitlist) {
				StringBuffer item = new StringBuffer();
				Map unit = (Map) o;
				courseInfo = (CourseInfo) unit.get("Course");
				// This item format is the same one built by buildGroupVideoJson and
				// buildVideoJsonList: videoId, videoName and videoPath taken from the CourseInfo.
				item.append("{videoId:\"").append(courseInfo.getCourseId())
						.append("\",videoName:\"")
						.append(courseInfo.getSubject())
						.append("\",videoPath:\"")
						.append(courseInfo.getListenUrl()).append("\"}");
				unitlist2.add(item.toString());
			}
			videolist.add(unitlist2);
		}
		for (int i = 0; i < videolist.size(); i++) {
			List ls = (List) videolist.get(i);
			StringBuffer strVideos = new StringBuffer();
			strVideos.append("{\"List\":[");
			for (int j = 0; j < ls.size(); j++) {
				strVideos.append((String) ls.get(j));
				// A comma goes only between items, never after the last. Example: items for
				// lectures 7 and 8 give {"List":[{videoId:"7",...},{videoId:"8",...}]}, and an
				// empty group gives {"List":[]}.
				if (j < ls.size() - 1) {
					strVideos.append(",");
				}
			}
			strVideos.append("]}");
			result.add(strVideos.toString());
		}
		return result;
	}

	/**
	 * 获取某一分组下视频转成约定的字符串列表
	 * 
	 * @param list
	 * @param flag 分组位置
	 * @return
	 */
	ArrayList buildGroupVideoJson(List list, int flag) {
		ArrayList result = new ArrayList();
		List unitlist;
		CourseInfo courseInfo = null;
		// flag is the group index and must be within list's bounds; only that group's items are
		// returned, as separate strings without the List wrapper.
		unitlist = (List) list.get(flag);
		for (Object o : unitlist) {
			StringBuffer item = new StringBuffer();
			Map unit = (Map) o;
			courseInfo = (CourseInfo) unit.get("Course");
			item.append("{videoId:\"").append(courseInfo.getCourseId())
					.append("\",videoName:\"").append(courseInfo.getSubject())
					.append("\",videoPath:\"").append(courseInfo.getListenUrl())
					.append("\"}");
			result.add(item.toString());
		}
		return result;
	}
	
	/**
	 * 用于连接到server后，判断用户是否在线
	 * 
	 * @param callBack
	 * @param context
	 */
	void checkOnline(Handler callBack, Context context) {
		String checkOnlineUrl = new StringBuilder("http://wx.courses.example/search/shoujiapp/")
				.append("memberlogin.asp?act=checkonline").toString();
		// The check runs on a new thread and this method returns at once; its outcome reaches the
		// caller only through callBack.
		new OnlineStatusThread(this, checkOnlineUrl,
				callBack).start();
	}

	/**
	 * 插入数据到数据库
	 * 
	 * @param courseid
	 * @param coursename
	 * @param classid
	 * @param coursetype
	 * @param coursemode
	 * @param coursegroup
	 * @param fileurl
	 */
	private void insertData(String courseid, String coursename, String classid,
			String coursetype, String coursemode, String coursegroup,
			String fileurl) {
		ContentValues values = new ContentValues();
		values.put("COURSEID", courseid);
		values.put("COURSENAME", coursename);
		values.put("CLASSID", classid);
		values.put("COURSETYPE", coursetype);
		values.put("COURSEMODE", coursemode);
		values.put("COURSEGROUP", coursegroup);
		// The URL is stored Base64-encoded, and loadCourses decodes column 9 with the same DEFAULT
		// flag; fileurl must not be null.
		String url = Base64.encodeToString(fileurl.getBytes(),
				Base64.DEFAULT);
		values.put("FILEURL", url);
		Uri uri = MyCourseColumns.CONTENT_URI;
		getContentResolver().insert(uri, values);
	}

	/**
	 * 加载数据列表
	 */
	final void loadCourses(String classid, String coursetype,
			boolean automaticSwitch) {
		// tmp holds the previous group name so that repeats in adjacent rows are skipped. Rows
		// come in courseid order, so groups A, A, B, A give the titles A, B, A.
		String tmp = "";
		List grouplistTmp;
		List childlistTmp;
		CourseInfo course;
		// 根据classid，coursetype判断是否有数据
		Cursor item = getSelfCourseList("CLASSID=? and COURSETYPE=?",
				new String[] { classid, coursetype });
		if (item.moveToFirst()) {
			// The first row's coursemode decides the layout for all rows: "1" fills the flat
			// lists, "0" rebuilds the groups, and any other value leaves the lists empty.
			versionFlag = item.getString(5);
			if (versionFlag.equals("1")) {
				do {
					String id = item.getString(1);
					String courseName = item.getString(2);
					String fileUrl = item.getString(9);
					chapterTitles.add(courseName);
					Map unit = new HashMap();
					course = new CourseInfo();
					course.setCourseId(id);
					course.setSubject(courseName);
					course.setListenUrl(new String(Base64.decode(fileUrl,
							Base64.DEFAULT)));
					unit.put("Course", course);
					videoItems.add(unit);
				} while (item.moveToNext());
			} else if (versionFlag.equals("0")) {
				do {
					String groupNameTmp = item.getString(6);
					if (!tmp.equals(groupNameTmp)) {
						groupTitles.add(groupNameTmp);
						tmp = groupNameTmp;
					}
				} while (item.moveToNext());
				for (int j = 0; j < groupTitles.size(); j++) {
					grouplistTmp = new ArrayList();
					// A second query per group title collects that group's lectures, still ordered
					// by courseid.
					Cursor childItem = getSelfCourseList(
							"CLASSID=? and COURSETYPE=? and COURSEGROUP=?",
							new String[] { classid, coursetype,
									(String) groupTitles.get(j) });
					if (childItem.moveToFirst()) {
						do {
							String id = childItem.getString(1);
							String lectureName = childItem.getString(2);
							String fileUrl = childItem.getString(9);
							Map unit = new HashMap();
							course = new CourseInfo();
							course.setCourseId(id);
							course.setSubject(lectureName);
							String url = new String(Base64.decode(fileUrl,
									Base64.DEFAULT));
							course.setListenUrl(url);
							unit.put("Course", course);
							grouplistTmp.add(unit);
						} while (childItem.moveToNext());
					} else {
						// An empty group while automaticSwitch is set triggers the same fallback
						// to the old version as an empty result below.
						if (automaticSwitch) {
							Toast.makeText(MyCourseListActivity.this,
									"新版木有数据，已跳往旧版", Toast.LENGTH_LONG).show();
							newVersionButton.setEnabled(true);
							oldVersionButton.setEnabled(false);
							oldVersionParam = "1";
							// 切换版本后重新加载数据
							loadCourses(myClassId, oldVersionParam,
									!automaticSwitch);
							currentVersionMode = "1";
							switchView(versionFlag);
						} else {
							Toast.makeText(MyCourseListActivity.this,
									"No Data From Sql", Toast.LENGTH_SHORT)
									.show();
						}
					}
					childlistTmp = grouplistTmp;
					groupChildren.add(childlistTmp);
				}
			}

		} else {
			// With automaticSwitch set, an empty result flips the buttons to the old version and
			// reloads with coursetype "1" and automaticSwitch false. The recursion therefore goes
			// at most one level deep. switchView runs here, and the caller's own switchView call
			// then repeats it.
			if (automaticSwitch) {
				Toast.makeText(MyCourseListActivity.this, "新版木有数据，已跳往旧版",
						Toast.LENGTH_LONG).show();
				newVersionButton.setEnabled(true);
				oldVersionButton.setEnabled(false);
				oldVersionParam = "1";
				// 切换版本后重新加载数据
				loadCourses(myClassId, oldVersionParam, !automaticSwitch);
				currentVersionMode = "1";
				switchView(versionFlag);
			} else {
				Toast.makeText(MyCourseListActivity.this, "No Data From Sql",
						Toast.LENGTH_SHORT).show();
				// 设置版本标识为新版本
				versionFlag = "0";
			}

		}
	}

	/**
	 * 解析数据
	 * 
	 * @param result
	 * @param flag
	 */
	void parseClassList(String result, boolean flag) {
		try {
			JSONObject jsonObject = new JSONObject(result);

			List childlistTmp;
			List grouplistTmp;
			// json中的stats标志
			serverStatus = jsonObject.optString("S");
			// S "0" is an error carrying msg, "2" gives the dropped-connection message, and "1"
			// carries data; any other status sets nothing.
			if (serverStatus.equals("0")) {
				String msg = jsonObject.optString("msg");
				if (msg.equals("未登录")) {
					// 登录并加载数据
					AppUtils.retryAfterLogin(username, userPwd, loginHandler, () -> {
						// 加载数据
						String response = fetchClassList(myClassId, oldVersionParam);

						parseClassList(response, false);
					});
					return;
				} else {
					statusMessage = msg;
				}
			} else if (serverStatus.equals("2")) {
				statusMessage = "掉线";
			} else if (serverStatus.equals("1")) {
				JSONArray classList = jsonObject.getJSONArray("ClassList");
				// Only the first class entry is read.
				JSONObject classInfo = classList.getJSONObject(0);
				// 课程下载标识
				courseDownFlag = classInfo.optInt("CourseDownTF");
				// optJSONObject returns null when ChapterList is absent; the next line then
				// throws, and the catch below ends parsing.
				JSONObject chapterList = classInfo.optJSONObject("ChapterList");
				// 新版和旧版课程时间
				newYear = chapterList.optString("newyear");
				oldYear = chapterList.optString("oldyear");
				// 对应课程的开课状态
				chapterStatus = chapterList.optString("S");
				// 如果对应的课程状态为 :【暂无数据】——————————————————————
				if (chapterStatus.equals("0")) {
					versionFlag = "0";
					
					// flag true together with oldVersionParam "1" gives the fallback message; the
					// login retry passes false and so always gets the plain no-data message.
					if (flag && oldVersionParam.equals("1")) {
						statusMessage = "新版木有数据，已跳往旧版！";
					} else {
						statusMessage = "木有数据！";
					}
				} else if (chapterStatus.equals("1")) {
					// isOldVersion decides the shape of List: "1" is a flat chapter array, "0" is
					// an array of chapters that each hold their own lecture List.
					versionFlag = chapterList.optString("isOldVersion");
					// 是旧版课程——————————————————————
					if (versionFlag.equals("1")) {
						JSONArray ArticleList = chapterList.getJSONArray("List");
						for (int i = 0; i < ArticleList.length(); i++) {
							JSONObject Article = ArticleList.getJSONObject(i);
							String chapterid = Article.optString("ChapterID");
							// Names and URLs arrive URL-encoded; the single-argument decode uses
							// the platform default charset.
							String chapterName = URLDecoder.decode(Article
									.optString("ChapterName"));
							String listenUrl = URLDecoder.decode(Article
									.optString("FreelistenUrl"));
							chapterTitles.add(chapterName);
							CourseInfo course = new CourseInfo();
							course.setCourseId(chapterid);
							course.setSubject(chapterName);
							course.setListenUrl(listenUrl);
							Map unit = new HashMap();
							unit.put("Course", course);
							videoItems.add(unit);
							// 判断数据库中是否存在，不存在，保存数据
							if (!courseExists(chapterid, myClassId)) {
								insertData(chapterid, chapterName, myClassId,
										oldVersionParam, versionFlag, null,
										listenUrl);
							}

						}
					}
					// 是新版课程————————————————————————
					else if (versionFlag.equals("0")) {
						JSONArray LectureList = chapterList.getJSONArray("List");
						for (int k = 0; k < LectureList.length(); k++) {
							JSONObject Lecture = LectureList.getJSONObject(k);
							String chapterNameTmp = URLDecoder.decode(Lecture
									.optString("ChapterName"));
							groupTitles.add(chapterNameTmp);
							grouplistTmp = new ArrayList();
							JSONArray list = Lecture.getJSONArray("List");
							for (int j = 0; j < list.length(); j++) {
								JSONObject article = list.getJSONObject(j);
								CourseInfo course = new CourseInfo();
								Map unit = new HashMap();
								String lectureId = article
										.optString("LectureID");
								String lectureName = URLDecoder.decode(article
										.optString("LectureName"));
								String listenUrl = URLDecoder.decode(article
										.optString("FreelistenUrl"));
								course.setCourseId(lectureId);
								course.setSubject(lectureName);
								course.setListenUrl(listenUrl);
								unit.put("Course", course);
								grouplistTmp.add(unit);
								// 判断数据库中是否存在此数据，
								// 不存在则插入数据
								if (!courseExists(lectureId, myClassId)) {
									insertData(lectureId, lectureName, myClassId,
											oldVersionParam, versionFlag,
											chapterNameTmp, listenUrl);
								}
							}
							childlistTmp = grouplistTmp;
							groupChildren.add(childlistTmp);
						}
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Builds the same item strings as buildGroupVideoJson, but over a flat list such as
	 * videoItems, one string per element.
	 */
	ArrayList buildVideoJsonList(List list) {
		ArrayList result = new ArrayList();
		for (Object o : list) {
			StringBuffer item = new StringBuffer();
			Map unit = (Map) o;
			CourseInfo courseInfo = (CourseInfo) unit.get("Course");
			item.append("{videoId:\"").append(courseInfo.getCourseId())
					.append("\",videoName:\"").append(courseInfo.getSubject())
					.append("\",videoPath:\"").append(courseInfo.getListenUrl())
					.append("\"}");
			result.add(item.toString());
		}
		return result;
	}

	/**
	 * 判断课程是否暂停或停止
	 * 
	 * @param mycourseid
	 * @return boolean
	 */
	boolean isCourseDownloaded(String mycourseid) {
		// Returns true only when a row for the course has state "0"; any other state, or no row at
		// all, gives false.
		Cursor cur = getSelfCourseList("courseid=? and state=?",
				new String[] { mycourseid, "0" });
		if (cur.moveToFirst()) {
			return true;
		}
		return false;
	}

	/**
	 * 判断数据库是否存在相应的课程
	 */
	private boolean courseExists(String courseid, String classid) {
		// A cached lecture is identified by the pair of course id and class id.
		Cursor cursor = getSelfCourseList("COURSEID=? and CLASSID=?",
				new String[] { courseid, classid });
		if (cursor.moveToFirst()) {
			return true;
		}
		return false;
	}

	/**
	 * 真正的UI显示列表
	 */
	final void switchView(String versionFlag) {
		// Each call clears contentLayout and attaches a new adapter over the shared lists, passing
		// currentVersionMode along. A versionFlag other than "1" or "0" leaves the layout
		// untouched.
		if (versionFlag.equals("1")) {
			contentLayout.removeAllViews();
			contentLayout.addView(listView);
			CourseListAdapter adapter = new CourseListAdapter(this,
					chapterTitles, currentVersionMode, videoItems);
			listView.setAdapter(adapter);
		} else if (versionFlag.equals("0")) {
			// 新版课程列表显示
			contentLayout.removeAllViews();
			contentLayout.addView(expandableList);
			CourseExpandableAdapter adapter = new CourseExpandableAdapter(this,
					groupTitles, groupChildren, currentVersionMode);
			expandableList.setAdapter(adapter);
			// Only the first group is opened, and only when one exists, since expandGroup needs a
			// valid position.
			if (groupTitles.size() != 0) {
				expandableList.expandGroup(0);
			}
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_mycourselist);

		expandableList = (ExpandableListView) findViewById(R.id.explist2);
		listView = (ListView) findViewById(R.id.list2);
		contentLayout = (RelativeLayout) findViewById(R.id.explayout);
		downModeLayout = (LinearLayout) findViewById(R.id.downModeLayout);
		// A null group indicator removes the default expand arrow from the group rows.
		expandableList.setGroupIndicator(null);

		titleView = (TextView) findViewById(R.id.TopTitle2);
		downloadToLayout = (LinearLayout) findViewById(R.id.Downloadto_layout_btn);
		lookOnlineLayout = (LinearLayout) findViewById(R.id.Lookonline_layout_btn);
		learningRecordLayout = (LinearLayout) findViewById(R.id.LearningRecord_layout_btn);
		myFileDownLayout = (LinearLayout) findViewById(R.id.MyfileDown_layout_btn);
		// 新版旧版数据切换按钮
		newVersionButton = (Button) findViewById(R.id.NewVersionBtn);
		oldVersionButton = (Button) findViewById(R.id.OldVersionDownBtn);
		returnButton = (ImageButton) findViewById(R.id.returnbtn);
		// 禁用按钮
		newVersionButton.setEnabled(false);
		Intent intent = getIntent();
		// 取得由上一个Activity传来的班级id
		myClassId = intent.getStringExtra("MyClassID");
		username = intent.getStringExtra("Username");
		userPwd = intent.getStringExtra("Userpwd");
		String className = intent.getStringExtra("MyClassName");
		loginType = intent.getStringExtra("Logintype");
		// 设置标题
		titleView.setText(className);

		// 如果是登陆用户，从网络加载数据，否则加载本地数据
		if (loginType.equals("0")) {
			// 加载网络数据
			progressDialog = ProgressDialog.show(this, null, "数据加载中......", true, true);
			new Thread(new CourseListLoader(this)).start();
		} else if (loginType.equals("1")) {
			// 加载数据同时，判断数据
			loadCourses(myClassId, oldVersionParam, true);
			currentVersionMode = "0";
			// 禁用在线学习按钮
			lookOnlineLayout.setEnabled(false);
			switchView(versionFlag);
		}

		myFileDownLayout.setOnClickListener(new OpenDownloadClickListener(this));
		learningRecordLayout
				.setOnClickListener(new OpenPlayrecordClickListener(this));

		// Both list widgets get click listeners, though switchView keeps only one of them attached
		// at a time.
		listView.setOnItemClickListener(new CourseListItemClickListener(this));
		expandableList.setOnChildClickListener(new CourseItemClickListener(
				this));
		// 点击“下载模式”按钮进行数据显示切换
		downloadToLayout.setOnClickListener(new DownloadTabClickListener(this));
		// 点击“在线学习模式”按钮进行数据显示切换
		lookOnlineLayout.setOnClickListener(new OnlineTabClickListener(this));
		// 点击进行数据切换
		newVersionButton.setOnClickListener(new NewVersionClickListener(this));
		oldVersionButton.setOnClickListener(new OldVersionClickListener(this));
		// 返回按钮
		returnButton.setOnClickListener(new BackClickListener(this));
	}
}
