/*
 * Builds icon rows from parallel resource arrays: each row gets an image, a text and the same
 * arrow image. Text comes from the texts list when it has elements, otherwise from textIds. That
 * same choice sets both the row count and the item returned.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetor.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标列表适配器
 */
public class ImageTextAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int[] images;
	private int[] textIds;
	private List texts = new ArrayList();
	private int arrowImage;

	public ImageTextAdapter(Context context, int[] images,
			int[] textIds, int arrowImage) {
		inflater = LayoutInflater.from(context);
		this.images = images;
		this.textIds = textIds;
		this.arrowImage = arrowImage;
	}

	@Override
	public int getCount() {
		// The constructor leaves texts empty, so the count follows textIds; for example, three ids
		// give three rows.
		return texts != null && texts.size() > 0 ? texts.size()
				: textIds.length;
	}

	@Override
	public Object getItem(int position) {
		return texts != null && texts.size() > 0 ? texts.get(position)
				: Integer.valueOf(textIds[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.list_question1, null);
		ImageView typeImg = (ImageView) view
				.findViewById(R.id.list_type_ImageView);
		TextView contentTxt = (TextView) view
				.findViewById(R.id.list_content_TextView);
		ImageView arrorImg = (ImageView) view
				.findViewById(R.id.list_arror_ImageView);

		// 如果传入一张图片,则给每项都添加上,否则一一对应
		if (images.length == 1) {
			typeImg.setImageResource(images[0]);
		} else {
			// With more than one image, images must have at least as many entries as there are
			// rows, since it is indexed by position.
			typeImg.setImageResource(images[position]);
		}

		// 如果有文字,则设置文字,否则从资源加载文字
		if (texts != null && texts.size() > 0) {
			contentTxt.setText((CharSequence) texts.get(position));
		} else {
			// setText with an int loads that string resource.
			contentTxt.setText(textIds[position]);
		}

		arrorImg.setImageResource(arrowImage);

		return view;
	}
}
