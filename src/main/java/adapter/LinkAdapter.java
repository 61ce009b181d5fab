/*
 * Binds a list of AppEntry items to grid cells inflated from link_item. Each cell shows the
 * entry's name and the icon Glide loads from the icon link. Its holder handles a tap by sending an
 * ACTION_VIEW intent for the entry's link to whichever app accepts it.
 */
package adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import best.app.tool.videoplayer.R;
import model.AppEntry;

/**
 * The app-link grid: one cell (icon and name) per app; a tap opens the app's link.
 */
public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.LinkViewHolder> {
    Context context;
    /**
     * The list is read both at bind time and at tap time, so a change to it needs a matching
     * notify call on this adapter.
     */
    ArrayList<AppEntry> entries;

    public LinkAdapter(Context context, ArrayList<AppEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_item, parent, false);
        return new LinkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LinkViewHolder holder, int position) {
        AppEntry entry = entries.get(position);
        holder.name.setText(entry.getName());
        // Glide replaces any earlier load into the same ImageView, so a recycled cell shows this
        // entry's icon and not a late one for the old entry.
        Glide.with(context).load(entry.getIconLink()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    class LinkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView name;

        LinkViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.link_icon);
            name = itemView.findViewById(R.id.link_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so the link matches the entry currently bound to
            // this cell even after recycling.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entries.get(getAdapterPosition()).getLink()));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
