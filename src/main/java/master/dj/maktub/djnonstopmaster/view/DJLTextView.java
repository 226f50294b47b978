/*
 * Sets the sans-serif-light typeface on creation, so layout inflation, which calls this
 * two-argument constructor, applies it to each instance declared in XML.
 */
package master.dj.maktub.djnonstopmaster.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

// the app's light text style
public class DJLTextView extends TextView {

    public DJLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
