/*
 * Shows a full-screen loading view with a row of step icons, a tip line, a percent label and a bar
 * whose width, and the rocket icon beside it, follow an integer progress from 0 to 100. initData
 * builds one tip per step from the feature flags, derives stepCount and progressPerStep, and
 * starts a worker thread that raises progress one point at a time up to the current step's
 * ceiling, while a second thread animates trailing dots and a third counts queue time.
 * onStateChanged moves index and progress to a later step, and finishLoading stops the loops and
 * calls the listener's onHide. Worker threads write progress, index and dotTick, and widget
 * changes are posted to the main-looper handler.
 */
package com.alrodex.cloudgaming.widget.loading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.base.widget.RoundCornerImageView;
import com.lornelia.gamestream.core.bean.LoadingTips;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.TextSwitchView;
import com.alrodex.cloudgaming.R;

import java.util.ArrayList;
import java.util.List;

public class NetSLoadingProgress extends FrameLayout implements View.OnClickListener {

    /**
     * onStateChanged compares its state against these; a value it has no branch for, such as
     * STEP_FILE, only sets forceUpdate.
     */
    public static int STEP_CONNECT = 1;
    public static int STEP_FILE = 2;
    public static int STEP_END = 3;
    public static int STEP_GAME = 4;
    public static int STEP_FINISH = 5;

    private View rootView;
    private Context context;
    private Activity activity;
    private FrameLayout progressLayout;
    private ImageView bgImage;
    private RoundCornerImageView progressImage;
    private ImageView danceImage;
    private ImageView startImage;
    private ImageView fileImage;
    private ImageView gameImage;
    private ImageView assistantImage;
    private ImageView endImage;
    private RelativeLayout queueLayout;
    private View fileSpace;
    private View gameSpace;
    private View assistantSpace;
    private Button exitQueueButton;
    private TextView progressTips;



    private TextView queueNum;
    private TextView progressNum;
    private LoadingListener loadingListener;
    private Animation queueAnimation;
    /**
     * Identifies dot-animation messages sent to the handler.
     */
    private final int dotMessageId = 0x1001;
    /**
     * Number of 500 ms ticks the queue timer runs before its loop ends, so 240 ticks is about 120
     * seconds.
     */
    private final int queueLimit = 240;
    private TextView dotDance;
    private TextSwitchView textSwitchView;


    /**
     * Width of one step in percent, 100 / stepCount with integer division: 3 steps give 33, 4 give
     * 25, 5 give 20.
     */
    private int progressPerStep;

    private List<String> tips;

    private boolean running = true;
    private Thread progressThread;
    private int dotTick = 0;
    private int index = 0;
    /**
     * Delay in ms between progress ticks, 20 per step, so 5 steps tick every 100 ms.
     */
    private float sleepTime = 0;
    private int stepCount;
    private int progress;
    private int queueSeconds = 0;
    /**
     * When true, the worker keeps counting past step ceilings, and the step guards in
     * onStateChanged and updateProgress are bypassed.
     */
    private boolean forceUpdate = false;
    /**
     * Runs on the main thread; each dot message shows one, two or three dots by dotTick modulo 3,
     * so tick 4 gives one dot.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == dotMessageId) {
                if (dotTick % 3 == 0) {
                    dotDance.setText(" .");
                } else if (dotTick % 3 == 1) {
                    dotDance.setText(" . .");
                } else if (dotTick % 3 == 2) {
                    dotDance.setText(" . . .");
                }
            }
        }
    };

    /**
     * Scales the bar to progress percent of the width captured in onMeasure: a width of 600 at
     * progress 40 gives 600 - (int)(0.6 * 600) = 240 px, and the rocket sits 35 dp past the bar's
     * end. Before the first measure the width is 0, so the bar stays empty.
     */
    private void updateProgressLayout() {
        float per = (float) progress / 100f;
        FrameLayout.LayoutParams params = (LayoutParams) progressImage.getLayoutParams();
        params.width = measuredWidth - (int) ((1 - per) * measuredWidth);
        progressImage.setLayoutParams(params);
        progressImage.postInvalidate();
        RelativeLayout.LayoutParams dpRl = (RelativeLayout.LayoutParams) danceImage.getLayoutParams();
        dpRl.leftMargin = params.width + dpToPx(context, 35);
        danceImage.setLayoutParams(dpRl);
    }

