/*
 * Lists exam papers, one PaperInfo per row, with an icon for the paper kind, its time and score,
 * and an action button labelled by completion state. Each button gets an ExamPaperClickListener
 * for its position, which reads the paper and the user fields from this adapter when tapped. A new
 * row view is inflated on every call.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.model.PaperInfo;

import java.util.ArrayList;

public class ExamPaperAdapter extends BaseAdapter{

    /**
     * PaperInfo elements; this and the user fields are package-private so ExamPaperClickListener
     * can read them.
     */
    ArrayList papers;

    Context context;
    String userName;
    String userPwd;
    String nickName;
    private LayoutInflater inflater;

    public ExamPaperAdapter(Context context, ArrayList papers, String userName, String userPwd, String nickName) {
        this.papers = papers;
        this.userName = userName;
        this.userPwd = userPwd;
        this.nickName = nickName;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.list_question_exam, null);

        ImageView typeImgView = (ImageView) convertView.findViewById(R.id.paper_tyep_imgView);
        TextView nameTextView = (TextView) convertView.findViewById(R.id.paper_name_TextView);
        TextView infoTextView = (TextView) convertView.findViewById(R.id.paper_info_TextView);
        Button actionBtn = (Button) convertView.findViewById(R.id.paper_action_btn);

        // The checks run in order and the first match wins. parentId 0 with paperType 0 gets
        // mian_paper. Otherwise paperType 1 gets zhuan_paper, even when parentId is above 0.
        // Otherwise parentId above 0 gets fu_paper. Other combinations, such as parentId 0 with
        // paperType 2, keep the layout's icon.
        if (((PaperInfo) papers.get(position)).parentId == 0 && ((PaperInfo) papers.get(position)).paperType == 0) {
            // 主卷
            typeImgView.setImageResource(R.drawable.mian_paper);
        } else if (((PaperInfo) papers.get(position)).paperType == 1) {
            // 专卷
            typeImgView.setImageResource(R.drawable.zhuan_paper);
        } else if (((PaperInfo) papers.get(position)).parentId > 0) {
            // 副卷
            typeImgView.setImageResource(R.drawable.fu_paper);
        }

        nameTextView.setText(((PaperInfo) papers.get(position)).paperName);
        // examTime is shown as stored, so examTime "90" and score 100 give 考试时间：90分钟,总分：100分.
        infoTextView.setText("考试时间：" + ((PaperInfo) papers.get(position)).examTime + "分钟,总分：" + ((PaperInfo) papers.get(position)).score + "分");
        // completedTf values -1, 0 and 1 pick the start, continue and retake labels; any other
        // value keeps the layout's button text.
        if (((PaperInfo) papers.get(position)).completedTf == -1) {
            // 未做
            actionBtn.setText("开始考试");
        } else if (((PaperInfo) papers.get(position)).completedTf == 0) {
            // 未完成
            actionBtn.setText("继续考试");
        } else if (((PaperInfo) papers.get(position)).completedTf == 1) {
            // 已完成
            actionBtn.setText("重新考试");
        }

        actionBtn.setOnClickListener(new ExamPaperClickListener(this, position));

        return convertView;
    }
}
