/*
 * Click listener bound to a MyCreationActivity; it keeps the activity but its onClick body is
 * empty.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.view.View;

class MyCreationClickListener implements View.OnClickListener {
    final MyCreationActivity activity;

     MyCreationClickListener(MyCreationActivity myCreationActivity) {
        this.activity = myCreationActivity;
    }

    // Intentionally does nothing.
    public void onClick(View view) {
    }
}
