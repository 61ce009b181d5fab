/*
 * Handles a tap on theme choice 1 in Theme_Activity. It stores the number 1 under the key "theme"
 * through the activity's editor and commits it. It then restyles all sixteen option views so that
 * option 1 alone is grey with the label "Apply" and the other fifteen are white with "Apply Now".
 * Finally it starts FirstActivity. The editor and the label and option fields it touches all
 * belong to the activity passed in.
 */
package best.app.tool.videoplayer.Activity;

import android.content.Intent;
import android.view.View;

import best.app.tool.videoplayer.R;

class ThemeChoice1Listener implements View.OnClickListener {
    /**
     * Screen whose editor and sixteen label and option fields this listener writes; it is fixed at
     * construction.
     */
    final Theme_Activity activity;

    ThemeChoice1Listener(Theme_Activity activity) {
        this.activity = activity;
    }

    /**
     * The value is committed before any view changes and before the intent is sent, so the choice
     * is already written when FirstActivity starts. The editor and all sixteen label and option
     * fields must be assigned before the first tap; a null one throws a NullPointerException and
     * skips every later step, the screen switch included.
     */
    public void onClick(View view) {
        activity.editor.putInt("theme", 1);
        activity.editor.commit();
        // Every option is set on each tap, not only the one that changed, so a previously chosen
        // option, say 5, goes back to white with "Apply Now".
        activity.themeLabel1.setText("Apply");
        activity.themeOption1.setBackgroundResource(R.drawable.button_square_grey_backgroud);
        activity.themeLabel2.setText("Apply Now");
        activity.themeOption2.setBackgroundResource(R.drawable.button_square_white_background);
        activity.themeLabel3.setText("Apply Now");
        activity.themeOption3.setBackgroundResource(R.drawable.button_square_white_background);
        activity.themeLabel4.setText("Apply Now");
        activity.themeOption4.setBackgroundResource(R.drawable.button_square_white_background);
        activity.themeLabel5.setText("Apply Now");
        activity.themeOption5.setBackgroundResource(R.drawable.button_square_white_background);
        activity.themeLabel6.setText("Apply Now");
        activity.themeOption6.setBackgroundResource(R.drawable.button_square_white_background);
        activity.themeLabel7.setText("Apply Now");
        activity.themeOption7.setBackgroundResource(R.drawable.button_square_white_background);
        activity.themeLabel8.setText("Apply Now");
        activity.themeOption8.setBackgroundResource(R.drawable.button_square_white_background);
        activity.themeLabel9.setText("Apply Now");
        activity.themeOption9.setBackgroundResource(R.drawable.button_square_white_background);
        activity.themeLabel10.setText("Apply Now");
        activity.themeOption10.setBackgroundResource(R.drawable.button_square_white_background);
        activity.themeLabel11.setText("Apply Now");
        activity.themeOption11.setBackgroundResource(R.drawable.button_square_white_background);
        activity.themeLabel12.setText("Apply Now");
        activity.themeOption12.setBackgroundResource(R.drawable.button_square_white_background);
        activity.themeLabel13.setText("Apply Now");
        activity.themeOption13.setBackgroundResource(R.drawable.button_square_white_background);
        activity.themeLabel14.setText("Apply Now");
        activity.themeOption14.setBackgroundResource(R.drawable.button_square_white_background);
        activity.themeLabel15.setText("Apply Now");
        activity.themeOption15.setBackgroundResource(R.drawable.button_square_white_background);
        activity.themeLabel16.setText("Apply Now");
        activity.themeOption16.setBackgroundResource(R.drawable.button_square_white_background);
        Intent intent = new Intent(activity, FirstActivity.class);
        // Intent.FLAG_ACTIVITY_CLEAR_TOP: if FirstActivity is already in the task, the
        // screens above it, this one included, are closed instead of another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
