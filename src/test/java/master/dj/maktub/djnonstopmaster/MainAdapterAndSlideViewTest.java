/*
 * Checks two views on a bare FragmentActivity: the song rows of MainAdapter, including how the
 * playing song is marked, and the background image of SlideViewFragment.
 */
package master.dj.maktub.djnonstopmaster;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import master.dj.maktub.djnonstopmaster.adapter.MainAdapter;
import master.dj.maktub.djnonstopmaster.fragment.SlideViewFragment;
import master.dj.maktub.djnonstopmaster.objects.MusicObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static master.dj.maktub.djnonstopmaster.AppRun.text;

@RunWith(RobolectricTestRunner.class)
public class MainAdapterAndSlideViewTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity.
     */
    private final FragmentActivity mActivity = Robolectric.setupActivity(FragmentActivity.class);

    @Test
    public void mainAdapterRowsShowSongAndThePlayingOne() throws Exception {
        ArrayList<MusicObject> songs = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Songs are built through MusicObject.parser, so this test also depends on the parser
            // accepting these keys.
            songs.add(MusicObject.parser(new JSONObject().put("id", "" + i).put("title", "Song " + i)
                    .put("link", "http://127.0.0.1/" + i + ".mp3").put("singer", "DJ " + i)));
        }
        songs.get(1).setPlaying(true);
        ListView list = new ListView(mActivity);
        list.setAdapter(new MainAdapter(mActivity, songs));

        // A null convertView makes the adapter inflate a fresh row; the first song is not playing,
        // so its position shows and the indicator is hidden.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Song 0", text(row, R.id.tv_name_song));
        assertEquals("DJ 0", text(row, R.id.tv_name_singer));
        assertEquals("0", text(row, R.id.tv_position));
        assertEquals(View.GONE, row.findViewById(R.id.indicator).getVisibility());
        // Passing the first row back checks recycling: the reused row must switch to the playing
        // layout, with the indicator shown and the position hidden.
        row = list.getAdapter().getView(1, row, list);
        assertEquals("Song 1", text(row, R.id.tv_name_song));
        assertEquals(View.VISIBLE, row.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_position).getVisibility());
    }

    @Test
    public void slideShowsBlurredBackground() {
        SlideViewFragment slide = SlideViewFragment.newInstance(1);
        // commitNow adds the fragment synchronously, so its view exists for the checks that
        // follow.
        mActivity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slide).commitNow();

        ImageView background = (ImageView) slide.getView().findViewById(R.id.background);
        assertTrue(background.getDrawable() instanceof BitmapDrawable);
        // The expected width of 8 pixels pins the size of the bitmap the fragment builds for slide
        // 1.
        assertEquals(8, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
    }
}
