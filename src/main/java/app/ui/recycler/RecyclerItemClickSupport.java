/*
 * Routes taps on a RecyclerView's rows to a single OnItemClickListener. The support object
 * registers a child-attach listener that gives every attached item view one shared click listener.
 * That listener looks up the row's adapter position and forwards the tap. The listener can be set
 * or replaced at any time, and taps made while it is null are ignored.
 */
package app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps on a RecyclerView's item views. get attaches one instance per RecyclerView, kept
 * in the view's tag, which sets a click listener on each item view as it is attached.
 */
public class RecyclerItemClickSupport {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View view);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(recyclerView,
                        recyclerView.getChildViewHolder(v).getAdapterPosition(), v);
            }
        }
    };

    private RecyclerItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // get finds this instance again through the tag, so the RecyclerView's tag must not be
        // used for anything else.
        recyclerView.setTag(this);
        recyclerView.addOnChildAttachStateChangeListener(
                new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(View view) {
                        // This runs on every attach, so recycled and new views alike get the
                        // listener. Detaching needs no undo because the listener only forwards
                        // taps.
                        view.setOnClickListener(clickListener);
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(View view) {
                    }
                });
    }

    public static RecyclerItemClickSupport get(RecyclerView recyclerView) {
        if (recyclerView.getTag() instanceof RecyclerItemClickSupport) {
            return (RecyclerItemClickSupport) recyclerView.getTag();
        }
        return new RecyclerItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
