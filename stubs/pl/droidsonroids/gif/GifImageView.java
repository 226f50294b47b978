/*
 * Stand-in for android-gif-drawable's GifImageView: the served package decodes through an
 * Android-only native library that the JVM can't load. A plain ImageView (no animation).
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    /**
     * Only this constructor is given here, while the library class has more.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
