/*
 * Resizes the surface by rewriting its layout params. adjustSize compares the area's and the
 * video's aspect ratios, fills one dimension of the area and scales the other, then centres the
 * view when its params are a FrameLayout's.
 */
package best.app.tool.videoplayer.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A SurfaceView that sizes itself to the video's aspect ratio inside a given area.
 */
public class ResizeSurfaceView extends SurfaceView {

    public ResizeSurfaceView(Context context) {
        super(context);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fits videoWidth x videoHeight into areaWidth x areaHeight, keeping the ratio, centred.
     */
    public void adjustSize(int areaWidth, int areaHeight, int videoWidth, int videoHeight) {
        // The view must already have layout params, that is, it must sit in a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        // Cross-multiplying in long compares the ratios without division or int overflow. For
        // example, a 1920x1080 area and a 640x480 video give 1920*480 > 1080*640, so the height is
        // 1080 and the width is 1080*640/480 = 1440.
        if ((long) areaWidth * videoHeight > (long) areaHeight * videoWidth) {
            // The area is wider than the video: full height, bars left and right.
            params.height = areaHeight;
            params.width = (int) ((long) areaHeight * videoWidth / videoHeight);
        } else {
            // The video is at least as wide as the area: it takes the full width and the height is
            // scaled. videoWidth and videoHeight must be nonzero for these divisions.
            params.width = areaWidth;
            params.height = (int) ((long) areaWidth * videoHeight / videoWidth);
        }
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        setLayoutParams(params);
    }
}
