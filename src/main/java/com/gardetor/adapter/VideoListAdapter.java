/*
 * Lists course videos by subject and highlights the row at selectedPosition. Rows are reused when
 * the list passes a convertView, so every bind sets the background explicitly. setSelectedPosition
 * changes which row is highlighted on the next redraw.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.model.CourseInfo;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 课笔记【视频】列表
 */
public class VideoListAdapter extends BaseAdapter {
    // 列表参数
    private Context context = null;
    private LinkedList extraItems = null;
    // 课程视频列表
    private ArrayList videos = new ArrayList();
    // 当前选中的视频位置
    private int selectedPosition = -1;

    /**
     * 课程视频列表适配器
     *
     * @param videos
     * @param context
     * @param selectedPosition
     */
    public VideoListAdapter(ArrayList videos, Context context, int selectedPosition) {
        this.videos = videos;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    /**
     * 设置当前选中视频的位置
     *
     * @param selectedPosition
     */
    public void setSelectedPosition(int selectedPosition) {
        // Does not redraw; call notifyDataSetChanged afterwards so rows pick up the new highlight.
        // A value of -1, or any value outside 0 to getCount()-1, highlights no row.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {

        return videos.size();
    }

    @Override
    public Object getItem(int position) {

        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
        }

        // 根据名称调用对应控件
        TextView videoNameBtn = (TextView) convertView.findViewById(R.id.videoName);
        // 设置对应控件显示对应内容
        videoNameBtn.setText(((CourseInfo) videos.get(position)).getSubject());

        // 设置当前选中视频的背景
        if (position == selectedPosition) {
            convertView.setBackgroundResource(R.color.list_item_bg);
        } else {
            // Needed because views are reused: without it, a view that was once highlighted would
            // stay highlighted at its new position.
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }
}
