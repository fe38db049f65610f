/*
 * Opens the screen for a tapped main-menu row. The row position indexes activityClasses to pick
 * the target class. The same position goes along under the key classPostion, together with the
 * user's credentials.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MainItemClickListener implements AdapterView.OnItemClickListener {

    final QuestionMainActivity activity;

    MainItemClickListener(QuestionMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position must be below activityClasses.length, or this throws
        // ArrayIndexOutOfBoundsException.
        Intent intent = new Intent(activity, activity.activityClasses[position]);
        intent.putExtra("userName", activity.userName);
        intent.putExtra("userPwd", activity.userPwd);
        intent.putExtra("nickName", activity.nickName);
        intent.putExtra("classPostion", position);
        activity.startActivity(intent);
    }

}
