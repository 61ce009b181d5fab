/*
 * Click listener that closes a MyCreationActivity by calling finish() on the instance given to its
 * constructor.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.view.View;

class MyCreationCloseListener implements View.OnClickListener {
    final MyCreationActivity activity;

     MyCreationCloseListener(MyCreationActivity myCreationActivity) {
        this.activity = myCreationActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
