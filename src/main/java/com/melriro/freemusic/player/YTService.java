/*
 * Runs a floating video player as a foreground service that moves one WebPlayerView web view
 * between three overlay windows added through WindowManager: a small draggable window, a middle
 * window with controls and the queue list, and a full window. Songs enter through the static
 * playMusic, which records currentMusic and adds it to PlayQueue. It then either starts the
 * service or posts a SongItem over EventBus. Playback state, time, lock and button events arrive
 * as EventBus subscriptions on the main thread. Buttons and notification actions drive the player
 * by loading PlayerScripts URLs, and skipTrack with playCurrentMusic picks and starts the next
 * song from currentMusic and playMode.
 */
package com.melriro.freemusic.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melriro.freemusic.R;
import com.melriro.freemusic.model.Empty;
import com.melriro.freemusic.model.Flag;
import com.melriro.freemusic.model.IntRange;
import com.melriro.freemusic.model.Label;
import com.melriro.freemusic.model.SongItem;
import com.melriro.freemusic.model.Status;
import com.melriro.freemusic.model.Text;
import com.melriro.freemusic.prefs.AppPrefs;
import com.melriro.freemusic.db.DBHelper;
import com.melriro.freemusic.dialog.ToastUtil;
import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.module.MusicBean;
import com.melriro.freemusic.util.CommonUtils;
import com.debug.log.DebugLog;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the click listener for every control button and the small window's close button,
 * so onClick dispatches on the view id.
 */
public class YTService extends Service implements View.OnClickListener {

    WindowManager windowManager;
    WebPlayerView player;
    /**
     * Holds the last state string from onStateEvent; only "1" and "2" are stored, and the
     * play/pause toggle sends the play script when it is "2" and the pause script otherwise.
     */
    public String playState;

    PlayerHelper playerHelper;

    private static final String DISPLAY_SMALL = "SMALL";
    private static final String DISPLAY_MIDDLE = "MIDDLE";
    private static final String DISPLAY_FULL = "FULL";
    /**
     * Static so other code can read which window set is showing; showMiddleWindow and
     * showFullWindow compare against it to avoid re-adding views that are already attached.
     */
    public static String displayMode = DISPLAY_SMALL;
    /**
     * Set on the first onStartCommand and cleared in closeWindow; playMusic uses it to choose
     * between posting an event and starting the service, and onStateEvent ignores events while it
     * is false.
     */
    public static boolean serviceRunning = false;
    /**
     * Set after the power button is pressed; the next touch on the small cover consumes it, posts
     * an Empty event and does nothing else.
     */
    public static boolean powerRequested = false;
    /**
     * Set by onLockEvent and cleared when the state "1" arrives, at which point the screen-off
     * notice is replaced by the song details again.
     */
    public static boolean screenLocked = false;
    /**
     * Static so playMusic can set it before any service instance exists; every skip, reload and
     * notification restore reads it.
     */
    private static MusicBean currentMusic;
    /**
     * Cycles ORDER, REPEAT, SHUFFLE on each mode button press and decides how skipTrack chooses
     * the next song.
     */
    public String playMode = "ORDER";
    /**
     * The adapter reads rows straight from this list; it is fetched once, when the service object
     * is constructed.
     */
    List<MusicBean> playlist = PlayQueue.getInstance().getQueue();

    RecyclerView listView;
    VideoListAdapter listAdapter;
    /**
     * Row currently highlighted in the list; starts at 0 and is changed only through
     * setSelectedIndex, which refreshes both old and new rows.
     */
    int selectedIndex;

    ImageView closeButton;
    ImageView previousButton;
    ImageView nextButton;
    ImageView playButton;
    ImageView modeButton;
    ImageView fullButton;
    ImageView powerButton;
    ImageView homeButton;
    AppCompatSeekBar progressBar;
    TextView startTimeText;
    TextView endTimeText;

    /**
     * Measured once by global layout listeners in setupViews; the drag code uses them to place the
     * window and to decide when it is over the close target.
     */
    private static int topBarHeight;
    private static int closeHeight;
    private static int smallHeight;
    private static int smallWidth;
    /**
     * Milliseconds the controls stay visible after being shown before hideRunnable hides them.
     */
    private static int hideDelay = 4000;

    RelativeLayout smallPlayerView;
    RelativeLayout smallCoverView;
    RelativeLayout middlePlayerView;
    RelativeLayout middleControl;
    RelativeLayout fullPlayerView;
    RelativeLayout fullControlLayout;
    RelativeLayout closeLayout;
    RelativeLayout smallLayout;
    RelativeLayout warningLayout;
    RelativeLayout middleLayout;
    RelativeLayout controlLayout;
    FrameLayout keyLayout;
    RelativeLayout fullLayout;

    /**
     * Built in initLayoutParams, which must run before any window is shown; coverParams is reused
     * each time the web view is added to a container.
     */
    WindowManager.LayoutParams coverParams;
    WindowManager.LayoutParams smallParams;
    WindowManager.LayoutParams closeParams;
    WindowManager.LayoutParams middleParams;
    WindowManager.LayoutParams fullParams;
    WindowManager.LayoutParams overlayParams;
    WindowManager.LayoutParams warningParams;

