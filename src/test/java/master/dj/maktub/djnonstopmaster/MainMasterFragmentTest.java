/*
 * Drives the music app's main screen end to end under Robolectric, with a local MusicServer
 * supplying song pages and collecting play reports. Each test launches MainContainerActivity and
 * then runs the main looper through idleUntil until the screen reaches an expected state, because
 * list loading and playback finish asynchronously. Some tests swap the static
 * AppConstants.URL.URL_LIST_SOUND for a path the server does not serve, so list requests fail, and
 * then put the saved value back. Because that field is static and outlives a test, each test that
 * changes it restores it.
 */
package master.dj.maktub.djnonstopmaster;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileNotFoundException;
import java.time.Duration;

import master.dj.maktub.djnonstopmaster.activity.MainContainerActivity;
import master.dj.maktub.djnonstopmaster.dialog.ConfirmDialog;
import master.dj.maktub.djnonstopmaster.dialog.NotificationDialog;
import master.dj.maktub.djnonstopmaster.utils.AppConstants;
import musicserver.MusicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMasterFragmentTest extends AppRun {
    private MainContainerActivity mActivity;

    /**
     * Brings the screen to its settled start state: a full first page in the list and the first
     * song playing. Most tests run this before acting.
     */
    private void launchAndPlay() throws InterruptedException {
        mActivity = launch();
        idleUntil(() -> count(mActivity) == MusicServer.PAGE_SIZE && player(mActivity).isPlaying());
    }

    private void waitForSong(String title) throws InterruptedException {
        idleUntil(() -> player(mActivity).isPlaying() && playerTitle(mActivity).equals(title));
    }

    /**
     * Returns the resource id that the ImageView's current drawable was created from, through its
     * Robolectric shadow, so a button's state can be compared with R.mipmap ids.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) mActivity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
    }

    @Test
    public void firstPageOfCategoryIsListedAndFirstSongPlays() throws Exception {
        mActivity = launch();
        // Also waits for a report to reach the server, since the play report arrives after
        // playback has started.
        idleUntil(() -> count(mActivity) == MusicServer.PAGE_SIZE && !mServer.getReports().isEmpty());

        RecyclerView list = songs(mActivity);
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("1", text(row, R.id.tv_position));
        assertEquals("Nonstop Neon Nights", text(row, R.id.tv_name_song));
        assertTrue(player(mActivity).isPlaying());
        assertEquals("Nonstop Bay Len", playerTitle(mActivity));
        // Reports are "id status" strings, so this expects the first song to be reported under id
        // 1 as a success.
        assertEquals("1 success", mServer.getReports().get(0));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilNoneIsLeftAndAFailedPageOnTheNextScroll() throws Exception {
        launchAndPlay();
        RecyclerView list = songs(mActivity);
        String url = AppConstants.URL.URL_LIST_SOUND;
        // The server answers only /index.php, so this path gets a 404 and the next page request
        // fails.
        AppConstants.URL.URL_LIST_SOUND = mServer.getUrl() + "/missing.php?";
        int[] loadingRows = {0};
        // Counts the rows inserted after the first page, so the test can see that the failed
        // request inserted exactly one row.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                loadingRows[0] += itemCount;
            }
        });

        list.scrollToPosition(MusicServer.PAGE_SIZE - 1);
        // One inserted row while count() stays at PAGE_SIZE shows that the failed load added no
        // songs.
        idleUntil(() -> loadingRows[0] == 1 && count(mActivity) == MusicServer.PAGE_SIZE);
        AppConstants.URL.URL_LIST_SOUND = url;
        // Scrolling back by one pixel starts another load, which now succeeds with the restored
        // URL.
        list.scrollBy(0, -1);
        // 25 = 20 + 5. Page 2 returns only the remaining 5 songs, and the server then sends
        // next_page 0.
        idleUntil(() -> count(mActivity) == 25);
        list.scrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idle();
        // With next_page at 0, scrolling to the end must not start another request, so the count
        // stays at 25.
        assertEquals(25, count(mActivity));
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        launchAndPlay();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) mActivity.findViewById(R.id.swipeRefreshLayout);

        // Calls the private listener field directly, so no swipe gesture has to be simulated.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The list is cleared right away, before the reload brings the first page back.
        assertEquals(0, count(mActivity));
        idleUntil(() -> count(mActivity) == MusicServer.PAGE_SIZE);
    }

    @Test
    public void tappedSongPlaysAndCompletionMovesToTheNext() throws Exception {
        launchAndPlay();
        RecyclerView list = songs(mActivity);
        View row = list.getLayoutManager().findViewByPosition(2);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();

        // A real down/up pair at the centre of row 2, sent through the RecyclerView, follows the
        // same touch path as a user's tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitForSong("Nonstop Deep Drop");
        // The row is looked up again because the list may have rebound its views after the song
        // changed.
        row = list.getLayoutManager().findViewByPosition(2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.indicator).getVisibility());

        // Moves the looper clock forward by a full song length so the shadow player reaches
        // completion and the app moves on to the following song.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MILLIS));
        waitForSong("Nonstop Bass Line");
    }

    @Test
    public void controlsPlayPauseSkipLoopAndMute() throws Exception {
        launchAndPlay();
        AudioManager audio = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);

        click(R.id.imv_play);
        assertFalse(player(mActivity).isPlaying());
        // In this app the play button shows ic_pause while playback is paused and ic_play while it
        // plays.
        assertEquals(R.mipmap.ic_pause, icon(R.id.imv_play));
        click(R.id.imv_play);
        assertTrue(player(mActivity).isPlaying());
        assertEquals(R.mipmap.ic_play, icon(R.id.imv_play));

        click(R.id.imv_next);
        waitForSong("Nonstop Neon Nights");
        click(R.id.imv_back);
        waitForSong("Nonstop Bay Len");

        click(R.id.imv_loop);
        assertTrue(player(mActivity).isLooping());
        assertEquals(R.mipmap.ic_loop_choice, icon(R.id.imv_loop));
        click(R.id.imv_loop);
        assertFalse(player(mActivity).isLooping());
        assertEquals(R.mipmap.ic_loop_normal, icon(R.id.imv_loop));

        click(R.id.imv_volume);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.mipmap.ic_volume_off, icon(R.id.imv_volume));
        click(R.id.imv_volume);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.mipmap.ic_volume_normal, icon(R.id.imv_volume));
    }

    @Test
    public void serverFailureShowsErrorPanelAndDialogThatRetriesOrFinishes() throws Exception {
        String url = AppConstants.URL.URL_LIST_SOUND;
        AppConstants.URL.URL_LIST_SOUND = mServer.getUrl() + "/missing.php?";
        mActivity = launch();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.rl_error).getVisibility());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.tv_error).getVisibility());

        first.findViewById(R.id.tv_ok).performClick();
        // The OK button retries while the URL still fails, so a new confirm dialog replaces the
        // first one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != first);
        AppConstants.URL.URL_LIST_SOUND = url;
        // After the URL is restored, the error panel's retry button loads the list successfully.
        click(R.id.imv_error);
        idleUntil(() -> count(mActivity) == MusicServer.PAGE_SIZE);
        assertEquals(View.GONE, mActivity.findViewById(R.id.rl_error).getVisibility());

        // The dialog still showing is the second one; its cancel button closes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void noNetworkAtStartShowsNoticeAndClosingItFinishes() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the notice has to appear during launch. No idling happens before
        // the dialog is checked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        mActivity = launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotificationDialog);
        dialog.findViewById(R.id.tv_ok).performClick();
        idleUntil(() -> mActivity.isFinishing());
    }

    @Test
    public void playerErrorOrMissingFileIsReportedAndTheNextSongPlays() throws Exception {
        // Media info with a length of SONG_MILLIS and no preparation delay. The error scheduled at
        // 10 ms is tied to the first link before launch, so it applies when the first song is
        // loaded.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(SONG_MILLIS, 0);
        info.scheduleErrorAtOffset(10, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mServer.getLinks().get(0)), info);
        launchAndPlay();

        // Advances playback by exactly the 10 ms offset so the scheduled error fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        idleUntil(() -> mServer.getReports().contains("1 error"));
        waitForSong("Nonstop Neon Nights");

        // Setting the third link's data source now throws. Skipping from the second song must
        // report id 3 as an error and go on to the fourth song.
        ShadowMediaPlayer.addException(DataSource.toDataSource(mServer.getLinks().get(2)), new FileNotFoundException());
        click(R.id.imv_next);
        idleUntil(() -> mServer.getReports().contains("3 error"));
        waitForSong("Nonstop Bass Line");
        click(R.id.imv_next);
        waitForSong("Nonstop Summer Wave");
    }
}
