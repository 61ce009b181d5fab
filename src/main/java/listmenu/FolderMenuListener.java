package listmenu;

import best.app.tool.videoplayer.other.SizeFormatter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import java.util.Locale;

/**
 * Handles the folder popup. The first item id opens a confirmation dialog wired to
 * ShareConfirmListener, and the second opens a details dialog.
 */
class FolderMenuListener implements PopupMenu.OnMenuItemClickListener {

    final FolderItemListener itemListener;

    FolderMenuListener(FolderItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 2131230960) {
            // The inflated view replaces any earlier one in adapter.dialogView. The buttons below
            // are looked up in this view.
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
            // Click listeners are set after show(). Clicks are delivered later on the main thread,
            // so none are missed.
            delete.setOnClickListener(new ShareConfirmListener(this, dialog));
            cancel.setOnClickListener(new CancelDialogListener(this, dialog));
        }
        if (item.getItemId() == 2131230961) {
            this.itemListener.adapter.dialogView = LayoutInflater.from(this.itemListener.adapter.context).inflate(2131427398, null);
            TextView path = (TextView) this.itemListener.adapter.dialogView.findViewById(2131230870);
            TextView count = (TextView) this.itemListener.adapter.dialogView.findViewById(2131231093);
            TextView size = (TextView) this.itemListener.adapter.dialogView.findViewById(2131231042);
            Button ok = (Button) this.itemListener.adapter.dialogView.findViewById(2131230812);
            TextView textView1 = (TextView) this.itemListener.adapter.dialogView.findViewById(2131230869);
            textView1.setText(this.itemListener.adapter.folders.get(this.itemListener.position).getPath());
            path.setText(this.itemListener.adapter.folders.get(this.itemListener.position).getTitle());
            // Locale.US keeps the count in ASCII digits whatever the device locale.
            count.setText(String.format(Locale.US, "%d", this.itemListener.adapter.folders.get(this.itemListener.position).getPlayCount()));
            size.setText(SizeFormatter.format(this.itemListener.adapter.folders.get(this.itemListener.position).getTotalBytes(), false));
            Dialog dialog = new Dialog(this.itemListener.adapter.context);
            dialog.setContentView(this.itemListener.adapter.dialogView);
            dialog.show();
            ok.setOnClickListener(new CloseDetailsListener(this, dialog));
        }
        // Returns true for every item, so unmatched ids are also treated as handled.
        return true;
    }
}
