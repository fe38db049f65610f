/*
 * Shows download tasks, one FileRecord per row, with the file name, progress to a tenth of a
 * percent, formatted sizes, and a status icon and label. Each row's button gets a
 * DownloadClickListener for its position, which reads items, context and userName from this
 * adapter. Rows show the records as they are when getView runs, so callers update the records and
 * notify the list to refresh.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.db.CourseDatabase;
import com.gardetor.model.FileRecord;
import com.gardetor.app.AppUtils;

import java.util.List;

/**
 * 任务列表的自定义适配器
 */
public class DownloadingAdapter extends BaseAdapter{
	/**
	 * Package-private so DownloadClickListener can read the record for a clicked position.
	 */
	List items;
	private LayoutInflater inflater;
	private SharedPreferences downingPrefs;
	private String courseId;
	String userName;
	private CourseDatabase dbHelper;
	Context context;
	public DownloadingAdapter(List items,Context context,String courseId,String userName){
		this.items = items;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.courseId = courseId;
        this.userName = userName;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		dbHelper = new CourseDatabase(context);
		// A new row is inflated on each call and convertView is ignored, so each row starts from
		// the layout's defaults.
		View downingView = inflater.inflate(R.layout.list_downing_layout, null);
		TextView filename = (TextView)downingView.findViewById(R.id.filenameLab);
		ProgressBar downProgress = (ProgressBar)downingView.findViewById(R.id.finishProgress);
		TextView downSize = (TextView)downingView.findViewById(R.id.finishSizeTextView);
		TextView rateText = (TextView)downingView.findViewById(R.id.fileFininshProgressLab);
		TextView downState = (TextView)downingView.findViewById(R.id.fileDownText);
		ImageButton downLoad = (ImageButton)downingView.findViewById(R.id.fileDownBtn);
		downProgress.setMax(100);
		
		downingPrefs = context.getSharedPreferences("downingState", Context.MODE_PRIVATE);
		//读取完成的文件大小
		int finishedSize = ((FileRecord)items.get(position)).getFinishedSize();	
		//读取文件总大小
		int fileSize = ((FileRecord)items.get(position)).getFileSize();
		// A zero total would make the ratio infinite; such rows get fixed placeholder texts and
		// the bar keeps its layout default.
		if (fileSize != 0){
			//计算下载完成度
			int rate = (int) ((double)finishedSize / (double)fileSize * 1000.0);
			String filePers = new StringBuilder(String.valueOf(String.valueOf((double) rate / 10.0))).append("%").toString();
			//格式化完成的文件的大小
			String finishSize = AppUtils.formatSize(finishedSize);
			//格式化文件总大小
			String totalSize = AppUtils.formatSize(fileSize);
			//设置任务列表各种控件的属性
			downSize.setText(finishSize + "/" + totalSize);		
			rateText.setText(filePers);
			downProgress.setProgress(rate / 10);
		}else {
			rateText.setText("00%");
			downSize.setText("0B/0M");
		}
		
		filename.setText(((FileRecord)items.get(position)).getFileName());
		// Status 0 shows loading with DownType3 and 1 shows ting1 with DownType2; -1 and any other
		// value show down1 with DownType1.
		if(((FileRecord)items.get(position)).getStatus() == -1){
			downLoad.setImageResource(R.drawable.down1);
			downState.setText(R.string.DownType1);
		}else if(((FileRecord)items.get(position)).getStatus() == 0){
			downLoad.setImageResource(R.drawable.loading);
			downState.setText(R.string.DownType3);
		}else if(((FileRecord)items.get(position)).getStatus() == 1){
			downLoad.setImageResource(R.drawable.ting1);
			downState.setText(R.string.DownType2);
		}else{
			downLoad.setImageResource(R.drawable.down1);
			downState.setText(R.string.DownType1);
		}
		
		// Each listener captures this row's position, so a click acts on the record at that index
		// when tapped.
		downLoad.setOnClickListener(new DownloadClickListener(this,position));
		return downingView;
	}


}
