/*
 * Sets the player's volume from the volume bar on user drags. It then syncs the bar, the mute or
 * volume icon and the percentage text with the volume the player reports back.
 */
package com.gardetor.activity;

import android.widget.SeekBar;

class VideoVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoActivity activity;
	
	VideoVolumeSeekListener(VideoActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			int max = activity.player.getMaxVolume();
			// 先按进度条原有刻度设音量，条和百分比再显示设后的音量
			activity.player.setVolume(progress * max / seekBar.getMax());
			// volumeSeekBar is rescaled to the player's maximum, so later positions on it map one
			// to one to volume steps.
			activity.volumeSeekBar.setMax(max);
			int progressing = activity.player.getVolume();
			// A reported volume of 0 shows the mute icon, and any positive volume shows the volume
			// icon.
			if (progressing == 0)
				activity.volumeButton.setImageResource(R.drawable.mute);
			else if (progressing > 0)
				activity.volumeButton.setImageResource(R.drawable.volume);
			activity.volumeSeekBar.setProgress(progressing);

			// Integer math truncates: volume 7 of max 15 gives 700 / 15 = 46, shown as 46%.
			String volumePercent = (progressing * 100 / max) + "%";
			activity.volumePercentText.setText(volumePercent);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
}
