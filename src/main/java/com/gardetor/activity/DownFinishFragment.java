/*
 * Fragment that lists finished downloads for one user. On each resume it reloads rows with state
 * "0" from CourseDatabase into items and shows either the list or the no-data layout, and on pause
 * it clears items. A DownFinishDownloadReceiver registered in onCreateView for "UpdateFinish" adds
 * newly finished files through findByUrl, which queries MyCourseColumns.CONTENT_URI.
 * DownFinishItemClickListener opens VideoActivity for the tapped item. items is shared by the
 * adapter, the receiver and the click listener.
 */
package com.gardetor.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetor.adapter.DownFinishAdapter;
import com.gardetor.db.CourseDatabase;
import com.gardetor.model.FileRecord;
import com.gardetor.provider.MyCourseColumns;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownFinishFragment extends Fragment {
	private DownFinishDownloadReceiver downloadReceiver;
	private TextView emptyView;
	DownFinishAdapter adapter;
	private CourseDatabase dbHelper;
	ListView listView;
	LinearLayout noDataLayout;
	String userName;
	/**
	 * Raw list of FileRecord that the receiver appends to and the click listener indexes by row
	 * position.
	 */
	List items;

	public DownFinishFragment() {
		items = new ArrayList();
	}

	/**
	 * Matches fileurl against the Base64 encoding of the URL with the DEFAULT flags, so the stored
	 * value must have been encoded the same way, including the trailing line break DEFAULT adds.
	 * Only the first matching row is used.
	 */
	FileRecord findByUrl(String url) {
		android.database.Cursor cursor;
		String whereArgs[];
		byte urlBytes[];
		urlBytes = url.getBytes();
		whereArgs = (new String[] {
			Base64.encodeToString(urlBytes, Base64.DEFAULT)
		});
		cursor = query("fileurl=?", whereArgs);
		cursor.moveToFirst();
		FileRecord filerecord = new FileRecord() ;
		// Indexes follow the projection order in query: 1 is courseid, 2 coursename and 10
		// filepath; reordering that array changes which fields are filled.
		filerecord.setFileId(cursor.getString(1));
		filerecord.setFileName(cursor.getString(2));
		filerecord.setFilePath(cursor.getString(10));

		return filerecord;
	}

	private void refreshList() {
		dbHelper = new CourseDatabase(getActivity());
		// Rows with state "0" for this user; the receiver later appends to this same list.
		items = dbHelper.getCoursesByState("0", userName);
		// On null, the empty text is shown and no new adapter is set.
		if (items == null) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("\u6728\u6709\u5DF2\u4E0B\u8F7D\u8BFE\u7A0B");				
		}
        else
        {
        	adapter = new DownFinishAdapter(items, getActivity());
        	listView.setAdapter(adapter);
        }
	}

	/**
	 * Managed query on the course provider with a fixed 12-column projection ordered by courseid;
	 * the caller supplies the selection and its arguments.
	 */
	public Cursor query(String s, String as[]) {
		String as1[] = {
        		"_id", "courseid", "coursename", "classid", "coursetype", "coursemode", "coursegroup", "filesize", "finishsize", 
        		"fileurl", "filepath", "state"
        	};
		android.database.Cursor cursor = getActivity().managedQuery(
				MyCourseColumns.CONTENT_URI, as1, s, as, "courseid ASC");
		return cursor;
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		Log.i("DownFinishFragment", "........DownFinishFrament onCreateView........");
		android.view.View view = layoutinflater.inflate(R.layout.activity_downfinish, viewgroup, false);
		listView = (ListView) view.findViewById(R.id.videoListView);
		noDataLayout = (LinearLayout) view.findViewById(R.id.down_nodataLayout);
		emptyView = (TextView) view.findViewById(R.id.text1);
		

		// The user name comes from the host activity's toString. A value starting with "{" is
		// parsed as JSON for its "userName" field, and any other value is used as the name itself.
		String s = getActivity().toString();
		if (s.startsWith("{")) {
			try {
				JSONObject jsonobject1 = new JSONObject(s);
				userName = jsonobject1.optString("userName");
				
			} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
			}
		}
		else
		{
			userName = s;
		}
		// Registered each time the view is created and unregistered in onDestroyView, so each
		// registration has a matching removal.
		downloadReceiver = new DownFinishDownloadReceiver(this, getActivity());
		downloadReceiver.register("UpdateFinish");
		listView.setOnItemClickListener(new DownFinishItemClickListener(this));
		
		return view;
	}

	@Override
	public void onCreate(Bundle bundle) {
		Log.i("DownFinishFragment", "........DownFinishFrament onCreate........");
		super.onCreate(bundle);
	}

	@Override
	public void onDestroyView() {
		Log.i("DownFinishFragment", "........DownFinishFrament onDestroyView........");
		getActivity().unregisterReceiver(downloadReceiver);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		Log.i("DownFinishFragment", "........DownFinishFrament onPause........");
		// Cleared on pause because onResume rebuilds items from the database.
		if (items != null)
			items.clear();
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.i("DownFinishFragment", "........DownFinishFrament onResume........");
		refreshList();
		// After refreshList, null or empty items hide the list; with 2 rows, the list shows and
		// the no-data layout is hidden.
		if (items == null || items.size() == 0) {
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		} else if (items.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}
		super.onResume();
	}
}
