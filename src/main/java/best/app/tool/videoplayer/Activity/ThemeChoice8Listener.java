/*
 * Handles a tap on theme choice 8 in Theme_Activity. It writes 8 under the key "theme" through the
 * activity's editor and commits it. It then redraws all sixteen option views so that option 8
 * alone is grey with "Apply" and the other fifteen are white with "Apply Now". Finally it starts
 * FirstActivity. All state it uses belongs to the activity given to its constructor.
 */
package best.app.tool.videoplayer.Activity;

import android.content.Intent;
import android.view.View;

import best.app.tool.videoplayer.R;

class ThemeChoice8Listener implements View.OnClickListener {
    /**
     * Screen supplying the editor and the theme label and option views that this listener changes;
     * set once.
     */
    final Theme_Activity activity;

    ThemeChoice8Listener(Theme_Activity activity) {
        this.activity = activity;
    }

    /**
     * Committing first means the number 8 is already written when FirstActivity starts. The editor
     * and all sixteen label and option fields must already be assigned when tapped; a null one
     * throws a NullPointerException that stops both the remaining restyling and the screen switch.
     */
    public void onClick(View view) {
        activity.editor.putInt("theme", 8);
        activity.editor.commit();
        activity.themeLabel1.setText("Apply Now");
        activity.themeOption1.setBackgroundResource(R.drawable.button_square_white_background);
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
        // Option 8 is marked as chosen, and the others are reset on each tap, so an earlier choice
        // like option 7 loses its grey state.
        activity.themeLabel8.setText("Apply");
        activity.themeOption8.setBackgroundResource(R.drawable.button_square_grey_backgroud);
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
        // Intent.FLAG_ACTIVITY_CLEAR_TOP: an existing FirstActivity in the task is
        // brought forward and the screens above it, this one included, are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
