/*
 * Lists error-question groups, one Item per row, and starts QuestionDoExamActivity from two
 * tappable areas in each row. The fields other than the inflater are package-private because the
 * two click listeners read the context, credentials and items directly from the adapter when
 * tapped.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.model.Item;

import java.util.ArrayList;
import java.util.List;

public class ErrorExamAdapter extends BaseAdapter {

    List items = new ArrayList();

    Context context;
    String userName;
    String userPwd;
    private LayoutInflater inflater;

    public ErrorExamAdapter(List items, Context context, String userName, String userPwd) {
        this.items = items;
        this.userName = userName;
        this.userPwd = userPwd;
        inflater = LayoutInflater.from(context);
        this.context = context;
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
        convertView = inflater.inflate(R.layout.list_question_errorexam, null);
        LinearLayout errorLayout1 = (LinearLayout) convertView.findViewById(R.id.errorLayout1);
        LinearLayout errorLayout2 = (LinearLayout) convertView.findViewById(R.id.errorLayout2);

        TextView titleTextView = (TextView) convertView.findViewById(R.id.classNameTextView);
        TextView stateTextView = (TextView) convertView.findViewById(R.id.errorNumTextView);

        titleTextView.setText(((Item) items.get(position)).label);
        // Example: weight 5 gives 错题数：5个.
        stateTextView.setText("错题数：" + ((Item) items.get(position)).weight + "个");

        // Each bind creates new listeners holding the row's position: the first area sends
        // doModeType "lookExam" and the second sends "doExam". Both read the Item only at click
        // time.
        errorLayout1.setOnClickListener(new ErrorLookClickListener(this, position));
        errorLayout2.setOnClickListener(new ErrorExamClickListener(this, position));

        return convertView;
    }
}
