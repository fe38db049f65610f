/*
 * Confirms the previous-chapter dialog: swaps in the previous group's video list, starts at its
 * last video, reloads the player's video fields, plays that URL and posts the now-playing title.
 */
package com.gardetor.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

class PreviousChapterClickListener implements
		android.content.DialogInterface.OnClickListener {

	final VideoPlayer player;

	PreviousChapterClickListener(VideoPlayer videoplayer) {
		this.player = videoplayer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		player.videoList = (ArrayList) player.groupList.get(player.groupIndex - 1);
		// Picks the last entry, e.g. a list of 4 videos gives index 3.
		player.currentIndex = player.videoList.size() - 1;
		player.groupIndex--;
		player.loadPending = false;
		player.loadCurrentVideo();
		player.playUrl(player.videoUrl);
		player.sendNowPlayingMessage();
	}

}
