/*
 * Makes a tapped back button on VideoListActivity act like the system back key by calling its
 * onBackPressed.
 */
package best.app.tool.videoplayer.Activity;

import android.view.View;

class VideoListBackClickListener implements View.OnClickListener {
    final VideoListActivity activity;

    VideoListBackClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.onBackPressed();
    }
}
