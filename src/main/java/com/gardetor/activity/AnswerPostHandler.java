/*
 * Runs after an answer is accepted and shows it at once without reloading. It builds a JSON record
 * for the new answer from the edit box text and the activity's nickname, puts it into answerItems
 * and refreshes the list. It then clears the edit box and the draft state kept for image uploads.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.json.JSONStringer;

import com.gardetor.adapter.AnswerAdapter;

class AnswerPostHandler extends Handler {
	final AnswerTInfosActivity activity;
	AnswerPostHandler(AnswerTInfosActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 添加最新评论到现有评论列表中，并且重新构建动态列表显示它
		String answerStr = URLEncoder.encode(activity.answerEditText
				.getText().toString());
		JSONStringer jsonStringer;
		try {
			jsonStringer = new JSONStringer();
			JSONObject user = new JSONObject();
			user.put("headpic", "http://images.example/headpic/war.gif")
			.put("nickname", activity.nickname)
			.put("UswerID", "201212");
			// Only content, the nickname and addtime come from current state; every other field is
			// a fixed literal.
			jsonStringer
					.object()
					.key("content").value(answerStr)
					.key("TeacherTF").value(1)
					.key("RevieTF").value(0)
					.key("UswerInfTF").value(1)
					.key("myhdTF").value(1)
					.key("Digg").value(0)
					.key("addtime").value(
									new SimpleDateFormat(
											"yyyy-MM-dd hh:mm:ss")
											.format(new Date()))
					.key("AskID").value(0).key("answerID")
					.value(99635).key("argueagainst").value(0)
					.key("UserInfo").value(user).endObject();

			// A fresh list and adapter are needed here because AnswerInfoHandler creates
			// answerAdapter only when answers already existed.
			if (activity.answerItems == null
					|| activity.answerItems.size() == 0) {
				activity.answerItems = new ArrayList<String>();
				activity.answerItems.add(jsonStringer.toString());
				activity.answerAdapter = new AnswerAdapter(
						activity.answerItems, activity,
						R.layout.list_tanswer, activity.nickname,1);
				activity.answerList.setAdapter(activity.answerAdapter);
			} else {
				// Inserting at index 0 puts the new answer first; the adapter is handed the same
				// list and told to redraw.
				activity.answerItems.add(0, jsonStringer.toString());
				activity.answerAdapter.setAnswers(activity.answerItems);
				activity.answerAdapter.notifyDataSetChanged();
			}
			activity.otherAnswerLayout.setVisibility(View.VISIBLE);
			activity.loadLayout.setVisibility(View.GONE);
			activity.answerInfoLayout.setVisibility(View.VISIBLE);
			activity.answerEditText.setText("");
			// the next answer starts afresh, without this one's text and pictures
			activity.answerInputText = null;
			activity.firstUpload = true;
			activity.setListViewHeight(activity.answerList,
					activity.answerItems.size(), activity.answerListLayout);
			Toast.makeText(activity, "提交成功!", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
