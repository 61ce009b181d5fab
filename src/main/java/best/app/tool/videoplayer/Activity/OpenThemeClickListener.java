/*
 * Click handler on FirstActivity that opens Theme_Activity, where one of the theme options can be
 * applied.
 */
package best.app.tool.videoplayer.Activity;

import android.content.Intent;
import android.view.View;

class OpenThemeClickListener implements View.OnClickListener{
	final FirstActivity activity;
	OpenThemeClickListener(FirstActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, Theme_Activity.class));

	}
}
