package master.dj.maktub.djnonstopmaster;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import master.dj.maktub.djnonstopmaster.activity.MainContainerActivity;
import musicserver.MusicServer;

/** The README's start command: starts the app in its host against the stub music server and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        MusicServer server = AppRun.startServer();
        MainContainerActivity activity = AppRun.launch();
        MainMasterFragment fragment = AppRun.fragment(activity);
        AppRun.idleUntil(() -> AppRun.songs(activity).getAdapter().getItemCount() > 0 && !server.getReports().isEmpty());

        RecyclerView list = AppRun.songs(activity);
        System.out.println("== " + text(fragment.getView(), R.id.tv_title) + " (music server " + server.getUrl() + ")");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(text(list.getChildAt(i), R.id.tv_position) + "  " + text(list.getChildAt(i), R.id.tv_name_song));
        }
        System.out.println("... " + list.getAdapter().getItemCount() + " songs on the first page");
        MediaPlayer player = ReflectionHelpers.getField(fragment, "mMediaPlayer");
        System.out.println("player: " + ReflectionHelpers.<TextView>getField(fragment, "mTvNameSong").getText()
                + (player.isPlaying() ? " (playing)" : " (stopped)"));
        System.out.println("server reports: " + server.getReports());
        server.stop();
    }
}
