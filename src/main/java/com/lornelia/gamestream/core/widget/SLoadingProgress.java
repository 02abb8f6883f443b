/*
 * Shows a staged launch progress view: a bar that fills by stage, stage icons that switch to a
 * passed image, a tip line, a percent label and animated dots. initData builds the stage list from
 * three flags and starts two worker threads. One creeps the progress up to the end of the current
 * stage; the other hides the view after a long wait with no stage event. updateProgress takes a
 * stage code, jumps the bar to that stage's share and resets the wait; code 101 or reaching 100%
 * hides the view and calls the OnHideListener. Widget changes go through uiHandler on the main
 * looper, while progress, currentIndex, idleTime and running are shared with the worker threads
 * without locks.
 */
package com.lornelia.gamestream.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.lornelia.base.widget.RoundCornerImageView;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.LoadingTips;
import com.lornelia.gamestream.core.bean.TipHolder;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.ArrayList;
import java.util.List;

public class SLoadingProgress extends FrameLayout {
    private Context context;
    /**
     * Written both by the progress thread and by stage updates; the dot loop stops at 100 and the
     * progress loop above 100.
     */
    private int progress; //启动游戏进度
    /**
     * Only the thread stored here keeps looping; a newer one from initData makes older ones exit
     * at their next check.
     */
    private Thread progressThread;
    private Thread idleThread;
    private OnHideListener listener;
    private View rootView;
    private RoundCornerImageView progressImage;
    private ImageView progressBg;
    private FrameLayout progressFrame;
    private ImageView danceImage;
    private ImageView startIcon;
    private ImageView fileIcon;
    private ImageView gameIcon;
    private ImageView assistantIcon;
    private ImageView endIcon;
    private View fileSpace;
    private View gameSpace;
    private View assistantSpace;
    private TextSwitchView loadingTextView;
    private TextView tipText;
    private TextView dotText;
    private TextView progressNumText;
    /**
     * Cleared by hideLoading and onDetachedFromWindow to stop the dot and progress loops; initData
     * sets it again but restarts only the progress thread.
     */
    private boolean running = true;
    /**
     * Full bar width in pixels, taken from the first positive measured width of progressFrame;
     * until then the bar is drawn 0 wide.
     */
    private int barWidth;
    private boolean hasFile;
    private boolean hasGame;
    private boolean hasAssistant;
    private int tipCount = 0;//总阶段数
    private List<TipHolder> tips;//提示文本
    private int currentIndex = 0; //当前阶段
    /**
     * Milliseconds between progress ticks, tipCount * 20, so 5 stages tick every 100 ms.
     */
    private float sleepTime = 0;//进程休息时间
    /**
     * Truncated by integer division, so 6 stages give 16 and the end event reaches only 16 * 5 =
     * 80%.
     */
    private int perStageProgress; //每个阶段占比%。 =1/step*100
    private int dotCount = 0;
    /**
     * Half-second ticks since the last stage event; 240 (two minutes) hides the view, and 340
     * stops the idle timer without hiding.
     */
    private int idleTime = 0;
    /**
     * Set on every updateProgress call and kept until the next; while true, stage guards and the
     * ahead-of-stage check are skipped and the progress thread ticks past the stage cap.
     */
    private boolean forceUpdate = false; //是否强制更新进度条
    /**
     * Runs on the main thread so the dot thread can trigger text changes; message 0x1001 picks
     * one, two or three dots from dotCount mod 3.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x1001:
                    if (dotCount % 3 == 0) {
                        dotText.setText(" .");
                    } else if (dotCount % 3 == 1) {
                        dotText.setText(" . .");
                    } else if (dotCount % 3 == 2) {
                        dotText.setText(" . . .");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public SLoadingProgress(Context context) {
        this(context, null);
    }

    public SLoadingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SLoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @SuppressLint("ResourceType")
    private void initViews() {
        // Passing this as root attaches the inflated layout directly under this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.dl_view_screen_loading, this);
        progressBg = rootView.findViewById(R.id.img_progress_bg);
        progressFrame = rootView.findViewById(R.id.flt_progress);
        progressImage = rootView.findViewById(R.id.img_progress);
        danceImage = rootView.findViewById(R.id.img_dance);
        startIcon = rootView.findViewById(R.id.img_start);
        fileIcon = rootView.findViewById(R.id.img_file);
        gameIcon = rootView.findViewById(R.id.img_game);
        assistantIcon = rootView.findViewById(R.id.img_assistant);
        endIcon = rootView.findViewById(R.id.img_end);
        fileSpace = rootView.findViewById(R.id.space_file);
        gameSpace = rootView.findViewById(R.id.space_game);
        assistantSpace = rootView.findViewById(R.id.space_assistant);
        tipText = rootView.findViewById(R.id.tv_progress_tips);
        dotText = rootView.findViewById(R.id.tv_dot_dance);
        progressNumText = rootView.findViewById(R.id.tv_progress_num);
        loadingTextView = rootView.findViewById(R.id.text_switch_view);
        if (GSLog.mIsDebug) {
            progressBg.setBackgroundColor(R.color.dl_alpha_60_black);
        } else {
            DLImageLoader.getInstance().displayImage(progressBg, StreamConfig.gotoEnabled ? R.mipmap.dl_sloading_zswk : R.mipmap.dl_sloading);
        }
        progressImage.setRadiusDp(2.0F);
        // gotoEnabled picks a second image set for the bar, the moving figure and each stage icon.
        if (StreamConfig.gotoEnabled) {
            DLImageLoader.getInstance().displayImage(progressImage, R.drawable.dl_loading_gradient_zswk);
            DLImageLoader.getInstance().displayImage(danceImage, R.mipmap.dl_loading_rocket_zswk);
            DLImageLoader.getInstance().displayImage(startIcon, R.mipmap.dl_loading_connect_unpassed_zswk);
            DLImageLoader.getInstance().displayImage(fileIcon, R.mipmap.dl_loading_file_unpassed_zswk);
            DLImageLoader.getInstance().displayImage(gameIcon, R.mipmap.dl_loading_game_unpassed_zswk);
            DLImageLoader.getInstance().displayImage(assistantIcon, R.mipmap.dl_loading_assistant_unpassed_zswk);
            DLImageLoader.getInstance().displayImage(endIcon, R.mipmap.dl_loading_end_unpassed_zswk);
        } else {
            DLImageLoader.getInstance().displayImage(progressImage, R.drawable.dl_loding_gradient);
            DLImageLoader.getInstance().displayGif(danceImage, R.drawable.dl_loading_dragon);
            DLImageLoader.getInstance().displayImage(startIcon, R.mipmap.dl_loading_connect_unpassed);
            DLImageLoader.getInstance().displayImage(fileIcon, R.mipmap.dl_loading_file_unpassed);
            DLImageLoader.getInstance().displayImage(gameIcon, R.mipmap.dl_loading_game_unpassed);
            DLImageLoader.getInstance().displayImage(assistantIcon, R.mipmap.dl_loading_assistant_unpassed);
            DLImageLoader.getInstance().displayImage(endIcon, R.mipmap.dl_loading_end_unpassed);
        }
        // Dot animation thread: started once here, ticks every 500 ms, keeps dotCount in 1..300
        // and ends for good when running clears or progress reaches 100; initData does not restart
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() { //一直闪烁
                while (running && progress < 100) {
                    try {
                        Thread.sleep(500);
                        if (dotCount == 300) {
                            dotCount = 0;
                        }
                        ++dotCount;
                        uiHandler.sendEmptyMessage(0x1001);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    public void initData(boolean hasFile, boolean hasGame, boolean hasAssistant, List<LoadingTips> loadingTips) {
        GSLog.info("file file initData = " + hasFile + " , " + hasGame + " , " + hasAssistant);
        this.hasFile = hasFile;
        this.hasGame = hasGame;
        this.hasAssistant = hasAssistant;
        loadingTextView.setLoadingText(loadingTips);
        if (tips == null) {
            tips = new ArrayList<>();
        } else {
            tips.clear();
        }

        // The list order fixes the stage indexes: 0 pre-start, 1 start, then file, game and
        // assistant when present, and end last, so tipCount is 3 to 6.
        tips.add(new TipHolder(getResources().getString(R.string.dl_loading_pre_start_tip)));
        tips.add(new TipHolder(getResources().getString(R.string.dl_loading_start_tip)));
        if (hasFile) {
            tips.add(new TipHolder(getResources().getString(R.string.dl_loading_file_tip)));
        }
        if (hasGame) {
            tips.add(new TipHolder(getResources().getString(R.string.dl_loading_game_tip)));
        }
        if (hasAssistant) {
            tips.add(new TipHolder(getResources().getString(R.string.dl_loading_assistant_tip)));
        }
        tips.add(new TipHolder(getResources().getString(R.string.dl_loading_end_tip)));

        fileIcon.setVisibility(hasFile ? View.VISIBLE : View.GONE);
        fileSpace.setVisibility(hasFile ? View.VISIBLE : View.GONE);
        gameIcon.setVisibility(hasGame ? View.VISIBLE : View.GONE);
        gameSpace.setVisibility(hasGame ? View.VISIBLE : View.GONE);
        assistantIcon.setVisibility(hasAssistant ? View.VISIBLE : View.GONE);
        assistantSpace.setVisibility(hasAssistant ? View.VISIBLE : View.GONE);

        tipCount = tips.size();
        GSLog.info("file file dataSize = " + tipCount + " , " + (gameIcon.getVisibility() == VISIBLE));
        // Restarts the stage state; each call also starts a new progress thread and a new idle
        // timer, which replace any earlier ones.
        currentIndex = 0;
        progress = 0;
        idleTime = 0;
        running = true;
        perStageProgress = 100 / tipCount;
        GSLog.info("file file mPerProgress = " + perStageProgress);
        startProgressThread();
        startIdleTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending dot messages and posted UI updates; clearing running ends the dot and
        // progress loops, and 340 ends the idle timer without calling hideLoading.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        running = false;
        idleTime = 340;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured once; later layout passes keep the first positive width.
        if (barWidth <= 0) {
            barWidth = progressFrame.getMeasuredWidth();
        }
    }

    public void setOnSloadingListener(OnHideListener listener) {
        this.listener = listener;
    }


    public void updateProgress(final int stage, boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        // Runs on the main thread and reads forceUpdate then, so a later call landing before this
        // runnable runs decides whether the guards apply; an invisible view drops the update.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getVisibility() != VISIBLE) {
                    return;
                }
                switch (stage) {
                    case 1001:
                        //连接成功
                        if (progress > perStageProgress && !SLoadingProgress.this.forceUpdate) {
                            return;
                        }
                        idleTime = 0;
                        showProgress(perStageProgress, 1);
                        startIcon.setImageResource(R.mipmap.dl_loading_connect_passed);
                        break;
                    case 31:
                        //传文件成功
                        if (!hasFile || (progress > perStageProgress * 2 + 5 && !SLoadingProgress.this.forceUpdate)) {
                            return;
                        }
                        idleTime = 0;
                        showProgress(perStageProgress * 2, 2);
                        fileIcon.setImageResource(R.mipmap.dl_loading_file_passed);
                        break;
                    case 32:
                        //传游戏成功
                        if (!hasGame) {
                            return;
                        }
                        // Without a file stage the game stage moves up to index 2.
                        if (hasFile) {
                            if (progress > perStageProgress * 3 + 5 && !SLoadingProgress.this.forceUpdate) {
                                return;
                            }
                            idleTime = 0;
                            showProgress(perStageProgress * 3, 3);
                        } else {
                            if (progress > perStageProgress * 2 + 5 && !SLoadingProgress.this.forceUpdate) {
                                return;
                            }
                            idleTime = 0;
                            showProgress(perStageProgress * 2, 2);
                        }

                        gameIcon.setImageResource(R.mipmap.dl_loading_game_passed);
                        break;
                    case 33:
                        //传映射成功
                        if (!hasAssistant) {
                            return;
                        }
                        // The assistant stage shifts the same way: one stage later for each of
                        // the file and game stages present.
                        int assistantIndex = 2 + (hasFile ? 1 : 0) + (hasGame ? 1 : 0);
                        if (progress > perStageProgress * assistantIndex + 5 && !SLoadingProgress.this.forceUpdate) {
                            return;
                        }
                        idleTime = 0;
                        showProgress(perStageProgress * assistantIndex, assistantIndex);

                        assistantIcon.setImageResource(R.mipmap.dl_loading_assistant_passed);
                        break;
                    case 34:
                    case 35:
                        //连接桌面成功
                        if (progress > perStageProgress * (tipCount - 1) + 5 && !SLoadingProgress.this.forceUpdate) {
                            return;
                        }
                        idleTime = 0;
                        showProgress(perStageProgress * (tipCount - 1), tipCount - 1);
                        endIcon.setImageResource(R.mipmap.dl_loading_end_passed);
                        break;
                    case 101:
                        hideLoading();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * True when the bar is past the cap for stageIndex, share * (stageIndex + 1), by more than a
     * margin set by the stage count (1 for 4 or 5 stages, 2 for 3, 5 for 6), or past 100. With 4
     * stages, share 25 and index 1, progress 52 is ahead and 51 is not.
     */
    private boolean isAheadOfStage(int stageIndex) {
        return (progress > perStageProgress * (stageIndex + 1) + 1 && (tipCount == 4 || tipCount == 5))
                || (progress > perStageProgress * (stageIndex + 1) + 2 && tipCount == 3)
                || (progress > perStageProgress * (stageIndex + 1) + 5 && tipCount == 6)
                || progress > 100;
    }

