/*
 * Lists questions, one LessonInfo per row, showing its title and a count taken from getOrder. The
 * list can be swapped through setItems.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.model.LessonInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter extends BaseAdapter {
    private List items = new ArrayList();
    private LayoutInflater inflater;

    public QuestionListAdapter(List items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the reference; the list view shows the new items after notifyDataSetChanged is
     * called.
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
        convertView = inflater.inflate(R.layout.list_question, null);
        TextView titleTextView = (TextView) convertView.findViewById(R.id.questionStr);
        TextView stateTextView = (TextView) convertView.findViewById(R.id.questionState);

        titleTextView.setText(((LessonInfo) items.get(position)).getTitle());
        // Example: getOrder() of 4 shows 已回答(4).
        stateTextView.setText("已回答(" + ((LessonInfo) items.get(position)).getOrder() + ")");

        return convertView;
    }

    /**
     * Adds nothing to the BaseAdapter behaviour; it only delegates.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
