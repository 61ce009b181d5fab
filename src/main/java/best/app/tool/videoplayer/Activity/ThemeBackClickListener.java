/*
 * Makes a tapped back button on Theme_Activity act like the system back key by calling its
 * onBackPressed.
 */
package best.app.tool.videoplayer.Activity;

import android.view.View;

class ThemeBackClickListener implements View.OnClickListener {
    final Theme_Activity activity;

    ThemeBackClickListener(Theme_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.onBackPressed();
    }
}