    public NetSLoadingProgress(Context context) {
        this(context, null);
    }

    public NetSLoadingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetSLoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Keeps the current index, so only onStateChanged or finishLoading moves the step.
     */
    private void setProgress(int progress) {

        updateProgress(progress, index);
    }

    /**
     * Must run after initData has set stepCount.
     */
    private void startProgressThread() {
        sleepTime = stepCount * 20;
        GSLog.info("file file sleeptime = " + sleepTime );
        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Advances only while the current step is below its ceiling, so it idles at a step
                // boundary, polling every sleepTime, until a state change raises index or
                // forceUpdate is set; setting running to false ends it.
                while (running && progress <= 100) {

                    if (isStepIncomplete(index) || forceUpdate) {
                        progress++;
                        setProgress(progress);
                    }

                    try {
                        Thread.sleep((long) sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        progressThread.start();
    }

    private boolean inQueue = false;
    private int measuredWidth;

    @SuppressLint("ResourceType")
    private void initViews() {
        // Inflates straight into this view, so the returned root is this layout itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_screen_loading, this);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        progressLayout = rootView.findViewById(R.id.flt_progress);
        bgImage = rootView.findViewById(R.id.img_bg);
        progressImage = rootView.findViewById(R.id.img_progress);
        danceImage = rootView.findViewById(R.id.img_dance);
        startImage = rootView.findViewById(R.id.img_start);
        fileImage = rootView.findViewById(R.id.img_file);
        gameImage = rootView.findViewById(R.id.img_game);
        assistantImage = rootView.findViewById(R.id.img_assistant);
        endImage = rootView.findViewById(R.id.img_end);
        fileSpace = rootView.findViewById(R.id.space_file);
        gameSpace = rootView.findViewById(R.id.space_game);
        assistantSpace = rootView.findViewById(R.id.space_assistant);
        exitQueueButton = rootView.findViewById(R.id.btn_exit_queue);
        progressTips = rootView.findViewById(R.id.tv_progress_tips);
        queueLayout = rootView.findViewById(R.id.ry_queue_main);
        dotDance = rootView.findViewById(R.id.tv_dot_dance);
        queueNum = rootView.findViewById(R.id.tv_queue_num);
        progressNum = rootView.findViewById(R.id.tv_progress_num);
        textSwitchView = rootView.findViewById(R.id.text_switch_view);
        // All five step icons start with their unpassed images; state changes swap in the passed
        // ones for connect, game and end.
        danceImage.setVisibility(GONE);
        bgImage.setImageResource(R.mipmap.ic_bg_m_loading);
        progressImage.setRadiusDp(2f);
        DLImageLoader.getInstance().displayImage(progressImage, R.drawable.dl_loading_gradient_zswk);
        DLImageLoader.getInstance().displayImage(danceImage, R.mipmap.dl_loading_rocket_zswk);
        DLImageLoader.getInstance().displayImage(startImage, R.mipmap.dl_loading_connect_unpassed_zswk);
        DLImageLoader.getInstance().displayImage(fileImage, R.mipmap.dl_loading_file_unpassed_zswk);
        DLImageLoader.getInstance().displayImage(gameImage, R.mipmap.dl_loading_game_unpassed_zswk);
        DLImageLoader.getInstance().displayImage(assistantImage, R.mipmap.dl_loading_assistant_unpassed_zswk);
        DLImageLoader.getInstance().displayImage(endImage, R.mipmap.dl_loading_end_unpassed_zswk);


        // Every 500 ms bumps dotTick, wrapping it after 300 to keep it small, and asks the handler
        // to redraw; it stops once running is false or progress reaches 100. Started from the
        // constructor, so it runs before initData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running && progress < 100) {
                    try {
                        Thread.sleep(500);
                        if (dotTick == 300) {
                            dotTick = 0;
                        }
                        dotTick++;
                        handler.sendEmptyMessage(dotMessageId);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private boolean hasFile, hasGame, hasAssistant;

    /**
     * Counts 500 ms ticks up to queueLimit; onStateChanged resets the count to 0 to restart the
     * wait, and finishLoading and detaching set it to 340 so the loop exits on its next check.
     */
    private void startQueueTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (queueSeconds < queueLimit) {
                        Thread.sleep(500);
                        queueSeconds++;
                    }
                    if (queueSeconds >= queueLimit && queueSeconds < queueLimit + 100) {
                        if (inQueue) {

                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }


    /**
     * Tips are always pre-start, start and end, with file and game in between when flagged, so
     * stepCount is 3 to 5; hasAssistant only toggles its icon and spacer. Each call starts a new
     * progress thread and queue timer alongside any still running.
     */
    public void initData(boolean hasFile, boolean hasGame, boolean hasAssistant, List<LoadingTips> roundMsgList) {
        GSLog.info("file file initData = " + hasFile + " , " + hasGame + " , " + hasAssistant);
        this.hasFile = hasFile;
        this.hasGame = hasGame;
        this.hasAssistant = hasAssistant;
        if (tips == null) {
            tips = new ArrayList<>();
        } else {
            tips.clear();
        }


        tips.add(context.getResources().getString(R.string.dl_loading_pre_start_tip));
        tips.add(context.getString(R.string.dl_loading_start_tip));
        if (hasFile) tips.add(context.getString(R.string.dl_loading_file_tip));
        if (hasGame) tips.add(context.getString(R.string.dl_loading_game_tip));
        tips.add(context.getString(R.string.dl_loading_end_tip));

        fileImage.setVisibility(hasFile ? VISIBLE : GONE);
        fileSpace.setVisibility(hasFile ? VISIBLE : GONE);
        gameImage.setVisibility(hasGame ? VISIBLE : GONE);
        gameSpace.setVisibility(hasGame ? VISIBLE : GONE);
        assistantImage.setVisibility(hasAssistant ? VISIBLE : GONE);
        assistantSpace.setVisibility(hasAssistant ? VISIBLE : GONE);

        stepCount = tips.size();
        GSLog.info("file file dataSize = " + stepCount + " , " + (gameImage.getVisibility() == VISIBLE));
        index = 0;
        running = true;
        // stepCount is at least 3 here, so the division cannot be by zero.
        progressPerStep = 100 / stepCount;
        GSLog.info("file file mPerProgress = " + progressPerStep);
        startProgressThread();
        startQueueTimer();
        exitQueueButton.setOnClickListener(this);
    }


    /**
     * True while progress is under the current step's ceiling, progressPerStep * (index + 1), with
     * 2 extra points of slack for 3 steps and 5 for 6, and false from 100 on. With 5 steps, index
     * 1 gives a ceiling of 40.
     */
    private boolean isStepIncomplete(int index) {
        return (progress < progressPerStep * (index + 1) && (stepCount == 4 || stepCount == 5) || (progress < (progressPerStep * (index + 1)) + 2 && stepCount == 3) || (progress < (progressPerStep * (index + 1)) + 5 && stepCount == 6)) && progress < 100;
    }

    /**
     * Reaching 100 with a listener set finishes loading first. Otherwise the call is dropped when
     * it targets the current index and that step is already passed, unless forced; the posted
     * runnable reads the fields when it runs, so it shows the latest tip, percent (capped at 100)
     * and bar width rather than the values passed in.
     */
    private void updateProgress(int progress, final int index) {

        if (progress >= 100 && loadingListener != null) {
            finishLoading();
        }
        GSLog.info("file file progress = " + progress + ", index = " + index + " , " + progressPerStep * (index + 1));
        if ((!forceUpdate && index == this.index && isStepPassed(index))) return;
        this.progress = progress;
        this.index = index;
        handler.post(new Runnable() {
            @Override
            public void run() {

                // The tip list has one entry per step, so this bound keeps the lookup in range.
                if (NetSLoadingProgress.this.index < stepCount)
                    progressTips.setText(tips.get(NetSLoadingProgress.this.index));
                progressNum.setText((NetSLoadingProgress.this.progress < 100 ? NetSLoadingProgress.this.progress : 100) + "%");
                updateProgressLayout();
            }
        });

    }

    /**
     * True once progress exceeds the step ceiling by more than 1 point for 4 or 5 steps, 2 for 3
     * steps, 5 for 6 steps, or exceeds 100. With 4 steps at index 0 the ceiling is 25, so progress
     * 27 counts as passed.
     */
    private boolean isStepPassed(int index) {
        return (progress > progressPerStep * (index + 1) + 1 && (stepCount == 4 || stepCount == 5)) || (progress > (progressPerStep * (index + 1)) + 2 && stepCount == 3) || (progress > (progressPerStep * (index + 1)) + 5 && stepCount == 6) || progress > 100;
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Keeps only the first positive width of the progress container, so later measures do not
     * change the bar's scale.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measuredWidth <= 0) {
            measuredWidth = progressLayout.getMeasuredWidth();
        }
    }

    /**
     * forceUpdate is set at once on the calling thread, while the step change is posted to the
     * main thread and skipped if this view is not visible. Each handled state resets the queue
     * count and jumps progress to the start of its step, unless progress is already past that
     * point (by 5 points for game and end) and the call is not forced.
     */
    public void onStateChanged(int state, boolean foece) {
        forceUpdate = foece;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getVisibility() != VISIBLE) return;
                if (state == STEP_CONNECT) {
                    if (progress > progressPerStep && !forceUpdate) return;
                    queueSeconds = 0;
                    updateProgress(progressPerStep, 1);
                    startImage.setImageResource(R.mipmap.dl_loading_connect_passed);

                } else if (state == STEP_GAME) {
                    if (hasFile) {
                        if (progress > (progressPerStep * 3) + 5 && !forceUpdate) return;
                        queueSeconds = 0;
                        updateProgress(progressPerStep * 3, 3);
                    } else {
                        if (progress > (progressPerStep * 2) + 5 && !forceUpdate) return;
                        queueSeconds = 0;
                        updateProgress(progressPerStep * 2, 2);
                    }
                    gameImage.setImageResource(R.mipmap.dl_loading_game_passed);
                } else if (state == STEP_END) {
                    // The end step is the last tip; with 5 steps this lands at index 4 and
                    // progress 80, then finishes 1.5 seconds later.
                    if (progress > (progressPerStep * (stepCount - 1)) + 5 && !forceUpdate)
                        return;
                    queueSeconds = 0;
                    updateProgress(progressPerStep * (stepCount - 1), stepCount - 1);
                    endImage.setImageResource(R.mipmap.dl_loading_end_passed);
                    // Created while running on the main thread, so this Handler uses the main
                    // looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishLoading();
                        }
                    }, 1500);

                } else if (state == STEP_FINISH) {
                    finishLoading();
                }
            }
        });
    }

    /**
     * Stops the progress and dot loops, pushes the queue count past its limit so that loop ends
     * too, shows the last tip at 99 percent and then calls onHide. updateProgress calls this at
     * 100, and the 99 here keeps that check from firing again.
     */
    public void finishLoading() {
        running = false;
        queueSeconds = 340;
        updateProgress(99, stepCount - 1);
        if (null != loadingListener) {
            loadingListener.onHide();
        }
    }

    public void setOnSloadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Drops pending handler posts and messages and stops the background loops as finishLoading
     * does, without calling the listener.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != handler) handler.removeCallbacksAndMessages(null);
        running = false;
        queueSeconds = 340;
    }


    public void setQueueNum(String num) {
        if (null != queueNum) queueNum.setText(num);
    }

    /**
     * Takes a View visibility constant; the show animation plays only when the queue panel was not
     * already visible.
     */
    public void setQueueState(int visible) {
        if (null != queueLayout) {
            queueAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_dialog_show);
            if (queueLayout.getVisibility() != View.VISIBLE) {
                queueLayout.startAnimation(queueAnimation);
            }
            queueLayout.setVisibility(visible);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exit_queue) {
            if (loadingListener != null) loadingListener.onExitQueue();
        }
    }

    /**
     * inQueue is read only by the queue timer, after its count reaches the limit.
     */
    public void setmIsInQueue(boolean mIsInQueue) {
        this.inQueue = mIsInQueue;
    }

    /**
     * Current step index: 0 after initData until a state change or finishLoading moves it.
     */
    public int getIndex() {
        return index;
    }

    /**
     * onHide is called from finishLoading, and onExitQueue from the exit-queue button.
     */
    public interface LoadingListener {

        void onHide();

        void onExitQueue();

    }


}
