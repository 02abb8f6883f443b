package com.alrodex.cloudgaming.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import cn.jzvd.JzvdStd;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.base.GlobalState;

//提供开启音量、静音功能
public class JzvdStdVolumeAfterFullscreen extends JzvdStd {
    /**
     * A static hook read by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private OnVideoClickListener videoClickListener;//回到点击事件

    public JzvdStdVolumeAfterFullscreen(Context context) {
        super(context);
        this.context = context;
    }

    public JzvdStdVolumeAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Left empty, so the inherited showWifiDialog() never runs here.
     */
    @Override
    public void showWifiDialog() {

    }

    @Override
    public void onStatePlaying() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3732, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A player not started yet has no media interface to resume: the library's start makes
        // one, and the prepared video comes back here.
        if (mediaInterface == null) {
            super.startVideo();
            return;
        }
        super.onStatePlaying();
        // GlobalState.loading is one flag shared by every instance. onStatePlaying() sets it to true,
        // onStatePause() sets it to false, and startVideo() branches on it.
        GlobalState.loading = true;
        // Paired with the 0f, 0f call in x(). onPrepared() chooses between the two values by screen.
        mediaInterface.setVolume(1.0f, 1.0f);

    }

    @Override
    public void startVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3736, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // While the flag is false, startVideo() calls onStatePlaying() instead of super.startVideo().
        // Because that sets the flag to true, the next call reaches super.startVideo().
        if (GlobalState.loading) {
            super.startVideo();
        } else {
            onStatePlaying();
        }

    }

    @Override
    public void onProgress(int i, long j, long j2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Long(j), new Long(j2)}, this, changeQuickRedirect, false, 3739, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onProgress(i, j, j2);
    }

    /**
     * Left empty, so the inherited startDismissControlViewTimer() never runs here.
     */
    @Override
    public void startDismissControlViewTimer() {
    }

    @Override
    public void onAutoCompletion() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3734, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAutoCompletion();
        resetVideoView();
    }

    @Override
    public void onPrepared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3731, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPrepared();
        // Only the full screen gets 1.0f. Any other screen gets 0.0f.
        if (screen == SCREEN_FULLSCREEN) {
            mediaInterface.setVolume(1.0f, 1.0f);
        } else {
            mediaInterface.setVolume(0.0f, 0.0f);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        if (PatchProxy.proxy(new Object[]{seekBar, new Integer(i), new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3740, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onProgressChanged(seekBar, i, z);
    }

    @Override
    public void onStatePreparing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStatePreparing();
    }

    @Override
    public void onStateNormal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3735, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStateNormal();
    }

    @Override
    public void onStateError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3737, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStateError();
    }

    public void setOnVideoClick(OnVideoClickListener listener) {
        videoClickListener = listener;
    }

    @Override
    public void onStatePause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3733, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStatePause();
        // The flag is cleared first, so a later startVideo() is routed through onStatePlaying().
        GlobalState.loading = false;
        mediaInterface.setVolume(0f, 0f);
        mediaInterface.pause();

    }

    private void resetVideoView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3741, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        reset();
    }

    public interface OnVideoClickListener {
        void onVideoClick();
    }

}
