/*
 * Shows a paged list of tracks for one category, fetched from a server, and plays them one at a
 * time through a single MediaPlayer. The first page loads on start after a network check and
 * autoplays the first track. Further pages load when the list is scrolled near its end, with a
 * null entry acting as a loading footer row. List taps, the transport buttons and track completion
 * all go through playMusic, which resets the player and prepares it asynchronously; the prepared
 * and error listeners then report to the server and update the controls. mPosition, mPage and
 * isLoading are shared by all these paths, and broadcasts can switch the category or title at run
 * time.
 */
package master.dj.maktub.djnonstopmaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import master.dj.maktub.djnonstopmaster.activity.MainContainerActivity;
import master.dj.maktub.djnonstopmaster.adapter.MusicAdapter;
import master.dj.maktub.djnonstopmaster.dialog.ConfirmDialog;
import master.dj.maktub.djnonstopmaster.dialog.NotificationDialog;
import master.dj.maktub.djnonstopmaster.objects.MenuObject;
import master.dj.maktub.djnonstopmaster.objects.MusicObject;
import master.dj.maktub.djnonstopmaster.preference.PreferenceUtils;
import master.dj.maktub.djnonstopmaster.utils.ActivityBase;
import master.dj.maktub.djnonstopmaster.utils.AppConstants;
import master.dj.maktub.djnonstopmaster.utils.AppUtils;
import master.dj.maktub.djnonstopmaster.utils.FragmentBase;
import master.dj.maktub.djnonstopmaster.utils.NetworkUtils;
import master.dj.maktub.djnonstopmaster.utils.RecyclerItemClickListener;
import master.dj.maktub.djnonstopmaster.utils.ServerConnection;
import master.dj.maktub.djnonstopmaster.view.DJLTextView;
import master.dj.maktub.djnonstopmaster.view.DJTextView;

import org.json.JSONArray;
import org.json.JSONException;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fragment whose layout and views come from FragmentBase via getLayoutId, initUI and initEvent; it
 * handles the clicks of every control it registers in initEvent.
 */
