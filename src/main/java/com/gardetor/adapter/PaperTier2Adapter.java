/*
 * Lists papers as display-only rows with a kind icon, the name and a time-and-score line; no click
 * handling is attached. The icon follows the same ordered checks on parentId and paperType as
 * ExamPaperAdapter, and a new row view is inflated on every call.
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
import com.gardetor.model.PaperInfo;

import java.util.ArrayList;
import java.util.List;

public class PaperTier2Adapter extends BaseAdapter {

    private List items = new ArrayList();
    private LayoutInflater inflater;

    public PaperTier2Adapter(List items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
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
    public View getView(int position, View view, ViewGroup parent) {
        view = inflater.inflate(R.layout.list_question_tier2, null);

        ImageView typeImgView = (ImageView) view.findViewById(R.id.paper_tyep_imgView);
        TextView nameTextView = (TextView) view.findViewById(R.id.paper_name_TextView);
        TextView infoTextView = (TextView) view.findViewById(R.id.paper_info_TextView);

        if (((PaperInfo) items.get(position)).parentId == 0 && ((PaperInfo) items.get(position)).paperType == 0) {
            // 主卷
            typeImgView.setImageResource(R.drawable.mian_paper);
        } else if (((PaperInfo) items.get(position)).paperType == 1) {
            // 专卷
            typeImgView.setImageResource(R.drawable.zhuan_paper);
        } else if (((PaperInfo) items.get(position)).parentId > 0) {
            // 副卷
            typeImgView.setImageResource(R.drawable.fu_paper);
        }

        nameTextView.setText(((PaperInfo) items.get(position)).paperName);
        // examTime is parsed, integer-divided by 60, and then 1 is added. "125" gives 125/60 = 2,
        // plus 1 = 3, shown as 考试耗时：3分钟. "0" shows 1 and "120" shows 3. A null or non-numeric
        // examTime throws NumberFormatException while the row is drawn.
        infoTextView.setText("考试耗时：" + (Integer.parseInt(((PaperInfo) items.get(position)).examTime) / 60 + 1) + "分钟,得分：" + ((PaperInfo) items.get(position)).score + "分");
        return view;
    }
}