    /**
     * Kept so later updates can change the views in place and re-post the same notification object
     * under id 101.
     */
    RemoteViews largeNotification;
    RemoteViews smallNotification;
    NotificationManager notificationManager;
    Notification notification;


    /**
     * Callable without a running service: the song becomes currentMusic and is appended to the
     * queue only if not already present. A running service receives a SongItem event and plays it
     * at once; otherwise the service is started, but nothing is played until a later SongItem,
     * state or action event.
     */
    public static void playMusic(Context context, MusicBean musicBean) {
        currentMusic = musicBean;
        if (!PlayQueue.getInstance().contains(musicBean)) {
            PlayQueue.getInstance().add(musicBean);
        }
        if (YTService.serviceRunning) {
            EventBus.getDefault().post(new SongItem(musicBean));
        } else {
            context.startService(new Intent(context, YTService.class));
        }
    }

    /**
     * Start-only service; binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registers for EventBus before anything else so subscriptions work as soon as the service
     * exists; onDestroy undoes each step here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        player = new WebPlayerView(getApplicationContext());
        player.setupWebView();
        playerHelper = new PlayerHelper();
        playerHelper.init(getApplicationContext());
    }

    /**
     * The first start builds the windows and the foreground notification once; later starts come
     * from the notification's PendingIntents and only carry an action. START_NOT_STICKY means the
     * system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!serviceRunning) {
            serviceRunning = true;
            setupViews();
            showNotification(this);
        }
        if (intent != null && intent.getAction() != null) {
            handleAction(intent.getAction());
        }
        return START_NOT_STICKY;
    }

    private void setupViews() {

        // Must come first, because showSmallWindow at the end of this method adds views with these
        // params.
        initLayoutParams();

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        closeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.player_close, null, false);
        // The close target stays hidden until a drag moves far enough; the touch handler shows and
        // hides it.
        closeLayout.setVisibility(View.INVISIBLE);

        smallLayout = (RelativeLayout) layoutInflater.inflate(R.layout.player_small, null, false);
        smallPlayerView = (RelativeLayout) smallLayout.findViewById(R.id.player_view);
        smallCoverView = (RelativeLayout) smallLayout.findViewById(R.id.player_cover);
        closeButton = (ImageView) smallLayout.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);

        middleLayout = (RelativeLayout) layoutInflater.inflate(R.layout.player_middle, null, false);
        middlePlayerView = (RelativeLayout) middleLayout.findViewById(R.id.player_view);
        middleControl = (RelativeLayout) middleLayout.findViewById(R.id.middle_control);

        fullLayout = (RelativeLayout) layoutInflater.inflate(R.layout.player_full, null, false);
        fullPlayerView = (RelativeLayout) fullLayout.findViewById(R.id.player_view);
        fullControlLayout = (RelativeLayout) fullLayout.findViewById(R.id.full_control);

        controlLayout = (RelativeLayout) layoutInflater.inflate(R.layout.playback_control, null, false);

        modeButton = (ImageView) controlLayout.findViewById(R.id.mode);
        fullButton = (ImageView) controlLayout.findViewById(R.id.full);
        playButton = (ImageView) controlLayout.findViewById(R.id.play);
        nextButton = (ImageView) controlLayout.findViewById(R.id.next);
        previousButton = (ImageView) controlLayout.findViewById(R.id.pre);
        powerButton = (ImageView) controlLayout.findViewById(R.id.power_mode);
        homeButton = (ImageView) controlLayout.findViewById(R.id.home);
        progressBar = (AppCompatSeekBar) controlLayout.findViewById(R.id.seek_bar);
        // Tints the track and thumb white so the seek bar shows on the dark control overlay.
        progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        progressBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        startTimeText = (TextView) controlLayout.findViewById(R.id.duration_start);
        endTimeText = (TextView) controlLayout.findViewById(R.id.duration_end);


        modeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        fullButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        // While the user drags, only the time label follows the thumb. The seek is sent once on
        // release, using the progress value, which onTimeEvent keeps in seconds.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    startTimeText.setText(CommonUtils.formatTime(i));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                startTimeText.setText(CommonUtils.formatTime(seekBar.getProgress()));
                player.loadUrl(PlayerScripts.seekToScript(seekBar.getProgress()));
            }
        });

        // Tapping the control area outside the buttons shows or hides the buttons.
        controlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls();
            }
        });

        // Each of these listeners removes itself on first layout, so the heights are read once
        // instead of on every later layout pass.
        final RelativeLayout topLayout = (RelativeLayout) smallLayout.findViewById(R.id.top_layout);
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
               topBarHeight = topLayout.getMeasuredHeight();
            }
        });

        closeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                closeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                closeHeight = closeLayout.getMeasuredHeight();
            }
        });

        smallLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                smallLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                smallHeight = smallLayout.getMeasuredHeight();
                smallWidth = smallLayout.getMeasuredWidth();
            }
        });

        // Full-width overlay added with the middle and full windows so the service can see the
        // BACK key. A first ACTION_DOWN starts tracking; the matching ACTION_UP, if still tracked
        // and not canceled, is routed to onButtonEvent as BACK. Repeated downs from holding the
        // key start no new tracking.
        keyLayout = new FrameLayout(getApplicationContext()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getRepeatCount() == 0) {
                        getKeyDispatcherState().startTracking(event, this);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        getKeyDispatcherState().handleUpEvent(event);
                        if (event.isTracking() && !event.isCanceled()) {
                            onButtonEvent(new Label("BACK"));
                        }
                    }
                }
                return super.dispatchKeyEvent(event);
            }
        };


        // The small window is shown first, so its views exist for the drag listener and the list
        // setup that follow.
        showSmallWindow();
        setupDragTouch();
        setupVideoList();
    }

    /**
     * Attaches the queue list inside the middle layout; the list is visible only while the middle
     * window is showing.
     */
    private void setupVideoList() {
        listView = (RecyclerView) middleLayout.findViewById(R.id.list_view);
        listAdapter = new VideoListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(listAdapter);
    }

