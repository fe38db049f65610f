/*
 * Lists notes, one ResourceInfo per row. Each row shows the note's content, the date part of
 * addTime, and a source line built from the adapter-wide source label and the note's examId. Each
 * call inflates a new row view.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.model.ResourceInfo;

import java.util.List;

/**
 * 课笔记【笔记】列表适配
 */
public class NotebookAdapter extends BaseAdapter {

    private List notebooks;
    /**
     * One label shared by every row, fixed at construction.
     */
    private String source; // 笔记来源
    private LayoutInflater inflater;

    /**
     * 笔记列表适配器
     *
     * @param notebooks 笔记
     */
    public NotebookAdapter(List notebooks, String source, Context context) {
        this.notebooks = notebooks;
        this.source = source;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return notebooks.size();
    }

    @Override
    public Object getItem(int position) {
        return notebooks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.list_question_notebook, null);
        TextView notebookContent = (TextView) convertView.findViewById(R.id.notebookContent);
        TextView notebookTime = (TextView) convertView.findViewById(R.id.noteTime);
        TextView notebookSource = (TextView) convertView.findViewById(R.id.notebookSource);

        // Rows read ResourceInfo fields directly, so an element of another type throws
        // ClassCastException here.
        notebookContent.setText(((ResourceInfo) notebooks.get(position)).content);
        // Keeps the first ten characters of addTime. A shorter or null value throws. For
        // example, "2000-01-01 08:00:00" shows 2000-01-01.
        notebookTime.setText(((ResourceInfo) notebooks.get(position)).addTime.substring(0, 10));
        // Example: source "X" and examId 12 give 笔记来源：X>试题12.
        notebookSource.setText("笔记来源：" + source + ">试题" + ((ResourceInfo) notebooks.get(position)).examId);

        return convertView;
    }
}
