/*
 * Handles the popup menu choices for one folder row, reading the folder through the item
 * listener's adapter and stored position. A delete choice builds a confirmation dialog, with
 * ShareConfirmListener on OK and CancelDialogListener on cancel. A details choice fills a dialog
 * with the folder's name, path, file count and total size, and CloseDetailsListener closes it.
 * Each dialog layout is inflated fresh and also stored in the adapter's dialogView.
 */
package listmenu;

import best.app.tool.videoplayer.R;
import best.app.tool.videoplayer.other.SizeFormatter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import java.util.Locale;

class FolderMenuListener implements PopupMenu.OnMenuItemClickListener {

    final FolderItemListener itemListener;

    FolderMenuListener(FolderItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menuDelete) {
            // The layout is inflated with a null parent because it becomes the Dialog's content
            // view, not a child of an existing view.
            this.itemListener.adapter.dialogView = LayoutInflater.from(this.itemListener.adapter.context).inflate(R.layout.dialog_delete, null);
            TextView message = this.itemListener.adapter.dialogView.findViewById(R.id.dialogMessage);
            TextView title = this.itemListener.adapter.dialogView.findViewById(R.id.dialogTitle);
            title.setText(this.itemListener.adapter.context.getResources().getString(R.string.delete_title));
            message.setText(this.itemListener.adapter.context.getResources().getString(R.string.delete_message));
            Button delete = this.itemListener.adapter.dialogView.findViewById(R.id.dialogOk);
            Button cancel = this.itemListener.adapter.dialogView.findViewById(R.id.dialogCancel);
            Dialog dialog = new Dialog(this.itemListener.adapter.context);
            dialog.setContentView(this.itemListener.adapter.dialogView);
            dialog.show();
            delete.setOnClickListener(new ShareConfirmListener(this, dialog));
            cancel.setOnClickListener(new CancelDialogListener(this, dialog));
        }
        // This is a separate if, not else-if, but the two menu ids differ, so at most one branch
        // runs for a given item.
        if (item.getItemId() == R.id.menuDetails) {
            this.itemListener.adapter.dialogView = LayoutInflater.from(this.itemListener.adapter.context).inflate(R.layout.dialog_folder_details, null);
            TextView path = this.itemListener.adapter.dialogView.findViewById(R.id.folderPath);
            TextView count = this.itemListener.adapter.dialogView.findViewById(R.id.folderFiles);
            TextView size = this.itemListener.adapter.dialogView.findViewById(R.id.folderSize);
            Button ok = this.itemListener.adapter.dialogView.findViewById(R.id.dialogOk);
            TextView name = this.itemListener.adapter.dialogView.findViewById(R.id.folderName);
            name.setText(this.itemListener.adapter.folders.get(this.itemListener.position).getName());
            path.setText(this.itemListener.adapter.folders.get(this.itemListener.position).getPath());
            // The count is formatted with Locale.US so the digits come out as ASCII whatever the
            // device locale; for example, 12 becomes "12".
            count.setText(String.format(Locale.US, "%d", this.itemListener.adapter.folders.get(this.itemListener.position).getFileCount()));
            // The folder's total byte count is passed to SizeFormatter.format together with the
            // false flag, and the result is shown as is.
            size.setText(SizeFormatter.format(this.itemListener.adapter.folders.get(this.itemListener.position).getTotalBytes(), false));
            Dialog dialog = new Dialog(this.itemListener.adapter.context);
            dialog.setContentView(this.itemListener.adapter.dialogView);
            dialog.show();
            ok.setOnClickListener(new CloseDetailsListener(this, dialog));
        }
        // Returning true marks the click as handled for every item, including ids that neither
        // branch matches.
        return true;
    }
}
