/*
 * Closes the search screen by finishing its activity when the attached view is clicked.
 */
package com.gardetor.activity;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchCloseClickListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
