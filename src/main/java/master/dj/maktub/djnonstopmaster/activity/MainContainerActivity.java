/*
 * Hosts the app's main screen: a left navigation drawer listing nine fixed menu entries above a
 * content frame that holds one MainMasterFragment. initMenu fills mListMenu before the drawer
 * adapter and the first fragment read it, and entry 0 (the home entry) seeds that fragment. A
 * drawer tap closes the drawer and hands the entry to goAction, which reaches the rest of the app
 * only through broadcasts: a title update, and a menu-change message when the chosen content type
 * differs from mCurrentMenu. The activity also schedules a daily alarm on first launch, counts
 * calls to show a rating dialog, and needs two back presses to exit.
 */
package master.dj.maktub.djnonstopmaster.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

import master.dj.maktub.djnonstopmaster.MainMasterFragment;
import master.dj.maktub.djnonstopmaster.R;
import master.dj.maktub.djnonstopmaster.adapter.MenuAdapter;
import master.dj.maktub.djnonstopmaster.dialog.RateMeDialog;
import master.dj.maktub.djnonstopmaster.objects.MenuObject;
import master.dj.maktub.djnonstopmaster.preference.PreferenceUtils;
import master.dj.maktub.djnonstopmaster.utils.ActivityBase;
import master.dj.maktub.djnonstopmaster.utils.AlarmManagerUtils;
import master.dj.maktub.djnonstopmaster.utils.AppConstants;
import master.dj.maktub.djnonstopmaster.utils.AppUtils;