    /**
     * Redraws the whole list only when the event says the queue changed, but always moves the
     * highlight to the reported index. The null check covers events that arrive before setupViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyVideoList(Status status) {
        if (status.isListChanged() && listAdapter != null)
            listAdapter.notifyDataSetChanged();
        setSelectedIndex(status.getSelectedIndex());
    }

    /**
     * Builds the foreground notification. Each button gets a service PendingIntent with its own
     * request code and an action string that handleAction matches, and the small layout carries
     * only play and stop. Tapping the body opens MainActivity. startForeground uses id 101, the id
     * every later notify call reuses.
     */
    private void showNotification(Context context) {
        largeNotification = new RemoteViews(context.getPackageName(), R.layout.notification_large);
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        smallNotification = new RemoteViews(context.getPackageName(), R.layout.notification_small);

        Intent previousIntent = new Intent(context, YTService.class);
        Intent nextIntent = new Intent(context, YTService.class);
        Intent playIntent = new Intent(context, YTService.class);
        Intent stopServiceIntent = new Intent(context, YTService.class);
        PendingIntent previousPendingIntent = PendingIntent.getService(context, 1, previousIntent.setAction("PRE NO"), 0);
        PendingIntent nextPendingIntent = PendingIntent.getService(context, 2, nextIntent.setAction("NEXT NO"), 0);
        PendingIntent playPendingIntent = PendingIntent.getService(context, 3, playIntent.setAction("PLAY AND PAUSE"), 0);
        PendingIntent stopPendingIntent = PendingIntent.getService(context, 4, stopServiceIntent.setAction("STOP NO"), 0);
        Intent backToAppIntent = new Intent(getApplicationContext(), MainActivity.class);
        backToAppIntent.setAction("notification source");
        PendingIntent defaultAction = PendingIntent.getActivity(getApplicationContext(), 5, backToAppIntent, 0);

        largeNotification.setOnClickPendingIntent(R.id.previous_video, previousPendingIntent);
        largeNotification.setOnClickPendingIntent(R.id.pause_play_video, playPendingIntent);
        largeNotification.setOnClickPendingIntent(R.id.next_video, nextPendingIntent);
        largeNotification.setOnClickPendingIntent(R.id.stop_service, stopPendingIntent);

        smallNotification.setOnClickPendingIntent(R.id.pause_play_video, playPendingIntent);
        smallNotification.setOnClickPendingIntent(R.id.stop_service, stopPendingIntent);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext());

