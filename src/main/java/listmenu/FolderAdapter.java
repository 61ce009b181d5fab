/*
 * Shows a list of folders in a RecyclerView, one row per entry with its name, a file count and a
 * menu button. Each bind attaches a FolderItemListener holding the row's position. That listener,
 * its popup menu and the dialogs it opens all reach back into this adapter's context, folders list
 * and dialogView. removeItem drops a row after a delete so the list and the displayed rows stay in
 * step.
 */
package listmenu;

import best.app.tool.videoplayer.R;

import model.VideoItem;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter < FolderAdapter.FolderViewHolder > {

    /**
     * Row positions marked true get showSelected on bind; any position absent from this array
     * reads as false and gets showNormal.
     */
    private SparseBooleanArray selected = new SparseBooleanArray();
    /**
     * Holds the most recently inflated dialog layout; each menu action in FolderMenuListener
     * replaces it.
     */
    View dialogView;
    Context context;
    List < VideoItem > folders;

    public FolderAdapter(Context context, List < VideoItem > folderList) {
        this.context = context;
        this.folders = folderList;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        VideoItem folder = folders.get(position);
        holder.title.setText(folder.getName());
        // The count text is getFileCount followed by " Files", for example 3 gives "3 Files".
        holder.count.setText(folder.getFileCount() + " Files");

        if (selected.get(position, false)) {
            holder.showSelected();
        } else {
            holder.showNormal();
        }

        // The position is captured by value at bind time, and the menu actions later index folders
        // with it.
        holder.menuButton.setOnClickListener(new FolderItemListener(this, position));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        TextView title;
        TextView count;
        ImageView menuButton;

        FolderViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.folderCard);
            title = itemView.findViewById(R.id.folderTitle);
            count = itemView.findViewById(R.id.folderCount);
            menuButton = itemView.findViewById(R.id.menuButton);
        }

        public void showSelected() {

        }

        public void showNormal() {

        }
    }

    public void removeItem(int position) {
        // remove(int) shifts later elements down one index; position must be within 0 to size-1 or
        // the list throws.
        this.folders.remove(position);
        notifyItemRemoved(position);
        // rebind the following rows so their click listeners get the shifted positions
        notifyItemRangeChanged(position, this.folders.size() - position);
    }

}
