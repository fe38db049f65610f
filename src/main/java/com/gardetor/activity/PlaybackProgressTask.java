/*
 * Runs every second from the player's timer. While media is playing and the seek bar is not held
 * down, it posts messages 0 and 1 to the player's handler.
 */
package com.gardetor.activity;

import java.util.TimerTask;

class PlaybackProgressTask extends TimerTask {

	final VideoPlayer player;

	PlaybackProgressTask(VideoPlayer videoplayer) {
		this.player = videoplayer;
	}

	@Override
	public void run() {
		if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()
				&& !player.progressBar.isPressed()) {
			player.messageHandler.sendEmptyMessage(0);
			player.messageHandler.sendEmptyMessage(1); // 发送消息
		}
	}
}
