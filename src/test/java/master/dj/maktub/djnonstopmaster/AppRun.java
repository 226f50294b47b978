/*
 * Base for the app-level tests: a stub music server starts before each test and stops after it,
 * the app's server URLs are pointed at it, and static helpers launch the main screen and read its
 * fragment, song list and player.
 */
package master.dj.maktub.djnonstopmaster;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import master.dj.maktub.djnonstopmaster.activity.MainContainerActivity;
import master.dj.maktub.djnonstopmaster.utils.AppConstants;
import musicserver.MusicServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its users start it, against the stub music server on 127.0.0.1. */
public class AppRun {
    /**
     * Duration in milliseconds that the shadow media player reports for every stub song.
     */
    public static final int SONG_MILLIS = 60000;

    protected MusicServer mServer;

    @Before
    public void startServer() throws IOException {
        mServer = new MusicServer(0);
        mServer.start();
        // These static URLs are overwritten before any activity launches, so every request the app
        // makes during the test reaches the stub.
        AppConstants.URL.URL_LIST_SOUND = mServer.getUrl() + "/index.php?";
        AppConstants.URL.URL_ERROR = mServer.getUrl() + "/index.php?nv=mobile&op=viewsound";
        for (String link : mServer.getLinks()) {
            // Registering each link with ShadowMediaPlayer gives the player a known duration and
            // no preparation delay when the app plays that link.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(SONG_MILLIS, 0));
        }
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    public static MainContainerActivity launch() {
        return Robolectric.buildActivity(MainContainerActivity.class).setup().get();
    }

    public static MainMasterFragment fragment(Activity activity) {
        return (MainMasterFragment) ((MainContainerActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static RecyclerView songs(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.list_cate);
    }

    public static MediaPlayer player(Activity activity) {
        // Reads the fragment's private field by name, so renaming mMediaPlayer or mTvNameSong in
        // the fragment breaks these helpers.
        return ReflectionHelpers.getField(fragment(activity), "mMediaPlayer");
    }

    /** the song in the player bar */
    public static String playerTitle(Activity activity) {
        return ReflectionHelpers.<TextView>getField(fragment(activity), "mTvNameSong").getText().toString();
    }

    public static int count(Activity activity) {
        return songs(activity).getAdapter().getItemCount();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** idles the main looper until done, for at most 10 s (replies come from loopj's threads) */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The do-while guarantees one check even after the deadline passes, and the 10 ms sleep
        // gives the HTTP threads time to post their replies between idles.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }
}
