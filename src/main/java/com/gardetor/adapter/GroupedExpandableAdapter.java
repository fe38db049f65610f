/*
 * Feeds a two-level expandable list. The groups list holds the parent entries, and children holds,
 * at the same index, an ArrayList of ExamTierParams for that group. Group rows show the group
 * object's toString, child rows show the child's title, and ids are simply positions.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gardetor.activity.ExamTierParams;
import com.gardetor.activity.R;

import java.util.ArrayList;
import java.util.List;

public class GroupedExpandableAdapter extends BaseExpandableListAdapter {
	private List groups = new ArrayList();
	private List children = new ArrayList();
	private LayoutInflater inflater;
	public GroupedExpandableAdapter(Context parentContext, List groups,
			List children) {
		this.groups = groups;	
		this.children = children;
		inflater = LayoutInflater.from(parentContext);
	}
	//返回某个组中的一个子条目      
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The children list must line up with groups, and each of its entries must be an
		// ArrayList, or the cast and the lookup fail.
		return ((ArrayList) children.get(groupPosition)).get(childPosition);
	}
	//返回条目id      
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	//填充每个条目的数据
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows are inflated anew on every call and ignore convertView, unlike group rows.
		View view = inflater.inflate(R.layout.listlayout_3, null);
		TextView tv = (TextView) view.findViewById(R.id.text3);
		tv.setText(((ExamTierParams) ((ArrayList) children.get(groupPosition))
				.get(childPosition)).title);
		return view;
	}
	//返回某个组中子条目的个数
	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ArrayList) children.get(groupPosition)).size();
	}

	//返回父列表条目
	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}
	//返回父列表条目个数   
	@Override
	public int getGroupCount() {
		return groups.size();
	}
	//返回父列表条目的id       
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	//填充父列表条目的数据    
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		// Group rows reuse convertView when the list offers one, since only the text differs
		// between groups.
		if (convertView != null) {
			view = convertView;
		} else {
			view = inflater.inflate(R.layout.listlayout_2, null);
		}
		TextView textView = (TextView) view.findViewById(R.id.text2);
		textView.setText(getGroup(groupPosition).toString());
		return view;
	}
	//返回父列表条目是否拥有稳定的id        
	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift whenever the lists change, so they are not reported as
		// stable.
		return false;
	}
	//返回此父列表条目所拥有的条目是否可选择       
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
