/*
 * Lists reviews, one ChapterInfo per row. The avatar image and nickname come from getDetail(), the
 * review text from getTitle(), and the time line from getUrl(). setReviews swaps the list without
 * notifying the view, and each call inflates a new row view.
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
import com.gardetor.model.ChapterInfo;
import com.gardetor.app.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends BaseAdapter {

    private List reviews = new ArrayList();

    private LayoutInflater inflater;

    public ReviewAdapter(List reviews, Context context) {
        this.reviews = reviews;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Call notifyDataSetChanged after this for the list view to show the new reviews.
     */
    public void setReviews(List reviews) {
        this.reviews = reviews;
    }

    @Override
    public int getCount() {

        return reviews.size();
    }

    @Override
    public Object getItem(int position) {

        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.list_review, null);
        ImageView reviewerImg = (ImageView) convertView.findViewById(R.id.reviewerImg);
        TextView reviewerNameText = (TextView) convertView.findViewById(R.id.reviewerNameText);
        TextView reviewContentText = (TextView) convertView.findViewById(R.id.reviewContentText);
        TextView reviewTimeText = (TextView) convertView.findViewById(R.id.reviewTimeText);

        // AppUtils.loadImage receives the avatar URL and the row's ImageView; a null getDetail()
        // throws NullPointerException here, before any text is set.
        AppUtils.loadImage(((ChapterInfo) reviews.get(position)).getDetail().getAvatarUrl(), reviewerImg);
        // Example: nickname X is shown as X:.
        reviewerNameText.setText(((ChapterInfo) reviews.get(position)).getDetail().getNickname() + ":");
        reviewContentText.setText(((ChapterInfo) reviews.get(position)).getTitle());
        reviewTimeText.setText(((ChapterInfo) reviews.get(position)).getUrl());

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
