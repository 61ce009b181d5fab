/*
 * Click handler on the theme screen that selects theme 14. It saves the choice, redraws all
 * sixteen theme options so that only option 14 is marked, and then returns to FirstActivity. It
 * reads and writes the fields of the Theme_Activity it was built with. That activity's editor,
 * labels and option views must already be assigned when the click arrives.
 */
package best.app.tool.videoplayer.Activity;

import android.content.Intent;
import android.view.View;

import best.app.tool.videoplayer.R;

class ApplyTheme14ClickListener implements View.OnClickListener{

	final Theme_Activity activity;
	ApplyTheme14ClickListener(Theme_Activity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The value is committed before any view changes, so the saved theme is already in place
		// when FirstActivity starts below. commit() writes synchronously on the click thread.
		activity.editor.putInt("theme", 14);
		activity.editor.commit();
		// Every option is reset to "Apply Now" with the not_applied background, whatever was shown
		// before. Afterwards exactly one pair, option 14, reads "Apply" on the applied background.
		activity.themeLabel1.setText("Apply Now");
		activity.themeOption1.setBackgroundResource(R.drawable.not_applied);
		activity.themeLabel2.setText("Apply Now");
		activity.themeOption2.setBackgroundResource(R.drawable.not_applied);
		activity.themeLabel3.setText("Apply Now");
		activity.themeOption3.setBackgroundResource(R.drawable.not_applied);
		activity.themeLabel4.setText("Apply Now");
		activity.themeOption4.setBackgroundResource(R.drawable.not_applied);
		activity.themeLabel5.setText("Apply Now");
		activity.themeOption5.setBackgroundResource(R.drawable.not_applied);
		activity.themeLabel6.setText("Apply Now");
		activity.themeOption6.setBackgroundResource(R.drawable.not_applied);
		activity.themeLabel7.setText("Apply Now");
		activity.themeOption7.setBackgroundResource(R.drawable.not_applied);
		activity.themeLabel8.setText("Apply Now");
		activity.themeOption8.setBackgroundResource(R.drawable.not_applied);
		activity.themeLabel9.setText("Apply Now");
		activity.themeOption9.setBackgroundResource(R.drawable.not_applied);
		activity.themeLabel10.setText("Apply Now");
		activity.themeOption10.setBackgroundResource(R.drawable.not_applied);
		activity.themeLabel11.setText("Apply Now");
		activity.themeOption11.setBackgroundResource(R.drawable.not_applied);
		activity.themeLabel12.setText("Apply Now");
		activity.themeOption12.setBackgroundResource(R.drawable.not_applied);
		activity.themeLabel13.setText("Apply Now");
		activity.themeOption13.setBackgroundResource(R.drawable.not_applied);
		activity.themeLabel14.setText("Apply");
		activity.themeOption14.setBackgroundResource(R.drawable.applied);
		activity.themeLabel15.setText("Apply Now");
		activity.themeOption15.setBackgroundResource(R.drawable.not_applied);
		activity.themeLabel16.setText("Apply Now");
		activity.themeOption16.setBackgroundResource(R.drawable.not_applied);
		Intent intent = new Intent(activity, FirstActivity.class);
		// If FirstActivity is already in the task, CLEAR_TOP removes the activities above it,
		// including this theme screen, so the back key does not lead back here.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		
	}

}
