/*
 * Extends the JzvdStd player view so that most overrides first run a PatchProxy check and then
 * hand off to the superclass. Two overrides, q() and x(), report to an OnVideoClickListener that
 * callers register with setOnVideoClick(). q() skips the inherited code entirely, while x() runs
 * it first. A() is left empty, and l() follows its inherited work with D() through
 * resetVideoView().
 */
package com.alrodex.cloudgaming.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import cn.jzvd.JzvdStd;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JZVideoFullscreen extends JzvdStd {
    /**
     * Static, so all instances share it. Every override passes it to PatchProxy.proxy and returns
     * before its own body whenever the result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Stays null until setOnVideoClick() is called, which is why q() and x() check it before use.
     */
    private OnVideoClickListener videoClickListener;//回到点击事件

    public JZVideoFullscreen(Context context) {
        super(context);
        this.context = context;
    }

    public JZVideoFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void E() {
        // The same guard opens every non-empty method here, so the super call below runs only when
        // the proxy does not claim the call.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3721, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.E();
    }

    @Override
    public void X() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3725, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.X();
    }

    @Override
    public void a(int i, long j, long j2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Long(j), new Long(j2)}, this, changeQuickRedirect, false, 3728, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.a(i, j, j2);
    }

    @Override
    public void A() {

    }

    @Override
    public void l() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3723, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.l();
        // Runs only after super.l() returns, so D() always follows the inherited work.
        resetVideoView();
    }

    @Override
    public void n() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3720, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.n();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        if (PatchProxy.proxy(new Object[]{seekBar, new Integer(i), new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3729, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onProgressChanged(seekBar, i, z);
    }

    @Override
    public void q() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3727, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super.q() is never called. With no listener set, q() does nothing beyond the guard.
        if (videoClickListener != null) {
            videoClickListener.onVideoClick();
        }

    }

    @Override
    public void r() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3724, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.r();
    }

    @Override
    public void s() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3726, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.s();
    }

    public void setOnVideoClick(OnVideoClickListener listener) {
        // Replaces any earlier listener. Passing null silences both q() and x().
        videoClickListener = listener;
    }

    @Override
    public void x() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3722, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The superclass work finishes before the listener is told.
        super.x();
        if (videoClickListener != null) {
            videoClickListener.onVideoClick();
        }
    }

    /**
     * Called only from l().
     */
    private void resetVideoView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3730, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        D();
    }

    public interface OnVideoClickListener {
        void onVideoClick();
    }

}
