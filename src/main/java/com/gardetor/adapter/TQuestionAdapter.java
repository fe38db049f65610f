/*
 * Lists answered questions, one VideoInfo per row. It maps getCover to the title, getDuration to
 * the answer count, getUrl to the class name and getAuthor to the time text. setItems swaps the
 * list, and a new row view is inflated on every call.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师解答的视频
 */
public class TQuestionAdapter extends BaseAdapter {

    private List items = new ArrayList();
    private Context context;
    private LayoutInflater inflater;

    public TQuestionAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the reference only; notifyDataSetChanged must follow for the list to redraw.
     */
    public void setItems(List items) {
        this.items = items;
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

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.list_tquestion, null);
        TextView titleTextView = (TextView) convertView.findViewById(R.id.TAnswerTitleText);
        TextView answerNumTextView = (TextView) convertView.findViewById(R.id.TAnswerNumText);
        TextView classNameTextView = (TextView) convertView.findViewById(R.id.TAnswerClassText);
        TextView answerTimeTextView = (TextView) convertView.findViewById(R.id.TAnswerTimeText);

        titleTextView.setText(((VideoInfo) items.get(position)).getCover());
        // Example: getDuration() of 3 shows 已回答(3).
        answerNumTextView.setText("已回答(" + ((VideoInfo) items.get(position)).getDuration() + ")");
        classNameTextView.setText(((VideoInfo) items.get(position)).getUrl());
        answerTimeTextView.setText(((VideoInfo) items.get(position)).getAuthor());

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
