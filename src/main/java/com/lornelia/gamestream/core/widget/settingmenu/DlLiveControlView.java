package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.Map;

/**
 * Image button that drives the live switch through local broadcasts. Clicks are disabled while a
 * state change is in flight and re-enabled by the enable broadcast or at the end of the animation.
 */
public class DlLiveControlView extends AppCompatImageView implements View.OnClickListener {

    /** Switch state: 0 not live, 1 live started, 2 live paused, 3 hidden */
    private int state = 0;
    private Handler handler;
    /** Used to do the animation steps */
    private int animStep = 3;
    private BackRoomListener liveListener;
    /** Receives the enable notification after a state change was sent */
    private BroadcastReceiver enableReceiver;
    /** Receives live notifications */
    private BroadcastReceiver notifyReceiver;
    private Context context;
    /** Set when a notification asks for the next click to go back to the room */
    private boolean backRoomPending = false;
    private String gameCode;

    public DlLiveControlView(Context context) {
        this(context,null);
    }

    public DlLiveControlView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DlLiveControlView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        updateImage();
        initListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads the shared live args on every attach, so the switch shows the current state even
        // if it changed while the view was detached.
        setVoiceParam(DlLiveChat.getInstance().getLiveArgs());
        handler = new Handler(Looper.getMainLooper());
        // The null checks keep repeated attaches from making new receivers. A detach clears them,
        // so the next attach makes and registers them again.
        if(enableReceiver == null){
            enableReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleEnable(intent);
                }
            };
            LocalBroadcastManager.getInstance(context).registerReceiver(enableReceiver, new IntentFilter("com.voice.model.live.enable"));
        }
        if(notifyReceiver == null){
            notifyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleNotify(intent);
                }
            };
            LocalBroadcastManager.getInstance(context).registerReceiver(notifyReceiver, new IntentFilter("com.voice.model.live.notify"));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(handler!=null)handler.removeCallbacksAndMessages(null);
        animStep = 3;
        setEnabled(true);
        if(enableReceiver!=null)LocalBroadcastManager.getInstance(context).unregisterReceiver(enableReceiver);
        if(notifyReceiver!=null)LocalBroadcastManager.getInstance(context).unregisterReceiver(notifyReceiver);
        enableReceiver = null;
        notifyReceiver = null;
    }

    private void initListeners() {
        setOnClickListener(this);
    }

    private void updateImage() {
        // State 3 leaves imgId at 0, so the view is hidden and its image cleared. Any other value
        // also clears the image without hiding the view.
        int imgId = 0;
        switch (state){
            case 0:   // Not live
                imgId = R.mipmap.icon_live_common;
                break;
            case 1: // Live started
                imgId = R.mipmap.icon_voice_live_start;
                break;
            case 2: // Live paused
                imgId = R.mipmap.icon_voice_live_pause;
                break;
            case 3:     // Hide the switch
                setVisibility(View.GONE);
                break;
        }
        setImageResource(imgId);
    }

    @Override
    public void onClick(View v) {
        // From "not live" the click only asks for a change, and the view stays disabled until
        // handleEnable runs.
        if(state == 0){
            setEnabled(false);
            sendStateBroadcast();
        }else {
            // A pending notification makes this click go back to the room
            if (backRoomPending) {
                notifyBackRoom();
                backRoomPending = false;
            } else {
                startAnimation(state == 2,v);
            }
        }
    }

    public void setGameCode(String code){
        gameCode = code;
    }

    public String getGameCode(){
        return gameCode;
    }

    public void setOnLiveListener(BackRoomListener listener){
        liveListener = listener;
    }

    public void setVoiceParam(Map<String, Object> params) {
        GSLog.info("social social DlLiveControlView setVoiceParam : "+(params==null?"null":params.get("live")));
        if(params!=null){
            // Update the switch state from the live parameter
            String liveStr = (String) params.get("live");
            try {
                state = Integer.parseInt(liveStr);
                updateImage();
            } catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * In-game switch state changes are broadcast locally
     */
    private void sendStateBroadcast() {
        Intent intent = new Intent("com.voice.model.live.state");
        // True unless the live is currently paused
        intent.putExtra("data",state!=2);
        intent.putExtra("code",gameCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void handleEnable(Intent intent) {
        setEnabled(true);
        if(intent == null)return;
        // The default is false, so an enable broadcast without this extra only re-enables the
        // view.
        Boolean backHotel = intent.getBooleanExtra("data", false);
        // Go back to the room when requested
        if(backHotel)notifyBackRoom();
    }

    /**
     * Handles a live notification: 1 marks the live as started, 2 goes back to the room.
     * @param intent
     */
    private void handleNotify(Intent intent) {
        // This local shadows the field, so the field is set through this.state. Any value other
        // than 1 or 2, including a missing extra, is ignored.
        int state = intent.getIntExtra("data",0);
        if(state == 1){
            this.state = 1;
            updateImage();
            // The next click after a remote start goes back to the room instead of toggling.
            backRoomPending = true;
        }else if(state == 2){
            notifyBackRoom();
        }
    }

    /**
     * Switch state switching animation
     * @param suspend Whether the live was paused when clicked
     */
    private void startAnimation(boolean suspend,View view) {
        // The handler may be null if clicked before the view is attached, because it is only
        // created in onAttachedToWindow.
        if(handler == null)handler = new Handler(Looper.getMainLooper());
        view.setEnabled(false);
        postFrame(new Runnable() {
            @Override
            public void run() {
                // Frames go from 3 down to 0 at 1 s each, so the image changes three times and the
                // switch settles about 4 s after the click. Step 0 draws nothing and only ends the
                // run.
                switch (animStep){
                    case 3:
                        setImageResource(suspend ? R.mipmap.icon_live_suspend_loding_03 : R.mipmap.icon_live_open_loding_01);
                        break;
                    case 2:
                        setImageResource(suspend ? R.mipmap.icon_live_suspend_loding_02 : R.mipmap.icon_live_open_loding_02);
                        break;
                    case 1:
                        setImageResource(suspend ? R.mipmap.icon_live_suspend_loding_01 : R.mipmap.icon_live_open_loding_03);
                        break;
                }
                animStep--;
                if(animStep>=0){
                    postFrame(this);
                }else {
                    // Animation ends
                    animStep = 3;
                    // Paused (2) flips to started (1) and started flips to paused, and the new
                    // state is then broadcast.
                    state = suspend ? 1 : 2;
                    updateImage();
                    sendStateBroadcast();
                    view.setEnabled(true);
                }
            }
        });
    }

    private void postFrame(Runnable runnable) {
        // Every animation frame waits one second. Changing this delay changes the whole toggle
        // time.
        handler.postDelayed(runnable,1000);
    }

    /**
     * Asks the listener to go back to the room
     */
    private void notifyBackRoom(){
        if(liveListener!=null)liveListener.backRoom();
    }

}
