/*
 * Confirms the next-chapter dialog: swaps in the next group's video list, starts at its first
 * video, reloads the player's video fields, plays that URL and posts the now-playing title.
 */
package com.gardetor.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

class NextChapterClickListener implements
		android.content.DialogInterface.OnClickListener {

	final VideoPlayer player;

	NextChapterClickListener(VideoPlayer videoplayer) {
		this.player = videoplayer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// groupIndex + 1 is read before the increment, so the list and the index stay in step.
		player.videoList = (ArrayList) player.groupList.get(player.groupIndex + 1);
		player.currentIndex = 0;
		player.groupIndex++;
		player.loadPending = false;
		player.loadCurrentVideo();
		player.playUrl(player.videoUrl);
		player.sendNowPlayingMessage();
	}

}
