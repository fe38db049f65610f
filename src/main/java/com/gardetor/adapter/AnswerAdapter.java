/*
 * Turns each entry of a list of JSON strings into an answer row. getView parses the answer's
 * fields, URL-decodes its text, counts its replies and renders the content as HTML through
 * AnswerImageGetter. When an image is not yet on disk, the getter starts ImageDownloadThread. That
 * thread posts to AnswerHandler once the file is saved, and the handler calls notifyDataSetChanged
 * so the rows are rebuilt and the getter finds the cached file. The helpers reach this adapter's
 * context and handler directly.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.model.ChapterInfo;
import com.gardetor.model.SubjectInfo;
import com.gardetor.app.AppUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问答列表的自定义适配器
 * 
 */
public class AnswerAdapter extends BaseAdapter {	
	/**
	 * Each element must be a JSON text String; getView casts it and parses it.
	 */
	private List answers = new ArrayList();
	private LayoutInflater inflater;
	private int layoutId;
	private String extra;
	private int mode;
	Context context;
	/**
	 * Holds the content view of the most recently built row only; every getView call overwrites
	 * it.
	 */
	private TextView answerView;
	/**
	 * AnswerHandler calls the no-argument Handler constructor, so messages from the download
	 * thread are handled on the thread that built this adapter.
	 */
	Handler handler = new AnswerHandler(this);
	/**
	 * 图片的自定义适配器
	 */
	Html.ImageGetter imageGetter = new AnswerImageGetter(this);
	public AnswerAdapter(List items,Context context,int layoutId,String extra,int mode){
		this.answers = items;
		this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.layoutId = layoutId;
        this.extra = extra;
        this.mode = mode;
	}
	
	/**
	 * 设置问答列表
	 */
	public void setAnswers(List answers) {
		// Only the reference is swapped; the caller must call notifyDataSetChanged for the list to
		// redraw.
		this.answers = answers;
	}	
	
	
	public int getCount() {
		return answers.size();
	}
	
	public Object getItem(int position) {
		return answers.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		// Every call inflates a new row and ignores convertView, so no text or image from another
		// row can carry over.
		View view = inflater.inflate(layoutId, null);
		ImageView answerImg = (ImageView)view.findViewById(R.id.answererImg);
		TextView answererStr = (TextView)view.findViewById(R.id.answererStr);
		answerView = (TextView)view.findViewById(R.id.answerStr);
		TextView answerTimeStr = (TextView)view.findViewById(R.id.answerTimeText);
		TextView favourNumText = (TextView)view.findViewById(R.id.favourNumText);
		TextView opposeNumText = (TextView)view.findViewById(R.id.opposeNumText);
		TextView pinglunNumText = (TextView)view.findViewById(R.id.pinglunNumText);
		String answerString = (String)answers.get(position);
		List pinglunList = new ArrayList();
		try{
		JSONObject answer = new JSONObject(answerString);
		int answerID = answer.optInt("answerID");
		String addtime = answer.optString("addtime");
		// A value shorter than 11 characters throws StringIndexOutOfBoundsException, which the
		// outer catch swallows, leaving the row's texts at their layout defaults.
		addtime = addtime.substring(0, 11);	//只取年月日
		String content = answer.optString("content");
		// URLDecoder.decode without a charset uses the platform default encoding and turns '+'
		// into a space.
		content = URLDecoder.decode(content);
		int favourNum = answer.optInt("Digg");
		int opposeNum = answer.optInt("argueagainst");
		//处理回答者用户信息
		JSONObject userInfo = answer.optJSONObject("UserInfo");
		// If "UserInfo" is missing, optJSONObject returns null and this line throws; the outer
		// catch leaves the row unfilled.
		String answerer = userInfo.optString("nickname");
		answerer = URLDecoder.decode(answerer);
		String answererUrl = userInfo.optString("headpic");
		//处理回复列表		
		int pinglunTF = answer.optInt("RevieTF");
		int pinglunNumInt = 0;	//回复数量
		String pinglunArray = null;
		if (pinglunTF == 1)
			pinglunArray = answer.optString("ReviewList");
		if (pinglunArray != null){
			JSONArray jArray = new JSONArray(pinglunArray);
			pinglunNumInt = jArray.length();
			for(int j = 0;j < pinglunNumInt;j++){
				// Each reply is packed into a ChapterInfo: id from plID, the time in url, the
				// decoded text in title, and a SubjectInfo with UserID, nickname and headpic (as
				// code) in detail.
				ChapterInfo chapterInfo = new ChapterInfo();
				JSONObject pinglunJSON = jArray.getJSONObject(j);
				int pinglunId = pinglunJSON.optInt("plID");
				String pinglunTime = pinglunJSON.optString("AddTime");
				String pinglunString = pinglunJSON.optString("Content");
				pinglunString = URLDecoder.decode(pinglunString);
				//回复的用户信息
				JSONObject pinglunUserJSON = pinglunJSON.optJSONObject("UserInfo");
				SubjectInfo reviewerInfo = new SubjectInfo();
				int id = pinglunUserJSON.optInt("UserID");
				String nickname = pinglunUserJSON.optString("nickname");
				nickname = URLDecoder.decode(nickname);
				String userUrl = pinglunUserJSON.optString("headpic");
				reviewerInfo.setId(id);
				reviewerInfo.setName(nickname);
				reviewerInfo.setCode(userUrl);
				chapterInfo.setId(pinglunId);
				chapterInfo.setUrl(pinglunTime);
				chapterInfo.setTitle(pinglunString);
				chapterInfo.setDetail(reviewerInfo);
				pinglunList.add(chapterInfo);
			}
		}
		// The views are filled only after all parsing succeeds, so any failure above leaves every
		// field blank rather than half filled.
		answererStr.setText(answerer);
		favourNumText.setText(String.valueOf(favourNum));
		opposeNumText.setText(String.valueOf(opposeNum));
		pinglunNumText.setText(String.valueOf(pinglunNumInt));
		answerTimeStr.setText(addtime);
		//处理回答的内容
		
		answerView.setText(Html.fromHtml(content, imageGetter , null));
		AppUtils.loadImage(answererUrl,answerImg);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return view;
		
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		
		
	}
}
