/*
 * Click handler that only dismisses ExitActivity's rate dialog and leaves the activity itself
 * open.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.view.View;

class ExitDismissListener implements View.OnClickListener {
    final ExitActivity activity;
    ExitDismissListener(ExitActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.rateDialog.dismiss();
    }
}
