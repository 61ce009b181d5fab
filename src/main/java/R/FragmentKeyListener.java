/*
 * Returning true from onKey for every key code and action reports each key event as handled, so
 * the view's default key handling does not run.
 */
package R;

import android.view.KeyEvent;
import android.view.View;

class FragmentKeyListener implements View.OnKeyListener {
    final VideoListFragment fragment;

    FragmentKeyListener(VideoListFragment videoListFragment) {
        fragment = videoListFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return true;
    }
}
