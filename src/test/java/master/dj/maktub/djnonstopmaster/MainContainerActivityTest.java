package master.dj.maktub.djnonstopmaster;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import master.dj.maktub.djnonstopmaster.activity.MainContainerActivity;
import master.dj.maktub.djnonstopmaster.preference.PreferenceUtils;
import master.dj.maktub.djnonstopmaster.utils.AppConstants;
import musicserver.MusicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainContainerActivityTest {
    private MusicServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.startServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void startShowsMenuAndMainScreenAndSetsAlarmOnce() throws Exception {
        MainContainerActivity activity = AppRun.launch();
        Context context = RuntimeEnvironment.getApplication();

        ListView menu = (ListView) activity.findViewById(R.id.left_drawer);
        assertEquals(9, menu.getAdapter().getCount());
        assertNotNull(AppRun.fragment(activity));
        assertEquals("first_new", PreferenceUtils.getInstance(context).getStringValues(AppConstants.PREFERENCE_KEY.IS_FIRST_BOOT));
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarm).getNextScheduledAlarm());
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").toString().contains("LoginApplication"));
        AppRun.idleUntil(() -> AppRun.songs(activity).getAdapter().getItemCount() == MusicServer.PAGE_SIZE);
    }
}
