/*
 * Feeds the help screen's expandable list. Group titles come from the groupNames array, and each
 * group's child texts come from activity.groups at the same index. Every row is inflated fresh
 * from list_help_g or list_help_c, and ids are plain positions.
 */
package com.gardetor.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

class HelpExpandableAdapter extends BaseExpandableListAdapter {

	final HelpActivity activity;
	private final String[] groupNames;
	
	HelpExpandableAdapter(HelpActivity activity,
			String[] groupNames) {
		this.activity = activity;
		this.groupNames = groupNames;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// activity.groups must hold at least groupNames.length lists, because groups are counted
		// from groupNames but children are read from groups by the same index.
		return activity.groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// convertView is not reused, so every call inflates a new row. Inflating with a null
		// parent also drops the parent's layout params.
		View layout = inflater.inflate(
				R.layout.list_help_c, null);
		TextView topicTxtView = (TextView) layout
				.findViewById(R.id.helpChildText);
		topicTxtView.setText(activity.groups.get(groupPosition).get(childPosition));
		return layout;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return activity.groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupNames[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groupNames.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View layout = inflater.inflate(
				R.layout.list_help_g, null);
		TextView topicTxtView = (TextView) layout
				.findViewById(R.id.helpTitleText);
		topicTxtView.setText(groupNames[groupPosition]);
		return layout;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they do not follow items across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected.
		return false;
	}

}
