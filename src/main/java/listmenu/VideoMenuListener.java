package listmenu;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

/**
 * Uses the same two menu ids as FolderMenuListener. Here confirmation goes to
 * DeleteConfirmListener, and the info dialog uses its own layout with video fields.
 */
class VideoMenuListener implements PopupMenu.OnMenuItemClickListener {

    final VideoItemListener itemListener;

    VideoMenuListener(VideoItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Both ids are checked with separate ifs, and a click matches at most one.
        if (item.getItemId() == 2131230960) {
            // Overwrites adapter.dialogView. The buttons below must come from this same view.
            this.itemListener.adapter.dialogView = LayoutInflater.from(this.itemListener.adapter.context).inflate(2131427397, null);
            TextView textView1 = (TextView) this.itemListener.adapter.dialogView.findViewById(2131230962);
            TextView textView2 = (TextView) this.itemListener.adapter.dialogView.findViewById(2131231086);
            textView2.setText(this.itemListener.adapter.context.getResources().getString(2131689517));
            textView1.setText(this.itemListener.adapter.context.getResources().getString(2131689537));
            Button delete = (Button) this.itemListener.adapter.dialogView.findViewById(2131230812);
            Button cancel = (Button) this.itemListener.adapter.dialogView.findViewById(2131230811);
            Dialog dialog = new Dialog(this.itemListener.adapter.context);
            dialog.setContentView(this.itemListener.adapter.dialogView);
            dialog.show();
            // Listeners are attached after show(). Clicks arrive later on the main thread, so none
            // are lost.
            delete.setOnClickListener(new DeleteConfirmListener(this, dialog));
            cancel.setOnClickListener(new CancelDeleteListener(this, dialog));
        }
        if (item.getItemId() == 2131230961) {
            this.itemListener.adapter.dialogView = LayoutInflater.from(this.itemListener.adapter.context).inflate(2131427399, null);
            TextView path = (TextView) this.itemListener.adapter.dialogView.findViewById(2131231148);
            TextView count = (TextView) this.itemListener.adapter.dialogView.findViewById(2131231149);
            TextView size = (TextView) this.itemListener.adapter.dialogView.findViewById(2131231144);
            TextView date = (TextView) this.itemListener.adapter.dialogView.findViewById(2131231147);
            TextView dateView = (TextView) this.itemListener.adapter.dialogView.findViewById(2131231150);
            TextView duration = (TextView) this.itemListener.adapter.dialogView.findViewById(2131231145);
            TextView mime = (TextView) this.itemListener.adapter.dialogView.findViewById(2131231151);
            Button ok = (Button) this.itemListener.adapter.dialogView.findViewById(2131230812);
            TextView textView1 = (TextView) this.itemListener.adapter.dialogView.findViewById(2131231152);
            // Every field reads the item at the bound position. The list must still hold it, or
            // get throws IndexOutOfBoundsException.
            textView1.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getTitle());
            path.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getLocation());
            count.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getPath());
            size.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getSize());
            date.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getDateModified());
            dateView.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getDate());
            duration.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getDuration());
            mime.setText(this.itemListener.adapter.videos.get(this.itemListener.position).getMimeType());
            Dialog dialog = new Dialog(this.itemListener.adapter.context);
            dialog.setContentView(this.itemListener.adapter.dialogView);
            dialog.show();
            ok.setOnClickListener(new CloseInfoListener(this, dialog));
        }
        // Returning true marks any item, matched or not, as handled.
        return true;
    }
}