        notificationBuilder.setSmallIcon(R.drawable.noti_music);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setCustomBigContentView(largeNotification);
        notificationBuilder.setCustomContentView(smallNotification);
        notificationBuilder.setContentIntent(defaultAction);
        notification = notificationBuilder.build();
        startForeground(101, notification);
    }


    /**
     * Shows every control of the shared control layout; toggleControls uses the play button's
     * visibility as the flag for the whole group.
     */
    private void showControls() {
        modeButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        fullButton.setVisibility(View.VISIBLE);
        startTimeText.setVisibility(View.VISIBLE);
        endTimeText.setVisibility(View.VISIBLE);
        powerButton.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the layout size, so hiding does not move the seek bar or
     * labels.
     */
    private void hideControls() {
        modeButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        previousButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        fullButton.setVisibility(View.INVISIBLE);
        startTimeText.setVisibility(View.INVISIBLE);
        endTimeText.setVisibility(View.INVISIBLE);
        powerButton.setVisibility(View.INVISIBLE);
        homeButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancels any pending auto-hide first so an old timer cannot flip the controls back. If the
     * play button is visible everything is hidden; otherwise everything is shown and a new hide is
     * scheduled after hideDelay.
     */
    private void toggleControls() {
        controlLayout.removeCallbacks(hideRunnable);
        if (playButton.getVisibility() == View.VISIBLE)
            hideControls();
        else {
            showControls();
            controlLayout.postDelayed(hideRunnable, hideDelay);
        }
    }

    /**
     * Calls toggleControls, which hides the controls because they are visible whenever this runs
     * on schedule.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };

    /**
     * Unlike the other show methods this has no guard, so it always detaches everything and
     * re-adds the close target and small window; the home and power actions depend on that to
     * reset the window.
     */
    private void showSmallWindow() {
        displayMode = DISPLAY_SMALL;
        removeWindowViews();
        smallPlayerView.addView(player.getWebView(), coverParams);
        windowManager.addView(closeLayout, closeParams);
        windowManager.addView(smallLayout, smallParams);


    }

    /**
     * Shows controls with a fresh auto-hide and adds the BACK-catching overlay, then moves the web
     * view and the shared control layout into the middle container before adding it as a window.
     */
    private void showMiddleWindow() {
        if (!DISPLAY_MIDDLE.equals(displayMode)) {
            displayMode = DISPLAY_MIDDLE;
            removeWindowViews();
            showControls();
            controlLayout.postDelayed(hideRunnable, hideDelay);
            windowManager.addView(keyLayout, overlayParams);
            middlePlayerView.addView(player.getWebView(), coverParams);
            middleControl.addView(controlLayout);
            windowManager.addView(middleLayout, middleParams);

        }
    }

    /**
     * Same sequence as the middle window, but the web view and controls go into the full layout.
     */
    private void showFullWindow() {
        if (!DISPLAY_FULL.equals(displayMode)) {
            DebugLog.log("load FULL size");
            displayMode = DISPLAY_FULL;
            removeWindowViews();
            showControls();
            controlLayout.postDelayed(hideRunnable, hideDelay);
            windowManager.addView(keyLayout, overlayParams);
            fullPlayerView.addView(player.getWebView(), coverParams);
            fullControlLayout.addView(controlLayout);
            windowManager.addView(fullLayout, fullParams);

        }
    }

    /**
     * Every removal checks for a parent first, because WindowManager.removeView throws for a view
     * that is not attached. The web view and control layout are detached from their current
     * container, since a view that still has a parent cannot be added to the next container.
     */
    private void removeWindowViews() {
        if (fullLayout != null && fullLayout.getParent() != null)
            windowManager.removeView(fullLayout);
        if (closeLayout != null && closeLayout.getParent() != null)
            windowManager.removeView(closeLayout);
        if (smallLayout != null && smallLayout.getParent() != null)
            windowManager.removeView(smallLayout);
        if (middleLayout != null && middleLayout.getParent() != null)
            windowManager.removeView(middleLayout);
        if (keyLayout != null && keyLayout.getParent() != null)
            windowManager.removeView(keyLayout);
        if (player.getWebView() != null && player.getWebView().getParent() != null)
            ((ViewGroup) player.getWebView().getParent()).removeView(player.getWebView());
        if (controlLayout != null && controlLayout.getParent() != null)
            ((ViewGroup) controlLayout.getParent()).removeView(controlLayout);
        if (warningLayout != null && warningLayout.getParent() != null)
            windowManager.removeView(warningLayout);
    }


    /**
     * Handles the action strings set on the notification PendingIntents; PRE NO marks a previous
     * press so a playback error keeps moving backward.
     */
    private void handleAction(String action) {
        if ("NEXT NO".equals(action)) {
            skipTrack(true);
        } else if ("PLAY AND PAUSE".equals(action)) {
            if ("2".equals(playState)) {
                player.loadUrl(PlayerScripts.playVideoScript());
            } else {
                player.loadUrl(PlayerScripts.pauseVideoScript());
            }
        } else if ("PRE NO".equals(action)) {
            previousPressed = true;
            skipTrack(false);
        } else if ("STOP NO".equals(action)) {
            closeWindow();
        }
    }

    /**
     * Resets the notification to its playing layout with the song's title and channel, and starts
     * an asynchronous thumbnail fetch that re-posts the notification when the image arrives.
     */
    private void updateNotification(MusicBean musicBean) {
        if (musicBean != null) {
            String thumbnails = musicBean.getThumbnails();
            String title = musicBean.getTitle();
            String author = musicBean.getChannelTitle();
            loadThumbnail(thumbnails);
            largeNotification.setViewVisibility(R.id.previous_video, View.VISIBLE);
            largeNotification.setViewVisibility(R.id.pause_play_video, View.VISIBLE);
            largeNotification.setViewVisibility(R.id.next_video, View.VISIBLE);
            smallNotification.setViewVisibility(R.id.pause_play_video, View.VISIBLE);
            largeNotification.setTextViewText(R.id.title, title);
            largeNotification.setTextViewText(R.id.author, author);
            smallNotification.setTextViewText(R.id.title, title);
            try {
                notificationManager.notify(101, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows the pause image while playing and the play image while paused, both in the window and
     * in both notification layouts, then re-posts the notification.
     */
    private void updatePlayIcon(boolean play) {
        if (play) {
            playButton.setBackgroundResource(R.drawable.pause);
            largeNotification.setImageViewResource(R.id.pause_play_video, R.drawable.pause);
            smallNotification.setImageViewResource(R.id.pause_play_video, R.drawable.pause);
        } else {
            playButton.setBackgroundResource(R.drawable.play);
            largeNotification.setImageViewResource(R.id.pause_play_video, R.drawable.play);
            smallNotification.setImageViewResource(R.id.pause_play_video, R.drawable.play);
        }
        notificationManager.notify(101, notification);
    }

    /**
     * Shows nothing once the user has dismissed the warning in preferences. The layout is inflated
     * once and reused; if it is still attached it is removed first so the later addView does not
     * fail. The checkbox starts unchecked each time.
     */
    private void showOverlayWarning() {
        if (!AppPrefs.isWarningDismissed(this)) {
            if (warningLayout == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                warningLayout = (RelativeLayout) layoutInflater.inflate(R.layout.notification_warining, null, false);
            } else if (warningLayout.getParent() != null) {
                windowManager.removeView(warningLayout);
            }

            RelativeLayout showToastLayout = (RelativeLayout) warningLayout.findViewById(R.id.rl_show_toast);
            RelativeLayout layoutOk = (RelativeLayout) warningLayout.findViewById(R.id.rl_ok);
            final CheckBox showCb = (CheckBox) warningLayout.findViewById(R.id.cb_show);
            showCb.setChecked(false);
            // Tapping the whole row flips the checkbox and stores the new value, so the row and
            // the box keep the same preference.
            showToastLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCb.setChecked(!showCb.isChecked());
                    AppPrefs.setWarningDismissed(YTService.this, showCb.isChecked());
                }
            });

            showCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPrefs.setWarningDismissed(YTService.this, showCb.isChecked());
                }
            });

            // OK only removes the window; whether it returns next time depends on the stored
            // checkbox value.
            layoutOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    windowManager.removeView(warningLayout);
                }
            });

            // briefly wake the screen so the warning is seen
            PowerManager powerManage = (PowerManager) getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManage.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TempWakeLock");
            wakeLock.acquire();
            wakeLock.release();

            // The result is kept in the field, so later calls pass the previous params back to the
            // factory.
            warningParams = LayoutParamsFactory.defaultCenterParams(warningParams);

            windowManager.addView(warningLayout, warningParams);
        }
    }

    /**
     * Hides the playback buttons in both layouts and replaces the song text with the screen-off
     * message until restoreNotification runs.
     */
    private void showScreenOffNotice() {
        if (largeNotification != null && smallNotification != null && notificationManager != null) {
            largeNotification.setViewVisibility(R.id.previous_video, View.GONE);
            largeNotification.setViewVisibility(R.id.pause_play_video, View.GONE);
            largeNotification.setViewVisibility(R.id.next_video, View.GONE);
            smallNotification.setViewVisibility(R.id.pause_play_video, View.GONE);
            largeNotification.setTextViewText(R.id.title, getResources().getString(R.string.nav_policy_remind));
            largeNotification.setTextViewText(R.id.author, getResources().getString(R.string.notification_screen_off));
            smallNotification.setTextViewText(R.id.title, getResources().getString(R.string.notification_screen_off));
            notificationManager.notify(101, notification);
        }
    }

    /**
     * Undoes showScreenOffNotice using currentMusic; with no current song the notification is left
     * as it is.
     */
    private void restoreNotification() {
        if (largeNotification != null && smallNotification != null && notificationManager != null && currentMusic != null) {
            largeNotification.setViewVisibility(R.id.previous_video, View.VISIBLE);
            largeNotification.setViewVisibility(R.id.pause_play_video, View.VISIBLE);
            largeNotification.setViewVisibility(R.id.next_video, View.VISIBLE);
            smallNotification.setViewVisibility(R.id.pause_play_video, View.VISIBLE);
            largeNotification.setTextViewText(R.id.title, currentMusic.getTitle());
            largeNotification.setTextViewText(R.id.author, currentMusic.getChannelTitle());
            smallNotification.setTextViewText(R.id.title, currentMusic.getTitle());
            notificationManager.notify(101, notification);
        }
    }

    /**
     * Fetches the thumbnail asynchronously with a new OkHttp client. OkHttp runs the callback on a
     * worker thread, so the RemoteViews are changed off the main thread. A failed request leaves
     * the old image in place, and the response is closed in every case.
     */
    private void loadThumbnail(String url) {
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // a missing thumbnail is ignored
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        Bitmap bitmap = BitmapDecoder.decode(response.body().byteStream());
                        largeNotification.setImageViewBitmap(R.id.thumbnail, bitmap);
                        smallNotification.setImageViewBitmap(R.id.thumbnail, bitmap);
                        notificationManager.notify(101, notification);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Play toggles on playState; next and previous go through skipTrack, with previous also
     * setting previousPressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                if ("2".equals(playState)) {
                    player.loadUrl(PlayerScripts.playVideoScript());
                } else {
                    player.loadUrl(PlayerScripts.pauseVideoScript());
                }
                break;
            case R.id.next:
                skipTrack(true);
                break;
            case R.id.pre:
                previousPressed = true;
                skipTrack(false);
                break;
            // Example: ORDER becomes REPEAT with the repeat_one icon, and a third press after
            // SHUFFLE returns to ORDER.
            case R.id.mode:
                switch (playMode) {
                    case "ORDER":
                        playMode = "REPEAT";
                        modeButton.setBackgroundResource(R.drawable.repeat_one);
                        break;
                    case "REPEAT":
                        playMode = "SHUFFLE";
                        modeButton.setBackgroundResource(R.drawable.shuffle);
                        break;
                    case "SHUFFLE":
                        playMode = "ORDER";
                        modeButton.setBackgroundResource(R.drawable.repeat);
                        break;
                }
                break;
            // From the middle window this enlarges to full; from any other mode it drops back to
            // the small window.
            case R.id.full:
                if (DISPLAY_MIDDLE.equals(displayMode)) {
                    showFullWindow();
                } else {
                    showSmallWindow();
                }
                break;
            // powerRequested is set after launchBlankActivity, so the reset of the small window
            // there does not consume it.
            case R.id.power_mode:
                launchBlankActivity();
                powerRequested = true;
                break;
            // Brings MainActivity to the front, then rebuilds the small window and moves it to the
            // top-left corner of its gravity.
            case R.id.home:
                Intent backToAppIntent = new Intent(getApplicationContext(), MainActivity.class);
                backToAppIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pdEvent = PendingIntent.getActivity(getApplicationContext(), 0, backToAppIntent, 0);
                try {
                    pdEvent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                showSmallWindow();
                smallParams.x = 0;
                smallParams.y = 0;
                windowManager.updateViewLayout(smallLayout, smallParams);
                break;
            case R.id.close_btn:
                closeWindow();
                break;
        }
    }

    /**
     * Drag, tap and close handling for the small window. The handler keeps its own touch
     * coordinates across events, and every event ends with a layout update of the small window.
     */
    private void setupDragTouch() {
        smallCoverView.setOnTouchListener(new View.OnTouchListener() {
            float downX = 0.0f;
            float downY = 0.0f;
            float downRawX = 0.0f;
            float downRawY = 0.0f;
            float upRawX = 0.0f;
            float upRawY = 0.0f;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // the first touch after power mode only reports back, without dragging
                if (powerRequested) {
                    EventBus.getDefault().post(new Empty());
                    powerRequested = false;
                    return true;
                }
                switch (event.getAction()) {
                    // Keeps the touch offset inside the view for positioning and the raw screen
                    // point for tap and move detection.
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = (event.getY());

                        downRawX = event.getRawX();
                        downRawY = event.getRawY();

                        break;

                    // An up over the close target, which is exactly what an alpha of 0.5f marks,
                    // closes the player. The target is hidden afterwards. An up that moved less
                    // than 7 pixels on both axes from the down point counts as a tap and opens the
                    // middle window.
                    case MotionEvent.ACTION_UP:
                        upRawX = (int) event.getRawX();
                        upRawY = (int) event.getRawY();

                        if (closeLayout.getAlpha() == 0.5f) {
                            closeWindow();
                        }

                        closeLayout.setVisibility(View.INVISIBLE);

                        boolean isTap = isTap(downRawX, upRawX, downRawY, upRawY);

                        if (isTap) {
                            showMiddleWindow();
                        }
                        break;

                    // The close target appears once the finger has moved at least 10 pixels on
                    // either axis from the down point.
                    case MotionEvent.ACTION_MOVE:

                        if (isMoved(downRawX, event.getRawX(), downRawY, event.getRawY())) {
                            closeLayout.setVisibility(View.VISIBLE);
                        }

                        // The window origin is the finger position minus the touch offset inside
                        // the view, with y also reduced by the top bar and status bar. Example:
                        // raw y 600, down y 40, top bar 60 and status bar 24 give y = 600 - 40 -
                        // 84 = 476.
                        int x = (int) (event.getRawX() - downX);
                        int y = (int) (event.getRawY() - downY) - getTopOffset();

                        // Alpha doubles as the close flag. While the window sits past the
                        // threshold built from screenHeight minus the small window and close target
                        // heights, the target is dimmed to exactly 0.5f, and ACTION_UP closes the
                        // player only on that exact value.
                        if (y + PlayerConstants.statusBarHeight > (PlayerConstants.screenHeight - smallHeight - closeHeight)) {
                            closeLayout.setAlpha(0.5f);
                        } else {
                            closeLayout.setAlpha(1.0f);
                        }
                        smallParams.x = x;
                        smallParams.y = y;
                        break;
                }
                windowManager.updateViewLayout(smallLayout, smallParams);
                return true;
            }

            // Example: down at (100, 200) and up at (104, 205) differ by 4 and 5, both under 7, so
            // this is a tap.
            private boolean isTap(float x1, float x2, float y1, float y2) {
                float x = Math.abs(x1 - x2);
                float y = Math.abs(y1 - y2);
                return !(x >= 7.0f || y >= 7.0f);
            }

            // Movement of 7 to 9 pixels is neither a tap nor far enough to show the close target.
            private boolean isMoved(float x1, float x2, float y1, float y2) {
                float x = Math.abs(x1 - x2);
                float y = Math.abs(y1 - y2);
                return !(x < 10.0f && y < 10.0f);
            }
        });
    }

    /**
     * Clearing serviceRunning first makes the next playMusic start a new service; stopSelf leads
     * to onDestroy, which clears the queue.
     */
    private void closeWindow() {
        DebugLog.log("close window");
        serviceRunning = false;
        removeWindowViews();
        stopSelf();
    }

    /**
     * Each factory receives the field's current value and the result replaces it.
     */
    private void initLayoutParams() {
        smallParams = LayoutParamsFactory.defaultTopStartParams(smallParams);
        middleParams = LayoutParamsFactory.fullScreenParams(middleParams);
        closeParams = LayoutParamsFactory.bottomParams(closeParams);
        coverParams = LayoutParamsFactory.matchParentParams(coverParams);
        fullParams = LayoutParamsFactory.defaultLandscapeParams(fullParams);
        overlayParams = LayoutParamsFactory.matchWidthParams(overlayParams);
    }

    /**
     * Clears the shared queue, detaches any windows and releases the player, helper and EventBus
     * registration, undoing onCreate and setupViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayQueue.getInstance().clear();
        removeWindowViews();
        player.destroy();
        playerHelper.release(getApplicationContext());
        EventBus.getDefault().unregister(this);
    }

    /**
     * Distance from the screen top to the window's content; the drag code subtracts it so the
     * finger keeps its place in the view.
     */
    private int getTopOffset() {
        return topBarHeight + PlayerConstants.statusBarHeight;
    }

    /**
     * Acts only while the service runs and the flag is enabled: pauses playback, shows the overlay
     * warning and switches the notification to the screen-off notice. The next "1" state undoes
     * the notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockEvent(Flag flag) {
        if (serviceRunning && flag.isEnabled()) {
            screenLocked = true;
            player.loadUrl(PlayerScripts.pauseVideoScript());
            showOverlayWarning();
            showScreenOffNotice();
        }
    }

    /**
     * Starts BlcakgroundActivity in a new task through a PendingIntent, then resets the small
     * window to the corner in the same way as the home button.
     */
    private void launchBlankActivity() {
        Intent backToAppIntent = new Intent(getApplicationContext(), BlcakgroundActivity.class);
        backToAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        backToAppIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pdEvent = PendingIntent.getActivity(getApplicationContext(), 0, backToAppIntent, 0);
        try {
            pdEvent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        showSmallWindow();
        smallParams.x = 0;
        smallParams.y = 0;
        windowManager.updateViewLayout(smallLayout, smallParams);
    }

    /**
     * Times are in seconds. The end label is rewritten only when the formatted duration changes,
     * and the bar maximum is set to the duration, so progress and seekToScript use the same
     * seconds scale.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEvent(IntRange time) {
        int playTime = time.getCurrentTimeSeconds();
        int videoTime = time.getDurationSeconds();
        startTimeText.setText(CommonUtils.formatTime(playTime));
        if (!endTimeText.getText().equals(CommonUtils.formatTime(videoTime))) {
            endTimeText.setText(CommonUtils.formatTime(videoTime));
        }

        if (progressBar.getMax() != videoTime) {
            progressBar.setMax(videoTime);
        }
        // A drag in progress keeps its position for the seek on release.
        if (!progressBar.isPressed()) {
            progressBar.setProgress(playTime);
        }
    }

    /**
     * BACK, RECENT and HOME all return the player to the small window; BACK also arrives from the
     * key overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onButtonEvent(Label l) {
        switch (l.getValue()) {
            case "BACK":
                if (!DISPLAY_SMALL.equals(YTService.displayMode)) {
                    showSmallWindow();
                }
                break;
            case "RECENT":
                if (!DISPLAY_SMALL.equals(YTService.displayMode)) {
                    showSmallWindow();
                }
                break;
            case "HOME":
                if (!DISPLAY_SMALL.equals(YTService.displayMode)) {
                    showSmallWindow();
                }
                break;
        }
    }

    /**
     * Events are ignored once closeWindow has cleared serviceRunning. "1" clears previousPressed,
     * restores the notification after a lock and shows the pause icon; "2" shows the play icon;
     * "9" runs error handling; "0" advances as Next; "10" plays currentMusic again. Other values
     * do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateEvent(Text t) {
        if (YTService.serviceRunning)
            switch (t.getText()) {
                case "1":
                    playState = "1";
                    previousPressed = false;
                    if (screenLocked) {
                        restoreNotification();
                        screenLocked = false;
                    }
                    updatePlayIcon(true);
                    break;
                case "2":
                    playState = "2";
                    updatePlayIcon(false);
                    break;
                case "9":
                    DebugLog.log("Constants.PLAY_STATE.ERROR");
                    handlePlayError();
                    break;
                case "0":
                    skipTrack(true);
                    break;
                case "10":
                    reloadMusic(currentMusic);
                    break;
                case "-1":
                case "3":
                case "5":
                default:
                    break;
            }
    }

    /**
     * Does nothing without a current song. Otherwise it refreshes the notification, moves the list
     * highlight to the song's queue index, loads the video by id into the web player and saves it
     * to history.
     */
    private void playCurrentMusic() {
        if (currentMusic != null) {
            updateNotification(currentMusic);
            setSelectedIndex(PlayQueue.getInstance().indexOf(currentMusic));
            player.loadUrl(PlayerScripts.loadNextVideoScript(currentMusic.getVideoId()));
            DBHelper.saveHistory(currentMusic);
        }
    }

    /**
     * Received when playMusic is called on a running service; playMusic has already set
     * currentMusic, so this plays that song.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadCurrentVideo(SongItem song) {
        reloadMusic(song.getSong());
    }

    /**
     * Plays whatever currentMusic holds through playCurrentMusic.
     */
    private void reloadMusic(MusicBean bean) {
        playCurrentMusic();
    }

    /**
     * ORDER wraps around the queue: with 5 songs, Next from index 4 gives 0 and previous from
     * index 0 gives (0 - 1 + 5) % 5 = 4. A current song not in the queue restarts at index 0.
     * REPEAT keeps currentMusic, so the same song reloads. SHUFFLE picks any index in [0, size),
     * possibly the current one.
     */
    private void skipTrack(boolean isNext) {
        switch (playMode) {
            case "ORDER":
                int playIndex = 0;
                int currPos = PlayQueue.getInstance().indexOf(currentMusic);
                if (currPos != -1) {
                    if (isNext) {
                        playIndex = (currPos + 1) % PlayQueue.getInstance().size();
                    } else {
                        playIndex = (currPos - 1 + PlayQueue.getInstance().size()) %
                                PlayQueue.getInstance().size();
                    }
                }
                currentMusic = PlayQueue.getInstance().getItem(playIndex);
                break;
            case "REPEAT":
                break;
            case "SHUFFLE":
                int randomIndex = (int) (Math.random() * PlayQueue.getInstance().size());
                currentMusic = PlayQueue.getInstance().getItem(randomIndex);
                break;
        }
        playCurrentMusic();
    }

    /**
     * Set by the previous button and PRE NO, and cleared on the state "1" or after an error skip
     * backward.
     */
    boolean previousPressed = false;

    /**
     * With exactly one song in the queue only the toast is shown, so the failing song is not
     * retried. The user's play mode is restored after the skip. Example: REPEAT with 3 songs and
     * current index 1 loads index 2 in order, then playMode is REPEAT again.
     */
    private void handlePlayError() {
        ToastUtil.showPlaybackError();
        if (PlayQueue.getInstance().size() != 1) {
            // REPEAT would reload the failing song, so an error moves on in queue order instead.
            String mode = playMode;
            if ("REPEAT".equals(mode)) {
                playMode = "ORDER";
            }
            // A failure right after a previous press keeps moving backward. The flag is cleared
            // here and once a song plays.
            if (previousPressed) {
                skipTrack(false);
                previousPressed = false;
            } else {
                skipTrack(true);
            }
            playMode = mode;
        }
    }

    /**
     * Refreshes the old row to drop its highlight and the new row to gain it; before the list
     * exists nothing changes, not even the stored index.
     */
    private void setSelectedIndex(int newIndex) {
        if (listAdapter != null) {
            listAdapter.notifyItemChanged(selectedIndex);
            selectedIndex = newIndex;
            listAdapter.notifyItemChanged(selectedIndex);
        }
    }

    /**
     * Rows come from the playlist field, and the selected row is marked through setSelected.
     */
    private class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.search_item_black, parent, false);
            return new VideoViewHolder(rowView);
        }

        /**
         * The size check keeps binding away from an empty list even if a stale count asks for a
         * row.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (playlist.size() != 0) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.itemView.setSelected(position == selectedIndex);
                videoViewHolder.bindItem(position);
            }
        }

        @Override
        public int getItemCount() {
            return playlist.size();
        }

        /**
         * Each holder remembers the position it was last bound to; the favorite and row click
         * handlers read that position.
         */
        class VideoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnLongClickListener {
            TextView rankText;
            ImageView albumImage;
            TextView titleText;
            TextView viewsText;
            RelativeLayout albumLayout;

            CheckBox loveCheck;
            ImageView moreButton;
            int position;

            VideoViewHolder(View itemView) {
                super(itemView);
                rankText = (TextView) itemView.findViewById(R.id.rank_tv);
                albumImage = (ImageView) itemView.findViewById(R.id.img_ablum);
                titleText = (TextView) itemView.findViewById(R.id.title_tv);
                viewsText = (TextView) itemView.findViewById(R.id.views_tv);
                albumLayout = (RelativeLayout) itemView.findViewById(R.id.rl_ablum);

                loveCheck = (CheckBox) itemView.findViewById(R.id.love_cb);
                moreButton = (ImageView) itemView.findViewById(R.id.more_iv);
                albumLayout.setOnClickListener(this);
                albumLayout.setLongClickable(true);
                moreButton.setOnClickListener(this);
                // Checking saves the song id to the favorites playlist and caches the song;
                // unchecking removes it. Both use the position stored at bind time.
                loveCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loveCheck.isChecked()) {
                            DBHelper.saveToPlaylist(playlist.get(position).getVideoId(), "favorites \u2665");
                            DBHelper.saveVideoCache(playlist.get(position));
                        } else {
                            DBHelper.deleteFromPlaylist(playlist.get(position).getVideoId(), "favorites \u2665");
                        }
                    }
                });
            }

            /**
             * Fills the rank as a 1-based number, the image, title and views text, and the
             * favorite box from the database. Rows whose thumbnail is "Unknown" skip the image
             * load.
             */
            private void bindItem(int position) {
                this.position = position;
                rankText.setText("" + (this.position + 1));

                if (!playlist.get(this.position).getThumbnails().equals("Unknown")) {
                    Glide.with(getApplicationContext())
                            .load(Uri.parse(playlist.get(position).getThumbnails()))
                            .override(100, 100)
                            .centerCrop().into(albumImage);
                }

                titleText.setText(playlist.get(position).getTitle());
                viewsText.setText(playlist.get(position).getViewCount() + " View");
                loveCheck.setChecked(DBHelper.isFavorite(playlist.get(position).getVideoId()));
            }

            /**
             * A row tap highlights the row at once and starts playback 200 ms later through
             * playMusic; clicks on the more button match no case and do nothing.
             */
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_ablum:
                        albumLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MusicBean video = playlist.get(position);
                                playMusic(getApplicationContext(), video);
                            }
                        }, 200);
                        setSelectedIndex(getAdapterPosition());
                        break;
                }

            }

            /**
             * Returns false, so long presses are not consumed here.
             */
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        }
    }
}
