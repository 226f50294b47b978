/*
 * Only the two-argument constructor exists, the one layout inflation calls, and it swaps in the
 * sans-serif-medium typeface.
 */
package master.dj.maktub.djnonstopmaster.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

// the app's regular text style
public class DJTextView extends TextView {

    public DJTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
