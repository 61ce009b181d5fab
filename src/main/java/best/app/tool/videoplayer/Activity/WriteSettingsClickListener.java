/*
 * Dialog button handler for FirstActivity that opens the system screen where the user can allow
 * this package to modify system settings, then dismisses the dialog.
 */
package best.app.tool.videoplayer.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class WriteSettingsClickListener implements View.OnClickListener{

final FirstActivity activity;
final Dialog dialog;

 WriteSettingsClickListener(FirstActivity activity,Dialog dialog) {

  this.activity = activity;

  this.dialog = dialog;

 }
 @Override
 public void onClick(View v) {

  String packageName = activity.getPackageName();

  Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri
	.parse("package:" + packageName));

  intent.setData(Uri.parse("package:" + activity.getPackageName()));

  activity.startActivity(intent);

  dialog.dismiss();

 }
}
