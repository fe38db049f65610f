/*
 * Supplies a fixed grid of five function entries, pairing iconIds and labelIds by position. The
 * constructor reads the screen size once from the Activity window. getView uses the screen height
 * to size each cell's inner layout so that three rows fill about eight tenths of the screen.
 */
package com.gardetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetor.activity.R;

/**
 * 主界面功能网格适配器
 */
public class QuestionMainGridAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/**屏幕宽度*/
	private int screenWidth;
	/**屏幕高度*/
	private int screenHeight;
	
	/**资源Id*/
	private int[] iconIds = { R.drawable.question_blank_img, R.drawable.question_error_img, R.drawable.question_doproblemrecord_img, 
			                  R.drawable.question_myfavorite_img,R.drawable.question_mynotebook_img };
	/**资源Id*/
	private int[] labelIds = { R.string.question_bankStr, R.string.errorQuesitionStr, R.string.doProblem_recordStr,
			R.string.my_favoriteStr, R.string.my_notebookStr };

	public QuestionMainGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		loadScreenSize();
	}

	private void loadScreenSize() {
		// The context is cast to Activity to reach its WindowManager, so this adapter needs an
		// Activity context.
		WindowManager wm = ((Activity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	@Override
	public int getCount() {
		return labelIds.length;
	}

	@Override
	public Object getItem(int position) {
		// No data object backs the cells, so getItem and getItemId carry nothing and position
		// alone selects the icon and label.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.grid_question_main, null);
		LinearLayout linear = (LinearLayout) view.findViewById(R.id.question_mianMinlayout);
		ViewGroup.LayoutParams params = linear.getLayoutParams();
		// For example, a 1920-pixel-high screen gives 0.8*1920/3 = 512 per row. A just-inflated
		// view has not been measured, so its measured height is 0 and the layout gets the full
		// 512.
		int rowHeight = (int)(0.8*screenHeight/3);
		params.height = rowHeight-linear.getMeasuredHeight();
		linear.setLayoutParams(params);	
		ImageView imageView = (ImageView) view.findViewById(R.id.question_grid_img);
		TextView textView = (TextView) view.findViewById(R.id.question_grid_text);

		// Views are never reused here, so cells other than position 0 keep the layout's default
		// background without an else branch.
		if (position == 0) {
		    view.setBackgroundResource(R.drawable.question_grid_bg2);		
		}
		imageView.setImageResource(iconIds[position]);
		textView.setText(labelIds[position]);
		return view;
	}
}
