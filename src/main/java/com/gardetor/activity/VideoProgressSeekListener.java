/*
 * Links the playback bar to the player. Touching it pauses playback, dragging previews the target
 * time, and releasing seeks to the bar's position.
 */
package com.gardetor.activity;

import android.widget.SeekBar;

class VideoProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoActivity activity;
	
	VideoProgressSeekListener(VideoActivity activity) {
	 this.activity=activity;	
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {	
			// Progress is scaled to time before formatting, multiplying first: progress 250 on max
			// 1000 with duration 60000 gives 15000.
			String timeText = activity.player.formatTime(seekBar.getProgress() * activity.player.getDuration()
					/ seekBar.getMax());
			activity.playTimeText.setText(timeText);
		}
	}
	

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.player.pausePlayback();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The pause icon is shown only if the player reports it is still playing.
		if (activity.player.isPlaying()){
			activity.playButton.setImageResource(R.drawable.player_pause);
		}
		activity.player.seekToProgress(seekBar.getProgress());
	}

}
