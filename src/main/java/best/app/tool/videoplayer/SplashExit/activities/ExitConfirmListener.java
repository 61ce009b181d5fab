/*
 * Click handler for the exit dialog's confirm button: it closes the dialog, returns RESULT_OK to
 * the caller and finishes ExitActivity.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.app.Activity;
import android.view.View;

class ExitConfirmListener implements View.OnClickListener {
    final ExitActivity activity;
    ExitConfirmListener(ExitActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
