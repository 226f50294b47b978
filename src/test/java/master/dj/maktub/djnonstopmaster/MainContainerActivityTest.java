/*
 * Drives the main screen end to end against the stub server: startup side effects, the menu
 * drawer, theme choice, the ad and rate-dialog cadence over eight songs, the double-back exit and
 * the daily notification. Each test launches a fresh activity through AppRun and waits with
 * idleUntil whenever a step depends on a network reply.
 */
package master.dj.maktub.djnonstopmaster;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import master.dj.maktub.djnonstopmaster.activity.ChangeBackgroundActivity;
import master.dj.maktub.djnonstopmaster.activity.MainContainerActivity;
import master.dj.maktub.djnonstopmaster.dialog.RateMeDialog;
import master.dj.maktub.djnonstopmaster.preference.PreferenceUtils;
import master.dj.maktub.djnonstopmaster.utils.AppConstants;
import musicserver.MusicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainContainerActivityTest extends AppRun {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Returns the alarm that launching the activity scheduled, as the shadow AlarmManager recorded
     * it.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void startShowsMenuAndMainScreenStoresFirstBootAndSetsAlarm() throws Exception {
        MainContainerActivity activity = launch();

        ListView menu = (ListView) activity.findViewById(R.id.left_drawer);
        // Nine drawer entries; the tests below rely on position 1 being a song category and
        // position 8 opening the theme screen.
        assertEquals(9, menu.getAdapter().getCount());
        assertNotNull(fragment(activity));
        assertEquals("first_new", PreferenceUtils.getInstance(mContext).getStringValues(AppConstants.PREFERENCE_KEY.IS_FIRST_BOOT));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm().interval);
        // Startup must also log the LoginApplication event under the AppEventsLogger tag.
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").toString().contains("LoginApplication"));
    }

    @Test
    public void menuOpensFromTitleAndItsEntrySwitchesTitleAndCategory() throws Exception {
        MainContainerActivity activity = launch();
        // Waits for the full first page so the category switch below starts from a loaded list.
        idleUntil(() -> count(activity) == MusicServer.PAGE_SIZE);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        activity.findViewById(R.id.tv_title).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Fifty 20 ms steps advance one second of looper time, and drawing the window at each step
        // lets the drawer's opening animation run to its end.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(1);
        // The chosen category's page holds three songs on the stub, so that count signals the new
        // list arrived.
        idleUntil(() -> count(activity) == 3);
        assertEquals(activity.getString(R.string.menu_nonstop), text(activity.findViewById(R.id.content_frame), R.id.tv_title));
        assertEquals("Saigon Nights", text(songs(activity).getChildAt(0), R.id.tv_name_song));
    }

    @Test
    public void chosenThemeIsSavedAndBecomesTheBackground() throws Exception {
        ActivityController<MainContainerActivity> main = Robolectric.buildActivity(MainContainerActivity.class).setup();
        shadowOf((ListView) main.get().findViewById(R.id.left_drawer)).performItemClick(8);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ChangeBackgroundActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing the main screen makes the resume at the end rerun its resume logic, which must
        // pick up the newly saved theme.
        main.pause();

        ListView themes = (ListView) Robolectric.buildActivity(ChangeBackgroundActivity.class, intent).setup().get().findViewById(R.id.lv_theme);
        // Clicking the image in row 2 picks the third theme, bg_two, through the adapter's
        // callback.
        themes.getAdapter().getView(2, null, themes).findViewById(R.id.imv_theme).performClick();
        PreferenceUtils preference = PreferenceUtils.getInstance(mContext);
        assertEquals(R.mipmap.bg_two, preference.getIntValues(AppConstants.PREFERENCE_KEY.SAVE_THEME_ID));
        assertEquals(2, preference.getIntValues(AppConstants.PREFERENCE_KEY.SAVE_THEME_POSITION));
        // Rows are rebuilt from the adapter after the click, so their labels show the refreshed
        // flags: row 2 is marked as set and row 0 has the default label.
        assertEquals(mContext.getString(R.string.txt_theme_set), text(themes.getAdapter().getView(2, null, themes), R.id.tv_set_background));
        assertEquals(mContext.getString(R.string.txt_set_background), text(themes.getAdapter().getView(0, null, themes), R.id.tv_set_background));

        main.resume();
        assertEquals(R.mipmap.bg_two, shadowOf(main.get().findViewById(R.id.imv_gif_bg).getBackground()).getCreatedFromResId());
    }

    private Dialog rateDialog(MainContainerActivity activity) {
        // Eight calls match the eighth song, the point where the dialog appeared in the song loop.
        for (int i = 0; i < 8; i++) {
            activity.callShowRateDialog();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void everyFifthSongShowsAdAndEighthOffersRateShareOrCancel() throws Exception {
        MainContainerActivity activity = launch();
        for (int song = 1; song <= 8; song++) {
            int played = song;
            // A song counts as played once the stub holds one report per song, so the loop
            // advances in step with playback.
            idleUntil(() -> mServer.getReports().size() == played);
            // The interstitial log appears from song 5 on and stays at one entry through song 8,
            // and only the eighth song shows RateMeDialog.
            assertEquals(song >= 5 ? 1 : 0, ShadowLog.getLogsForTag("InterstitialAd").size());
            assertEquals(song == 8, ShadowDialog.getLatestDialog() instanceof RateMeDialog);
            activity.findViewById(R.id.imv_next).performClick();
        }

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The OK button opens the store page through the market: URI for this package.
        assertEquals("market://details?id=master.dj.maktub.djnonstopmaster", rate.getDataString());

        rateDialog(activity).findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=master.dj.maktub.djnonstopmaster"));

        // Each button is tried on its own dialog, raised again by rateDialog.
        Dialog dialog = rateDialog(activity);
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog; no activity is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        MainContainerActivity activity = launch();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.msg_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s lets the first press expire, so the second press only warns again and the
        // third, right after it, exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dailyAlarmPostsNotificationOpeningTheApp() throws Exception {
        launch();

        // Firing the alarm's PendingIntent delivers the broadcast to AlarmReceiver, and idling the
        // looper lets it run before the notification is read.
        alarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's tap target must open the main screen.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainContainerActivity.class.getName(), open.getComponent().getClassName());
    }
}