    /**
     * True while the bar is under 100 and below its creep cap for stageIndex: share * (stageIndex
     * + 1) for 4 or 5 stages, plus 2 for 3, plus 5 for 6. With 6 stages, share 16 and index 0, the
     * bar creeps until 21.
     */
    private boolean isStalled(int stageIndex) {
        return (progress < perStageProgress * (stageIndex + 1) && (tipCount == 4 || tipCount == 5)) || (progress < perStageProgress * (stageIndex + 1) + 2 && tipCount == 3) || (progress < perStageProgress * (stageIndex + 1) + 5 && tipCount == 6) ? progress < 100 : false;
    }

    private void startIdleTimer() {
        idleThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Ends after 240 ticks, when a newer timer takes the field, or when idleTime
                    // is set to 340; only the first hides, since a replaced timer stops with
                    // idleTime just reset by initData and 340 fails the next check.
                    while (idleTime < 4 * 60 && idleThread == Thread.currentThread()) {
                        Thread.sleep(500);
                        ++idleTime;
                    }
                    if (idleTime >= 4 * 60 && idleTime < 340) {
                        // Called on this timer thread, so in this case the listener's onHide runs
                        // off the main thread.
                        hideLoading();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        idleThread.start();
    }

    private void startProgressThread() {
        sleepTime = tipCount * 20;
        GSLog.info("file file sleeptime = " + sleepTime);
        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each tick adds 1 only while stalled below the current stage's cap or when
                // forced, so between stage events the bar creeps to the cap and waits; the loop
                // ends when running clears, progress passes 100 or initData replaces this thread.
                while (running && progress <= 100 && progressThread == Thread.currentThread()) {
                    if (isStalled(currentIndex) || forceUpdate) {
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

    private void hideLoading() {
        // Stopping the loops and setting idleTime to 340 first keeps the threads from advancing or
        // hiding again; then the bar jumps to 99% on the last tip before onHide fires.
        running = false;
        idleTime = 340;
        showProgress(99, tipCount - 1);
        if (listener != null) {
            listener.onHide();
        }
    }

    private void setProgress(int progress) {
        showProgress(progress, currentIndex);
    }

    private void showProgress(int progress, int index) {
        // At 100 or more with a listener, hides first; hideLoading passes 99, so it does not come
        // back here, and the value given here is still stored below.
        if (progress >= 100 && listener != null) {
            hideLoading();
        }
        GSLog.info("file file progress = " + progress + ", index = " + index + " , " + (perStageProgress * (index + 1)));
        // Unforced updates for the stage already shown are dropped when the bar is already ahead;
        // the check reads the stored progress, not the argument.
        if (!forceUpdate) {
            if (index == currentIndex) {
                if (isAheadOfStage(index)) {
                    return;
                }
            }

        }
        this.progress = progress;
        this.currentIndex = index;
        // The posted work reads currentIndex and progress when it runs, so it shows the latest
        // values rather than the ones passed in; the label is clamped to 100%.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentIndex <= tipCount) {
                    tipText.setText(tips.get(currentIndex).getTip());
                }
                progressNumText.setText((SLoadingProgress.this.progress < 100 ? SLoadingProgress.this.progress : 100) + "%");
                updateBarWidth();
            }
        });
    }

    private void updateBarWidth() {
        float factor = progress / 100f;
        FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) progressImage.getLayoutParams();
        // The filled width is barWidth scaled by progress: barWidth 600 at 25% gives 600 -
        // (int)(0.75 * 600) = 150.
        int width = barWidth - (int) ((1 - factor) * barWidth);
        progressParams.width = width;
        progressImage.setLayoutParams(progressParams);
        progressImage.postInvalidate();
        RelativeLayout.LayoutParams daceLp = (RelativeLayout.LayoutParams) danceImage.getLayoutParams();
        // The moving image sits 35 dp plus the filled width from its parent's left, so it follows
        // the end of the bar.
        daceLp.leftMargin = dp2px(context, 35) + width;
        danceImage.setLayoutParams(daceLp);

    }

    public interface OnHideListener {
        void onHide();
    }

    /**
     * Index into the tip list of the stage now shown, 0 to tipCount - 1 once initData has run.
     */
    public int getIndex() {
        return currentIndex;
    }

    /**
     * Scales dp by the display density and truncates to whole pixels.
     */
    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
