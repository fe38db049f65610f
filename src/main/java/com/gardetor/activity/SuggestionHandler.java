/*
 * Holds the suggestion activity but overrides nothing, so messages sent to it do nothing.
 */
package com.gardetor.activity;

import android.os.Handler;

class SuggestionHandler extends Handler {
	final SuggestionActivity activity;

	SuggestionHandler(SuggestionActivity activity) {
		this.activity=activity;
	}
}
