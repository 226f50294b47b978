/*
 * Shows one of several bundled background images, downscaled and blurred, in the fragment's image
 * view. newInstance sets the slide position. Once the view exists, setImageBlur decodes the image
 * for that position, blurs it through AppUtils, caches it in a per-fragment list and displays it,
 * then advances the position.
 */
package master.dj.maktub.djnonstopmaster.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import master.dj.maktub.djnonstopmaster.R;
import master.dj.maktub.djnonstopmaster.utils.AppUtils;

public class SlideViewFragment extends Fragment {
    private ImageView mImvBg;
    /**
     * Slide position, expected to be in 0..5. Any other value matches no case, so the image is
     * left unset.
     */
    private int mIndex = 0;
    /**
     * Blurred bitmaps indexed by slide position. Because this is an instance field, it starts
     * empty for each new fragment.
     */
    private ArrayList<Bitmap> mListBlur = new ArrayList<Bitmap>();

    public static SlideViewFragment newInstance(int position) {
        SlideViewFragment fragment = new SlideViewFragment();
        // Set directly on the field rather than through arguments, so a fragment recreated by the
        // system starts at position 0.
        fragment.mIndex = position;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slide, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImvBg = (ImageView) view.findViewById(R.id.background);
        setImageBlur();
    }

    private void setImageBlur() {
        Bitmap bitmapResult = null;
        Bitmap bitmapSource = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes a copy scaled down by this sample size, which cuts memory use and the work left
        // for the blur.
        options.inSampleSize = 10;
        switch (mIndex) {
            case 0:
                // Reuses a cached bitmap only when the list is long enough and holds a non-null
                // entry at this position; otherwise the resource is decoded.
                if (mListBlur.size() > 0 && mListBlur.get(0) != null) {
                    bitmapResult = mListBlur.get(0);
                } else {
                    bitmapSource = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_one, options);
                }
                break;
            case 1:
                if (mListBlur.size() > 1 && mListBlur.get(1) != null) {
                    bitmapResult = mListBlur.get(1);
                } else {
                    bitmapSource = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_two, options);
                }
                break;
            case 2:
                if (mListBlur.size() > 2 && mListBlur.get(2) != null) {
                    bitmapResult = mListBlur.get(2);
                } else {
                    bitmapSource = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_three, options);
                }
                break;
            case 3:
                if (mListBlur.size() > 3 && mListBlur.get(3) != null) {
                    bitmapResult = mListBlur.get(3);
                } else {
                    bitmapSource = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_four, options);
                }
                break;
            case 4:
                if (mListBlur.size() > 4 && mListBlur.get(4) != null) {
                    bitmapResult = mListBlur.get(4);
                } else {
                    bitmapSource = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_one, options);
                }
                break;
            case 5:
                if (mListBlur.size() > 5 && mListBlur.get(5) != null) {
                    bitmapResult = mListBlur.get(5);
                } else {
                    bitmapSource = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_default, options);
                }
                break;
        }
        if (bitmapSource != null) {
            bitmapResult = AppUtils.blur(bitmapSource, getActivity());
            try {
                // Inserting at mIndex requires mIndex <= size. For example, position 3 with an
                // empty list throws; the exception is only logged, and the bitmap is still shown
                // but not cached.
                mListBlur.add(mIndex, bitmapResult);

            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }
        if (bitmapResult != null) {
            mImvBg.setImageBitmap(bitmapResult);
        }
        // Advances the position for the next call, so 5 wraps around to 0.
        mIndex++;
        if (mIndex > 5) {
            mIndex = 0;
        }
    }
}
