/*
 * Binds a flat list of course rows. Each title comes from items, and each download state comes
 * from courses at the same position, so courses must be at least as long as items. Mode "0" shows
 * the download state and, for a downloaded course, writes the local file path into its
 * CourseInfo's listen URL. Mode "1" switches the button between the play and download icons.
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
import com.gardetor.db.CourseDatabase;
import com.gardetor.model.CourseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseListAdapter extends BaseAdapter {

    /**
     * Row titles; each element is cast to CharSequence when shown, so a non-text element throws
     * ClassCastException.
     */
    private List items = new ArrayList();
    private Context context;
    private LayoutInflater inflater;

    private CourseDatabase downloadManager;

    private String mode;
    /**
     * Maps with a CourseInfo under "Course", read by the same index as items.
     */
    private List courses;

    public CourseListAdapter(Context context, List items, String mode, List courses) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.courses = courses;
        downloadManager = new CourseDatabase(context);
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
        // A new view is inflated for every row, so a passed convertView is never reused.
        convertView = inflater.inflate(R.layout.courselist_layout, null);
        TextView text = (TextView) convertView.findViewById(R.id.text4);
        TextView ProgressText = (TextView) convertView.findViewById(R.id.Downprogresstext);
        ImageView pauseButton = (ImageView) convertView.findViewById(R.id.playerBtn);
        text.setText((CharSequence) getItem(position));

        String courseId = ((CourseInfo) ((Map) courses.get(position)).get("Course")).getCourseId();
        // 播放列表
        if (mode.equals("0")) {
            // Play mode only forces the button visible; its image stays whatever the layout sets.
            pauseButton.setVisibility(View.VISIBLE);
            // 判断是否已经下载
            if (downloadManager.isCourseDownloaded(courseId)) {
                ProgressText.setText("已下载");
                // 根据Id获取本地路径
                ((CourseInfo) ((Map) courses.get(position)).get("Course")).setListenUrl(downloadManager.getFilePath(courseId));
            } else {
                ProgressText.setText("未下载");
            }
        } else if (mode.equals("1")) {
            // 已下载则显示播放按钮，未下载显示下载按钮
            if (downloadManager.isCourseDownloaded(courseId)) {
                ProgressText.setText("已下载");
                pauseButton.setImageResource(R.drawable.palyico);
            } else {
                ProgressText.setText("未下载");
                pauseButton.setImageResource(R.drawable.downimg);
            }
        }
        return convertView;
    }
}
