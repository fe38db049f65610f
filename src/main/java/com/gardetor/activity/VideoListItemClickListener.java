/*
 * Plays the tapped playlist row: the position becomes the player's current index and the adapter's
 * selected row, then the player reloads the video fields, plays the URL and posts the title.
 */
package com.gardetor.activity;

import android.view.View;
import android.widget.AdapterView;

class VideoListItemClickListener implements AdapterView.OnItemClickListener {

	final VideoPlayer player;

	VideoListItemClickListener(VideoPlayer videoplayer) {
		this.player = videoplayer;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		player.currentIndex = position;
		player.videoListAdapter.setSelectedPosition(player.currentIndex);
		player.loadPending = false;
		player.loadCurrentVideo();
		player.playUrl(player.videoUrl);
		player.sendNowPlayingMessage();
	}

}
