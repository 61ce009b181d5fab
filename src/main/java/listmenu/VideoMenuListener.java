/*
 * Handles the popup menu choices for one video row, reading the video from the adapter at the
 * position its VideoItemListener stored. A delete choice shows a confirmation dialog:
 * DeleteConfirmListener on OK does the removal, and CancelDeleteListener on cancel only closes it.
 * A details choice fills a dialog with the video's title, folder, path, size, modified date, date,
 * duration and MIME type, and CloseInfoListener closes it. The inflated layout is also kept in the
 * adapter's dialogView.
 */
package listmenu;

import best.app.tool.videoplayer.R;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

class VideoMenuListener implements PopupMenu.OnMenuItemClickListener {

    final VideoItemListener itemListener;

    VideoMenuListener(VideoItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menuDelete) {
            // The title and message come from the same string resources and dialog_delete layout
            // that the folder delete dialog uses.
            this.itemListener.adapter.dialogView = LayoutInflater.from(this.itemListener.adapter.context).inflate(R.layout.dialog_delete, null);
            TextView message = this.itemListener.adapter.dialogView.findViewById(R.id.dialogMessage);
            TextView title = this.itemListener.adapter.dialogView.findViewById(R.id.dialogTitle);
            title.setText(this.itemListener.adapter.context.getResources().getString(R.string.delete_title));
            message.setText(this.itemListener.adapter.context.getResources().getString(R.string.delete_message));
            Button delete = this.itemListener.adapter.dialogView.findViewById(R.id.dialogOk);
            Button cancel = this.itemListener.adapter.dialogView.findViewById(R.id.dialogCancel);
            // A plain Dialog is built on the adapter's context, so that context must be one that
            // can host a window, such as an Activity.
            Dialog dialog = new Dialog(this.itemListener.adapter.context);
            dialog.setContentView(this.itemListener.adapter.dialogView);
            dialog.show();
            delete.setOnClickListener(new DeleteConfirmListener(this, dialog));
            cancel.setOnClickListener(new CancelDeleteListener(this, dialog));
        }
        // The two menu ids are distinct, so these two ifs are exclusive and at most one dialog
        // opens per click.
        if (item.getItemId() == R.id.menuDetails) {
            this.itemListener.adapter.dialogView = LayoutInflater.from(this.itemListener.adapter.context).inflate(R.layout.dialog_video_info, null);
            TextView folder = this.itemListener.adapter.dialogView.findViewById(R.id.infoFolder);
            TextView path = this.itemListener.adapter.dialogView.findViewById(R.id.infoPath);
            TextView size = this.itemListener.adapter.dialogView.findViewById(R.id.infoSize);
            TextView modified = this.itemListener.adapter.dialogView.findViewById(R.id.infoModified);
            TextView date = this.itemListener.adapter.dialogView.findViewById(R.id.infoDate);
            TextView duration = this.itemListener.adapter.dialogView.findViewById(R.id.infoDuration);
            TextView mime = this.itemListener.adapter.dialogView.findViewById(R.id.infoType);
            Button ok = this.itemListener.adapter.dialogView.findViewById(R.id.dialogOk);
            TextView title = this.itemListener.adapter.dialogView.findViewById(R.id.infoTitle);
            // Every field re-reads videos.get(position) and sets the VideoItem2 getter's result as
            // text unchanged, so size and dates show however the model formats them.
            title.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getTitle());
            folder.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getLocation());
            path.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getPath());
            size.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getSize());
            modified.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getDateModified());
            date.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getDate());
            duration.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getDuration());
            mime.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getMimeType());
            Dialog dialog = new Dialog(this.itemListener.adapter.context);
            dialog.setContentView(this.itemListener.adapter.dialogView);
            dialog.show();
            ok.setOnClickListener(new CloseInfoListener(this, dialog));
        }
        // true is returned for every item, so the popup treats all clicks as handled even when
        // neither id matches.
        return true;
    }
}