public class MainContainerActivity extends ActivityBase {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private ArrayList<MenuObject> mListMenu = new ArrayList<>();
    private MenuAdapter mAdapterMenu;
    /**
     * Content type now on show. It starts at HOME to match the fragment built from entry 0, so
     * tapping the home entry first sends no menu-change broadcast.
     */
    private int mCurrentMenu = AppConstants.TYPE_ICON.HOME;
    /**
     * True for two seconds after a first back press. A second press inside that window exits.
     */
    private boolean mWantBack = false;
    /**
     * Counts callShowRateDialog calls in this activity instance only. It is not stored, so it
     * restarts at zero with each new instance.
     */
    private int mNumberListen = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_container;
    }

    @Override
    public void initUI() {
        // initEvent uses both views, so initUI must have run before it.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports an app activation to the Facebook SDK on every resume, including a return from
        // another screen.
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void initEvent() {
        // Must come before the adapter and the fragment below, which both read mListMenu. With an
        // empty list, get(0) would throw.
        initMenu();
        mAdapterMenu = new MenuAdapter(this, mListMenu);
        mDrawerList.setAdapter(mAdapterMenu);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mListMenu directly because the adapter was built from that same
                // list. The drawer is closed before the action runs.
                MenuObject objectMenu = mListMenu.get(position);
                closeMenu();
                goAction(objectMenu);
            }
        });

        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close
        ) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Asks the activity to rebuild its options menu each time the drawer finishes
                // closing or opening.
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };

        // Without this listener the toggle would not receive the drawer's open and close callbacks
        // above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Shows the first menu entry, the home entry, in content_frame. goAction never replaces
        // this fragment; it only sends broadcasts or starts another activity.
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, MainMasterFragment.newInstance(mListMenu.get(0)))
                .commit();

        // Runs after the menu is set up and on every creation, but createAlarm itself only
        // schedules on a first launch.
        createAlarm();
        AppEventsLogger.newLogger(this).logEvent("LoginApplication");

    }


    /**
     * Shows the rating dialog on every eighth call. Calls one to seven only raise the counter; the
     * eighth resets it to 0 and opens the dialog, and the sixteenth opens it again.
     */
    public void callShowRateDialog() {
        mNumberListen++;
        if (mNumberListen == 8) {
            mNumberListen = 0;
            RateMeDialog dialog = new RateMeDialog(this);
            dialog.setAction(new RateMeDialog.onDialogAction() {
                @Override
                public void onRate() {
                    AppUtils.openRateApp(MainContainerActivity.this);
                }

                @Override
                public void onShare() {
                    AppUtils.shareAppToFaceBook(MainContainerActivity.this);
                }
            });
            dialog.show();
        }
    }

    //create alarm
    private void createAlarm() {
        // An empty stored value marks a first launch. Storing a non-empty marker before scheduling
        // makes later launches skip this branch, so the daily alarm is set only once from here.
        String isFirstBoot = PreferenceUtils.getInstance(this).getStringValues(AppConstants.PREFERENCE_KEY.IS_FIRST_BOOT);
        if (isFirstBoot.length() == 0) {
            PreferenceUtils.getInstance(this).putString(AppConstants.PREFERENCE_KEY.IS_FIRST_BOOT, "first_new");
            AlarmManagerUtils.instanceAlarm(this).setAlarmDaily();
        }
    }

    /**
     * Broadcasts the tapped entry's name as the new title for every type except CHANGE_BACKGROUND,
     * which opens ChangeBackgroundActivity instead. Each content type sends BROAD_CAST_CHANGE_MENU
     * only when it differs from mCurrentMenu. For example, tapping the home entry while
     * mCurrentMenu is HOME sends the title broadcast and nothing more. A type matching no case
     * only gets the title broadcast.
     */
    private void goAction(MenuObject objectMenu) {
        if (objectMenu.getType() != AppConstants.TYPE_ICON.CHANGE_BACKGROUND) {
            sendBroadcast(new Intent(AppConstants.BORAD_CAST_ACTION.BROAD_CAST_UPDATE_TITLE).putExtra(AppConstants.KEY_SEND_VIA_INTENT.NAME_MENU, objectMenu.getName()));
        }

        switch (objectMenu.getType()) {
            case AppConstants.TYPE_ICON.DJ:
                if (mCurrentMenu != objectMenu.getType()) {
                    mCurrentMenu = AppConstants.TYPE_ICON.DJ;
                    sendBroadcast(new Intent(AppConstants.BORAD_CAST_ACTION.BROAD_CAST_CHANGE_MENU).putExtra(AppConstants.KEY_SEND_VIA_INTENT.ID_MENU, mCurrentMenu));
                }
                break;
            case AppConstants.TYPE_ICON.REMIX:
                if (mCurrentMenu != objectMenu.getType()) {
                    mCurrentMenu = AppConstants.TYPE_ICON.REMIX;
                    sendBroadcast(new Intent(AppConstants.BORAD_CAST_ACTION.BROAD_CAST_CHANGE_MENU).putExtra(AppConstants.KEY_SEND_VIA_INTENT.ID_MENU, mCurrentMenu));
                }
                break;
            case AppConstants.TYPE_ICON.NONSTOP:
                if (mCurrentMenu != objectMenu.getType()) {
                    mCurrentMenu = AppConstants.TYPE_ICON.NONSTOP;
                    sendBroadcast(new Intent(AppConstants.BORAD_CAST_ACTION.BROAD_CAST_CHANGE_MENU).putExtra(AppConstants.KEY_SEND_VIA_INTENT.ID_MENU, mCurrentMenu));
                }
                break;
            case AppConstants.TYPE_ICON.VIETNAM_DJ_PRODUCER:
                if (mCurrentMenu != objectMenu.getType()) {
                    mCurrentMenu = AppConstants.TYPE_ICON.VIETNAM_DJ_PRODUCER;
                    sendBroadcast(new Intent(AppConstants.BORAD_CAST_ACTION.BROAD_CAST_CHANGE_MENU).putExtra(AppConstants.KEY_SEND_VIA_INTENT.ID_MENU, mCurrentMenu));
                }
                break;
            case AppConstants.TYPE_ICON.CHANGE_BACKGROUND:
                startActivity(new Intent(this, ChangeBackgroundActivity.class));
                break;
            case AppConstants.TYPE_ICON.VIET_REMIX:
                if (mCurrentMenu != objectMenu.getType()) {
                    mCurrentMenu = AppConstants.TYPE_ICON.VIET_REMIX;
                    sendBroadcast(new Intent(AppConstants.BORAD_CAST_ACTION.BROAD_CAST_CHANGE_MENU).putExtra(AppConstants.KEY_SEND_VIA_INTENT.ID_MENU, mCurrentMenu));
                }
                break;
            case AppConstants.TYPE_ICON.NONSTOP_VIET_MIX:
                if (mCurrentMenu != objectMenu.getType()) {
                    mCurrentMenu = AppConstants.TYPE_ICON.NONSTOP_VIET_MIX;
                    sendBroadcast(new Intent(AppConstants.BORAD_CAST_ACTION.BROAD_CAST_CHANGE_MENU).putExtra(AppConstants.KEY_SEND_VIA_INTENT.ID_MENU, mCurrentMenu));
                }
                break;
            case AppConstants.TYPE_ICON.MENU_NONSTOP:
                if (mCurrentMenu != objectMenu.getType()) {
                    mCurrentMenu = AppConstants.TYPE_ICON.MENU_NONSTOP;
                    sendBroadcast(new Intent(AppConstants.BORAD_CAST_ACTION.BROAD_CAST_CHANGE_MENU).putExtra(AppConstants.KEY_SEND_VIA_INTENT.ID_MENU, mCurrentMenu));
                }
                break;
            case AppConstants.TYPE_ICON.HOME:
                if (mCurrentMenu != objectMenu.getType()) {
                    mCurrentMenu = AppConstants.TYPE_ICON.HOME;
                    sendBroadcast(new Intent(AppConstants.BORAD_CAST_ACTION.BROAD_CAST_CHANGE_MENU).putExtra(AppConstants.KEY_SEND_VIA_INTENT.ID_MENU, mCurrentMenu));
                }
                break;
        }
    }

    // add menu
    private void initMenu() {
        // Order matters: entry 0 seeds the first fragment, and drawer positions map to these
        // indices. Each entry pairs a label with a TYPE_ICON used by goAction and an ID_MENU
        // value. The ID_MENU passed is not always the like-named one (the DJ entry carries DANCE),
        // so check both constants when editing an entry.
        mListMenu.add(new MenuObject(getString(R.string.menu_hot), AppConstants.TYPE_ICON.HOME, AppConstants.ID_MENU.HOME));
        mListMenu.add(new MenuObject(getString(R.string.menu_nonstop), AppConstants.TYPE_ICON.MENU_NONSTOP, AppConstants.ID_MENU.NONSTOP));
        mListMenu.add(new MenuObject(getString(R.string.menu_viet_dj), AppConstants.TYPE_ICON.VIETNAM_DJ_PRODUCER, AppConstants.ID_MENU.VIETNAM_DJ_PRODUCER));
        mListMenu.add(new MenuObject(getString(R.string.menu_viet_remix), AppConstants.TYPE_ICON.VIET_REMIX, AppConstants.ID_MENU.VIET_REMIX));
        mListMenu.add(new MenuObject(getString(R.string.nonstop_viet_mix), AppConstants.TYPE_ICON.NONSTOP_VIET_MIX, AppConstants.ID_MENU.NONSTOP_VIET_REMIX));
        mListMenu.add(new MenuObject(getString(R.string.dj), AppConstants.TYPE_ICON.DJ, AppConstants.ID_MENU.DANCE));
        mListMenu.add(new MenuObject(getString(R.string.nonstop), AppConstants.TYPE_ICON.NONSTOP, AppConstants.ID_MENU.HOUSE));
        mListMenu.add(new MenuObject(getString(R.string.remix), AppConstants.TYPE_ICON.REMIX, AppConstants.ID_MENU.ELECTRO_HOUSE));
        mListMenu.add(new MenuObject(getString(R.string.change_background), AppConstants.TYPE_ICON.CHANGE_BACKGROUND, AppConstants.ID_MENU.CHINA_REMIX));
    }

    public void openMenu() {
        // Opening and closing both target the left edge with animation, so the drawer in the
        // layout must sit on that edge.
        mDrawerLayout.openDrawer(Gravity.LEFT, true);
    }

    public void closeMenu() {
        mDrawerLayout.closeDrawer(Gravity.LEFT, true);
    }


    @Override
    public void onBackPressed() {
        // The first press only shows a toast and arms mWantBack. A second press within 2000 ms
        // falls through to the default back handling. Example: presses at 0 s and 1.5 s exit,
        // while presses at 0 s and 2.5 s just show the toast twice.
        if (mWantBack) {
            super.onBackPressed();
        } else {
            mWantBack = true;
            Toast.makeText(this, R.string.msg_back_again_to_exit, Toast.LENGTH_SHORT).show();
            // A Handler built without a Looper uses the calling thread's looper, here the main
            // thread, so the reset runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWantBack = false;
                }
            }, 2000);
        }
    }
}
