/*
 * Feeds a two-level expandable list: each group row shows a group object's string form, and each
 * child row shows one course with its download state. groups and children are parallel, so
 * children.get(g) is the child list for groups.get(g). Each child list holds Maps with a
 * CourseInfo under the key "Course". Child rows ask the CourseDatabase whether the course id is
 * downloaded. In mode "0" they also write the local file path into that CourseInfo as its listen
 * URL, so code that later reads the same object sees the local path.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.db.CourseDatabase;
import com.gardetor.model.CourseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 课笔记【老师】列表
 */
public class CourseExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Group objects, shown through toString(); a null element throws NullPointerException in
     * getGroupView, and the list's size is the group count.
     */
    private ArrayList groups;
    /**
     * Outer list indexed like groups; each element is a List of Maps holding a CourseInfo under
     * the key "Course", and its size is that group's child count.
     */
    private List children;

    private Context context;
    /**
     * Compared with "0" and "1" in getChildView; a null value throws NullPointerException there.
     */
    private String mode;
    private LayoutInflater inflater;

    /**
     * Built once per adapter and queried for every child row that is bound.
     */
    private CourseDatabase downloadManager;

    public CourseExpandableAdapter(Context context, ArrayList groups, List children, String mode) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        downloadManager = new CourseDatabase(context);
    }

    /**
     * 父列表
     *
     * @param groupPosition
     * @param convertview
     * @param isExpanded
     * @param parent
     * @return
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertview, ViewGroup parent) {
        // Reuses the recycled row when the list passes one and inflates only when there is none.
        if (convertview == null) {
            convertview = inflater.inflate(R.layout.listlayout_2, null);
        }
        TextView nameTeacher = (TextView) convertview.findViewById(R.id.text2);
        nameTeacher.setText(getGroup(groupPosition).toString());
        return convertview;
    }

    /**
     * 子列表
     *
     * @param groupPosition
     * @param childPostion
     * @param convertview
     * @param isExpanded
     * @param parent
     * @return
     */
    @Override
    public View getChildView(final int groupPosition, int childPostion, boolean isExpanded, View convertview, ViewGroup parent) {
        if (convertview == null) {
            convertview = inflater.inflate(R.layout.courselist_layout, null);
        }

        TextView text = (TextView) convertview.findViewById(R.id.text4);
        ImageView pauseButton = (ImageView) convertview.findViewById(R.id.playerBtn);
        TextView progressText = (TextView) convertview.findViewById(R.id.Downprogresstext);

        // 设置课程名称
        text.setText(((CourseInfo) ((Map) ((List) children.get(groupPosition)).get(childPostion)).get("Course")).getSubject());

        // The id keys both the download check and the file-path lookup below.
        final String courseId = ((CourseInfo) ((Map) ((List) children.get(groupPosition)).get(childPostion)).get("Course")).getCourseId();

        // 播放列表
        if (mode.equals("0")) {
            // In play mode the button always shows the play icon; only the status text depends on
            // the download check.
            pauseButton.setImageResource(R.drawable.palyico2);
            // 判断是否已经下载
            if (downloadManager.isCourseDownloaded(courseId)) {
                // Besides the label, this branch changes the model: the CourseInfo's listen URL is
                // overwritten with the local path from getFilePath each time the row is bound.
                progressText.setText("已下载");
                // 根据Id获取本地路径
                ((CourseInfo) ((Map) ((List) children.get(groupPosition)).get(childPostion)).get("Course")).setListenUrl(downloadManager.getFilePath(courseId));
            } else {
                progressText.setText("未下载");
            }

            // 下载列表
        } else if (mode.equals("1")) {
            // 判断是否已经下载 已下载则显示播放按钮，未下载显示下载按钮
            if (downloadManager.isCourseDownloaded(courseId)) {
                progressText.setText("已下载");
                pauseButton.setImageResource(R.drawable.palyico2);
            } else {
                progressText.setText("未下载");
                pauseButton.setImageResource(R.drawable.downimg);
            }
        }
        // With a mode other than "0" or "1", the button and status text are left as the layout or
        // the reused row had them.
        return convertview;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) children.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returning true lets child clicks reach the list's child click listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