public class MainMasterFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 11;
    private static final String TAG = "MainActivity";

    /**
     * Argument key under which newInstance stores the category id, read back in initUI.
     */
    private static String KEY_SEND_ID_MENU = "KEY_SEND_ID_MENU";

    private RecyclerView mListMusic;
    /**
     * Backing list shared with mMusicAdapter; it may hold one trailing null entry while a further
     * page is loading, so readers check for null.
     */
    private ArrayList<MusicObject> mMusic;
    private MusicAdapter mMusicAdapter;


    private GifImageView mGifBackground;
    private GifImageView mGifMenu;

    private ImageView mImvControls;
    private ImageView mImvBack;
    private ImageView mImvNext;
    private ImageView mImvRepeat;
    private ImageView mImvMute;

    private AudioManager mAmanager;

    private DJTextView mTvNameSong;
    private DJLTextView mTvNameSinger;

    private AVLoadingIndicatorView mLoading;

    private MediaPlayer mMediaPlayer;

    /**
     * Index in mMusic of the current track; the prepared and error listeners read it to find which
     * track to report.
     */
    private int mPosition = 0;

    private BroadcastReceiver mReciever;

    private DJTextView mTvTitle;

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Number of rows left below the last visible one that triggers loading the next page.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    private RelativeLayout mRlLoading;
    private ImageView mImvLoading;
    private DJTextView mTvError;

    private AVLoadingIndicatorView mPrgLoading;

    /**
     * Next page to request, replaced by the server's nextPage on each success; scroll paging stops
     * once it is not positive.
     */
    private int mPage = 1;
    /**
     * Guards against overlapping page requests; it is set before a request and cleared through
     * setDoneLoading.
     */
    private boolean isLoading;


    /**
     * Category id sent as the "id" request parameter; it is replaced when a menu-change broadcast
     * arrives.
     */
    private int mIdCate = 1;

    /**
     * Builds the fragment with the menu object's getIcon() value stored as the category id
     * argument.
     */
    public static MainMasterFragment newInstance(MenuObject menuObject) {
        MainMasterFragment main = new MainMasterFragment();
        Bundle bundle = new Bundle();
        // initUI reads this back, with 1 as the default when it is absent.
        bundle.putInt(KEY_SEND_ID_MENU, menuObject.getIcon());
        main.setArguments(bundle);
        return main;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_master;
    }


    /**
     * Binds view references only; listeners and data loading are set up later in initEvent, which
     * relies on these fields being non-null.
     */
    @Override
    public void initUI() {

        mIdCate = getArguments().getInt(KEY_SEND_ID_MENU, 1);

        mListMusic = (RecyclerView) findViewById(R.id.list_cate);

        mLoading = (AVLoadingIndicatorView) findViewById(R.id.indicator);

        mTvNameSong = (DJTextView) findViewById(R.id.tv_name_song);
        mTvNameSinger = (DJLTextView) findViewById(R.id.tv_name_singer);

        mImvControls = (ImageView) findViewById(R.id.imv_play);
        mImvBack = (ImageView) findViewById(R.id.imv_back);
        mImvNext = (ImageView) findViewById(R.id.imv_next);
        mImvRepeat = (ImageView) findViewById(R.id.imv_loop);
        mImvMute = (ImageView) findViewById(R.id.imv_volume);

        mGifBackground = (GifImageView) findViewById(R.id.imv_gif_bg);
        mGifMenu = (GifImageView) findViewById(R.id.gif_menu);

        mTvTitle = (DJTextView) findViewById(R.id.tv_title);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        mRlLoading = (RelativeLayout) findViewById(R.id.rl_error);
        mImvLoading = (ImageView) findViewById(R.id.imv_error);
        mTvError = (DJTextView) findViewById(R.id.tv_error);

        mPrgLoading = (AVLoadingIndicatorView) findViewById(R.id.progressBar);


    }

    /**
     * Shows the overlay in its spinner state on a transparent background, hiding the error icon
     * and text.
     */
    private void showFirstLoading() {
        mRlLoading.setVisibility(View.VISIBLE);
        mRlLoading.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mPrgLoading.setVisibility(View.VISIBLE);
        mImvLoading.setVisibility(View.GONE);
        mTvError.setVisibility(View.GONE);
    }

    /**
     * Switches the overlay to its error state; the error icon doubles as a retry button through
     * onClick.
     */
    private void errorFirstLoading() {
        mRlLoading.setVisibility(View.VISIBLE);
        mRlLoading.setBackgroundResource(R.drawable.bg_dialog);
        mPrgLoading.setVisibility(View.GONE);
        mImvLoading.setVisibility(View.VISIBLE);
        mTvError.setVisibility(View.VISIBLE);
    }

    private void onDoneFirstLoading() {
        mRlLoading.setVisibility(View.GONE);
    }

    /**
     * Wires the list, the pull-to-refresh, the player listeners, the buttons, the background
     * sizing and infinite scroll, then starts the first load or shows a no-connection dialog.
     */
    @Override
    public void initEvent() {

        // Skips setup when the fragment is not attached, since getActivity would be unavailable.
        if (!isAdded()) return;

        mMusic = new ArrayList<>();

        mListMusic.setHasFixedSize(true);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListMusic.setLayoutManager(linearLayoutManager);

        mMusicAdapter = new MusicAdapter(getActivity(), mMusic);
        mListMusic.setAdapter(mMusicAdapter);

        // Tapping a row plays that track; the old mPosition is passed so its playing flag can be
        // cleared.
        mListMusic.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mListMusic, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The null loading footer is never played.
                    if (mMusic.get(position) != null) {
                        playMusic(mMusic.get(position), mPosition, position);
                        // mPosition is updated only after playMusic returns, which is still before
                        // the asynchronous prepare completes, so the listeners see the new index.
                        mPosition = position;
                        // Clears looping so a loop chosen for the previous track does not carry
                        // over.
                        resetMediaPlayer();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        // Pull-to-refresh hides the swipe spinner at once, since the overlay spinner from
        // loadDataFirstTimeFromServer shows progress instead, then reloads from page 1.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(false);
                // resetList sets mPage back to 1 before the reload reads it.
                resetList();
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loadDataFirstTimeFromServer(mPage);
                    }
                });
            }
        });

        // The player is created once and reused for every track; onDestroy releases it.
        if (this.mMediaPlayer == null) {
            this.mMediaPlayer = new MediaPlayer();
        }
        this.mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Runs after each prepareAsync succeeds: it may show the rate dialog, shows a full-screen
        // ad on every fifth prepared track, reports success, restores the controls and starts
        // playback.
        this.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ((MainContainerActivity) getActivity()).callShowRateDialog();
                mNumberSong++;
                // For example, the counter goes 1, 2, 3, 4, and on the fifth prepared track it
                // shows the ad and wraps back to 0.
                if (mNumberSong == 5) {
                    ((ActivityBase) getActivity()).showFullAdmob();
                    mNumberSong = 0;
                }

                ServerConnection.sendSuccessMusic(mMusic.get(mPosition).getId());
                onLoadingMusicDone();
                mMediaPlayer.start();
            }
        });
        // Reports the failing track and disables the play button; returning false makes
        // MediaPlayer call the completion listener, which moves on to the next track.
        this.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mMusic.get(mPosition) != null) {
                    if (mMediaPlayer != null) {
                        ServerConnection.sendErrorMusic(mMusic.get(mPosition).getId());
                        mMediaPlayer.pause();
                    }
                }


                onErrorLoading();
                return false;
            }
        });
        // Advances automatically at the end of a track; when looping is on, MediaPlayer does not
        // signal completion.
        this.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                nextSong();
            }
        });

        mImvControls.setOnClickListener(this);
        mImvBack.setOnClickListener(this);
        mImvNext.setOnClickListener(this);
        mImvMute.setOnClickListener(this);
        mImvRepeat.setOnClickListener(this);
        mGifMenu.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mImvLoading.setOnClickListener(this);

        if (this.mAmanager == null) {
            mAmanager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }

        // Waits for the first pre-draw with a known width, then scales the background GIF to the
        // screen width while keeping its aspect ratio.
        ViewTreeObserver vto = mGifBackground.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (AppUtils.getScreenWidth() > 0 && mGifBackground.getWidth() > 0) {
                    mGifBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                    mGifBackground.getLayoutParams().width = AppUtils.getScreenWidth();
                    // For example, a screen 1080 wide and a view of 540 by 300 give a height of
                    // 1080 * 300 / 540 = 600.
                    mGifBackground.getLayoutParams().height = AppUtils.getScreenWidth() * mGifBackground.getHeight() / mGifBackground.getWidth();
                }
                // Returning true lets the current frame draw whether or not the size was applied
                // yet.
                return true;
            }
        });

        // Infinite scroll starts the next page request when the last visible row is within
        // visibleThreshold of the end.
        mListMusic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();

                // With 20 items and the last visible row at 15, 20 <= 15 + 5 holds, so page
                // loading starts; at row 14 it does not.
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold) && mPage > 0) {

                    isLoading = true;

                    // A null entry is appended as the footer row; loadDataFromServer removes it
                    // when the response arrives.
                    mMusic.add(null);
                    mMusicAdapter.notifyItemInserted(mMusic.size() - 1);

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            loadDataFromServer();

                        }
                    });
                }
            }
        });

        // runOnUiThread runs the load right away when already on the UI thread.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loadDataFirstTimeFromServer(mPage);

                }
            });
        } else {
            // Without a connection the fragment cannot load anything, so dismissing the dialog
            // closes the host activity.
            NotificationDialog dialog = new NotificationDialog(getActivity(), getString(R.string.msg_lost_connect));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getActivity().finish();
                }
            });
            dialog.show();
        }

    }

    /**
     * Dispatches the transport, volume, loop, menu and retry controls by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_play:
                if (mMediaPlayer != null) {

                    // Toggles between pause and start based on the player's current state,
                    // swapping the button image to match.
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        mImvControls.setImageResource(R.mipmap.ic_pause);
                    } else {
                        mMediaPlayer.start();
                        mImvControls.setImageResource(R.mipmap.ic_play);
                    }
                }
                break;
            case R.id.imv_back:
                // Going back stops at the first track; as with row taps, mPosition changes only
                // after playMusic returns.
                if (mPosition > 0) {
                    playMusic(mMusic.get(mPosition - 1), mPosition, mPosition - 1);
                    mPosition--;
                }
                break;
            case R.id.imv_next:
                nextSong();
                break;
            case R.id.imv_volume:
                // mIsOnVolume records whether the music stream is currently unmuted; it is flipped
                // after each toggle.
                if (mIsOnVolume) {
                    muteMusic(true);
                    mImvMute.setImageResource(R.mipmap.ic_volume_off);
                } else {
                    mImvMute.setImageResource(R.mipmap.ic_volume_normal);
                    muteMusic(false);
                }

                mIsOnVolume = !mIsOnVolume;

                break;
            case R.id.imv_loop:
                // Looping is read from and stored on the player itself; resetMediaPlayer turns it
                // off when the user picks another row.
                if (mMediaPlayer.isLooping()) {
                    mImvRepeat.setImageResource(R.mipmap.ic_loop_normal);
                    mMediaPlayer.setLooping(false);
                } else {
                    mImvRepeat.setImageResource(R.mipmap.ic_loop_choice);
                    mMediaPlayer.setLooping(true);
                }
                break;
            case R.id.gif_menu:
                ((MainContainerActivity) getActivity()).openMenu();
                break;
            case R.id.tv_title:
                ((MainContainerActivity) getActivity()).openMenu();
                break;
            // Retries the first-page load from the error overlay, using the current mPage.
            case R.id.imv_error:
                loadDataFirstTimeFromServer(mPage);
                break;
        }
    }


    /**
     * Moves to the following index unless mPosition is already the last one; it is used by the
     * next button, completion, and skipping a missing source.
     */
    private void nextSong() {
        if (mPosition != mMusic.size() - 1) {
            playMusic(mMusic.get(mPosition + 1), mPosition, mPosition + 1);
            mPosition++;
        }
    }

    /**
     * Fetches the page mPage for mIdCate and appends its tracks after the footer row has been
     * removed.
     */
    private void loadDataFromServer() {

        RequestParams params = new RequestParams();
        params.add("op", "listsoundcate");
        params.add("id", String.valueOf(mIdCate));
        params.add("page", String.valueOf(mPage));
        params.add("nv", "mobile");

        String url = AppConstants.URL.URL_LIST_SOUND;

        ServerConnection.getDataFromServer(url, params, new ServerConnection.onActionResult() {
            @Override
            public void onSuccess(JSONArray arrayData, int nextPage) {

                // Removes the null footer added by the scroll listener; after removal, size()
                // equals the footer's old index, e.g. 21 entries become 20 and index 20 is
                // reported removed.
                mMusic.remove(mMusic.size() - 1);
                mMusicAdapter.notifyItemRemoved(mMusic.size());
                // The server decides the next page; a value that is not positive ends scroll
                // paging.
                mPage = nextPage;

                if (arrayData.length() > 0) {
                    for (int i = 0; i < arrayData.length(); i++) {
                        try {
                            // An entry that fails to parse is logged and skipped, so the rest of
                            // the page is still added.
                            MusicObject object = MusicObject.parser(arrayData.getJSONObject(i));
                            mMusic.add(object);
                            mMusicAdapter.notifyDataSetChanged();

                            setDoneLoading();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                // On failure the footer is removed and loading is re-enabled, so scrolling again
                // retries the same mPage.
                mMusic.remove(mMusic.size() - 1);
                mMusicAdapter.notifyItemRemoved(mMusic.size());
                setDoneLoading();
            }
        });
    }


    /**
     * Loads one page into an empty list behind the full overlay and autoplays its first track; it
     * is used at start, on refresh, on retry and on a category change.
     */
    private void loadDataFirstTimeFromServer(int page) {
        showFirstLoading();
        // Blocks scroll paging until this load finishes.
        isLoading = true;

        RequestParams params = new RequestParams();
        params.add("op", "listsoundcate");
        params.add("id", String.valueOf(mIdCate));
        params.add("page", String.valueOf(page));
        params.add("nv", "mobile");

        String url = AppConstants.URL.URL_LIST_SOUND;

        ServerConnection.getDataFromServer(url, params, new ServerConnection.onActionResult() {
            @Override
            public void onSuccess(JSONArray arrayData, int nextPage) {
                mPage = nextPage;

                if (arrayData.length() > 0) {
                    for (int i = 0; i < arrayData.length(); i++) {
                        try {
                            MusicObject object = MusicObject.parser(arrayData.getJSONObject(i));
                            mMusic.add(object);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter is refreshed once after the whole page is parsed rather than
                    // once per item.
                    mMusicAdapter.notifyDataSetChanged();
                    // Old and new index are both 0, so only the first track's playing flag is set.
                    playMusic(mMusic.get(0), 0, 0);
                }

                setDoneLoading();
                onDoneFirstLoading();
            }

            @Override
            public void onFail() {
                Log.e("array", "values Failll");
                // Shows the error overlay behind a dialog that offers a retry, or closes the
                // activity on cancel.
                errorFirstLoading();
                if (getActivity() != null) {
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), getString(R.string.msg_load_data_fail)
                            , new ConfirmDialog.actionDialog() {
                        @Override
                        public void onOk() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadDataFirstTimeFromServer(mPage);
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            getActivity().finish();
                        }
                    });
                    dialog.show();
                }

            }
        });
    }

    /**
     * Empties the list, returns to page 1 and stops the player; isLoading is left true so scroll
     * paging stays blocked until the following first load clears it.
     */
    public void resetList() {
        mPosition = 0;
        mPage = 1;
        mMusic.clear();
        mMusicAdapter.notifyDataSetChanged();
        mMediaPlayer.stop();
        // reset returns the player to its idle state so a new data source can be set.
        mMediaPlayer.reset();
        isLoading = true;
    }

    public void setDoneLoading() {
        isLoading = false;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-applied on every resume so a theme chosen elsewhere shows when returning.
        setConfigBackground();
    }

    private void setConfigBackground() {
        if (getActivity() != null) {
            try {
                // The stored value is used directly as a drawable resource id; 0 means no theme is
                // saved.
                int idValues = PreferenceUtils.getInstance(getActivity()).getIntValues(AppConstants.PREFERENCE_KEY.SAVE_THEME_ID);

                if (idValues == 0) {
                    mGifBackground.setBackgroundResource(R.drawable.gif_10);
                } else {
                    mGifBackground.setBackgroundResource(idValues);
                }
            } catch (Exception ex) {
                // Any failure, such as a stored id that is no longer a valid resource, falls back
                // to a fixed background.
                mGifBackground.setBackgroundResource(R.mipmap.bg_four);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Switches playback to item and moves the playing mark from oldPos to newPos in mMusic; both
     * must be valid indexes, and the track starts later in the prepared listener.
     */
    private void playMusic(MusicObject item, int oldPos, int newPos) {

        // Returns quietly for the null footer row or when detached.
        if (null == item || getActivity() == null) return;

        try {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                boolean hasSource = true;
                try {
                    // Shows the spinner and disables play until onPrepared or onError changes the
                    // state again.
                    onPauseMusic();

                    // The player must be reset to idle before setDataSource is allowed.
                    mMediaPlayer.reset();
                    try {
                        // Spaces in the link are percent-encoded so the URI can be parsed.
                        mMediaPlayer.setDataSource(getActivity(), Uri.parse(item.getLink().replace(" ", "%20")));
                    } catch (FileNotFoundException ex) {
                        // A missing source is reported, and nextSong is posted so it runs after
                        // this call and after the caller updates mPosition; prepareAsync is then
                        // skipped.
                        hasSource = false;
                        ServerConnection.sendErrorMusic(item.getId());
                        mListMusic.post(new Runnable() {
                            @Override
                            public void run() {
                                nextSong();
                            }
                        });
                        ex.printStackTrace();
                    }

                    mTvNameSong.setText(item.getName());
                    mTvNameSong.setSelected(true);

                    mLoading.setVisibility(View.VISIBLE);

                    if (oldPos != newPos) {
                        mMusic.get(oldPos).setPlaying(false);
                    }

                    mMusic.get(newPos).setPlaying(true);

                    mMusicAdapter.notifyDataSetChanged();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (hasSource) {
                    // Preparation is asynchronous; its result arrives in the prepared or error
                    // listener set up in initEvent.
                    mMediaPlayer.prepareAsync();
                }
            } else {
                if (getActivity() != null) {
                    NotificationDialog dialog = new NotificationDialog(getActivity(), getString(R.string.msg_lost_connect));
                    dialog.show();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (getActivity() != null) {
                NotificationDialog dialog = new NotificationDialog(getActivity(), getString(R.string.msg_error_try_again));
                dialog.show();
            }

        }
    }


    /**
     * Turns looping off and resets the loop icon.
     */
    private void resetMediaPlayer() {
        mMediaPlayer.setLooping(false);
        mImvRepeat.setImageResource(R.mipmap.ic_loop_normal);
    }


    /**
     * Called from onPrepared: it hides the spinner and re-enables the play button.
     */
    private void onLoadingMusicDone() {
        mLoading.setVisibility(View.GONE);
        mImvControls.setImageResource(R.mipmap.ic_play);
        mImvControls.setEnabled(true);
    }

    /**
     * Called from onError: it hides the spinner but keeps play disabled.
     */
    private void onErrorLoading() {
        mLoading.setVisibility(View.GONE);
        mImvControls.setImageResource(R.mipmap.ic_pause);
        mImvControls.setEnabled(false);
    }

    private void onPauseMusic() {
        mLoading.setVisibility(View.VISIBLE);
        mImvControls.setEnabled(false);
        mImvControls.setImageResource(R.mipmap.ic_pause);
    }

    /**
     * Starts true because the stream is assumed unmuted when the fragment opens.
     */
    private boolean mIsOnVolume = true;

    /**
     * Mutes or unmutes the whole music stream through AudioManager rather than only this player.
     */
    private void muteMusic(boolean isMute) {
        mAmanager.setStreamMute(AudioManager.STREAM_MUSIC, isMute);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_RECORD_AUDIO: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
        }
    }

    /**
     * Stops and releases the shared player; it is set to null so the null checks in onClick and
     * onError see that it is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The receiver is registered here and unregistered in onDestroyView.
        registerBroadCast();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterBroadCast();
    }

    /**
     * Listens for title updates and category changes from elsewhere in the app; the receiver
     * object is created once and registered again on each start.
     */
    private void registerBroadCast() {
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppConstants.BORAD_CAST_ACTION.BROAD_CAST_UPDATE_TITLE);
            intentFilter.addAction(AppConstants.BORAD_CAST_ACTION.BROAD_CAST_CHANGE_MENU);

            if (mReciever == null) {

                mReciever = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {

                        if (intent.getAction().equalsIgnoreCase(AppConstants.BORAD_CAST_ACTION.BROAD_CAST_UPDATE_TITLE)) {
                            // Falls back to the app name when the broadcast carries no menu name.
                            String name_menu = intent.getExtras().getString(AppConstants.KEY_SEND_VIA_INTENT.NAME_MENU, getString(R.string.app_name));
                            mTvTitle.setText(name_menu);


                        }

                        if (intent.getAction().equalsIgnoreCase(AppConstants.BORAD_CAST_ACTION.BROAD_CAST_CHANGE_MENU)) {
                            int id_menu = intent.getExtras().getInt(AppConstants.KEY_SEND_VIA_INTENT.ID_MENU, 0);

                            // Only positive ids switch category; a missing extra defaults to 0 and
                            // is ignored.
                            if (id_menu > 0) {
                                mIdCate = id_menu;
                                resetList();
                                loadDataFirstTimeFromServer(mPage);
                            }
                        }
                    }
                };
            }

            getActivity().registerReceiver(mReciever, intentFilter);
        }
    }

    private void unregisterBroadCast() {

        if (getActivity() != null && mReciever != null)
            getActivity().unregisterReceiver(mReciever);
    }

    /**
     * Counts prepared tracks since the last full-screen ad, wrapping at 5 in the prepared
     * listener.
     */
    private int mNumberSong = 0;
}
