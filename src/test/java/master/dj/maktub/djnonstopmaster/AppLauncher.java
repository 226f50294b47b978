/*
 * Runs the app once under Robolectric and prints what its main screen shows, as a text snapshot
 * rather than a check.
 */
package master.dj.maktub.djnonstopmaster;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import master.dj.maktub.djnonstopmaster.activity.MainContainerActivity;

/** The README's start command: starts the app in its host against the stub music server and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends AppRun {

    @Test
    public void start() throws Exception {
        MainContainerActivity activity = launch();
        MainMasterFragment fragment = fragment(activity);
        // Waits until the song list has rows and the stub has received at least one playback
        // report, so the output is taken after playback has been reported.
        idleUntil(() -> count(activity) > 0 && !mServer.getReports().isEmpty());

        RecyclerView list = songs(activity);
        System.out.println("== " + text(fragment.getView(), R.id.tv_title) + " (music server " + mServer.getUrl() + ")");
        // Only the rows the list has laid out are printed; the item count below covers the whole
        // first page.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(text(list.getChildAt(i), R.id.tv_position) + "  " + text(list.getChildAt(i), R.id.tv_name_song));
        }
        System.out.println("... " + list.getAdapter().getItemCount() + " songs on the first page");
        System.out.println("player: " + playerTitle(activity) + (player(activity).isPlaying() ? " (playing)" : " (stopped)"));
        System.out.println("server reports: " + mServer.getReports());
    }
}
