/*
 * Supplies the pages of the download screen based on DownloadActivity.loginType. The value "1"
 * gives one page holding DownFinishFragment. Any other value, or null, gives two pages:
 * DowningFragment at 0 and DownFinishFragment at 1.
 */
package com.gardetor.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class DownloadPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final DownloadActivity activity;

	DownloadPagerAdapter(DownloadActivity activity,
			FragmentManager fm) {
		super(fm);
		this.activity = activity;

	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment;
		// getItem and getCount must agree, because the pager only asks for indexes below getCount.
		if (activity.loginType != null) {
			if (activity.loginType.equals("1")) {
				fragment = new DownFinishFragment();
				return fragment;
			} else {
				switch (i) {
				case 1:
					fragment = new DownFinishFragment();
					break;
				default:
					fragment = new DowningFragment();
					break;
				}
				return fragment;
			}
		} else {
			switch (i) {
			case 1:
				fragment = new DownFinishFragment();
				break;
			default:
				fragment = new DowningFragment();
				break;
			}
			return fragment;
		}
	}

	@Override
	public int getCount() {
		if (activity.loginType != null) {
			if (activity.loginType.equals("1"))
				return 1;
			else
				return 2;
		} else {
			return 2;
		}
	}

}
