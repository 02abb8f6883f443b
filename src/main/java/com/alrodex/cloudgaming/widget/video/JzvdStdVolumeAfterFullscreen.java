package com.alrodex.cloudgaming.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import cn.jzvd.JzvdStd;
import cn.jzvd.p;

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
     * Left empty, so the inherited A() never runs here.
     */
    @Override
    public void A() {

    }

    @Override
    public void E() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3732, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.E();
        // GlobalState.loading is one flag shared by every instance. E() sets it to true, x() sets
        // it to false, and X() branches on it.
        GlobalState.loading = true;
        // Paired with the 0f, 0f call in x(). n() chooses between the two values based on c.
        p.g().b.a(1.0f, 1.0f);

    }

    @Override
    public void X() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3736, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // While the flag is false, X() calls E() instead of super.X(). Because E() sets the flag
        // to true, the next X() reaches super.X().
        if (GlobalState.loading) {
            super.X();
        } else {
            E();
        }

    }

    @Override
    public void a(int i, long j, long j2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Long(j), new Long(j2)}, this, changeQuickRedirect, false, 3739, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.a(i, j, j2);
    }

    /**
     * Left empty, so the inherited m() never runs here.
     */
    @Override
    public void m() {
    }

    @Override
    public void l() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3734, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.l();
        resetVideoView();
    }

    @Override
    public void n() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3731, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.n();
        // Only c == 2 gets 1.0f. Any other value of c gets 0.0f.
        if (c == 2) {
            p.g().b.a(1.0f, 1.0f);
        } else {
            p.g().b.a(0.0f, 0.0f);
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
    public void q() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.q();
    }

    @Override
    public void r() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3735, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.r();
    }

    @Override
    public void s() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3737, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.s();
    }

    public void setOnVideoClick(OnVideoClickListener listener) {
        videoClickListener = listener;
    }

    @Override
    public void x() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3733, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.x();
        // The flag is cleared first, so a later X() is routed through E() rather than super.X().
        GlobalState.loading = false;
        p.g().b.a(0f, 0f);
        p.g().b.g();

    }

    private void resetVideoView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3741, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        D();
    }

    public interface OnVideoClickListener {
        void onVideoClick();
    }

}
