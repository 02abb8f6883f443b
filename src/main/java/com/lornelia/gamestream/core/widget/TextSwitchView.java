/*
 * Cycles loading tips through a TextSwitcher, sliding each new line in from the bottom while the
 * old line leaves at the top. setLoadingText fills the list and starts a Handler loop that shows
 * the next entry and reposts itself every 3 s while running is true. Detaching clears running and
 * empties the handler's queue. The handler and runnable are static, so all instances share them.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.LoadingTips;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:连接中文本上下滚动切换</p>
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Starts at -1 so the first updateText shows entry 0.
     */
    private int currentIndex = - 1 ;

    private List< String > texts ;
    private Context context ;
    private boolean running ;
    private static Runnable updateRunnable ;
    private static Handler handler ;

    public TextSwitchView ( Context context ) {
        this ( context , null ) ;
    }

    public TextSwitchView ( Context context , AttributeSet attrs ) {
        super ( context , attrs ) ;
        texts = new ArrayList <> ( ) ;
        this.context = context ;
        setupSwitcher ( ) ;
    }

    private void startUpdating ( ) {

        // When StreamConfig.gotoEnabled is set and fewer than two tips exist, nothing is posted,
        // so not even the first tip is set on the switcher.
        if ( StreamConfig.gotoEnabled && texts.size ( ) < 2 ) {
            return ;
        }

        if ( handler == null ) {
            // new Handler() binds to the looper of the calling thread.
            handler = new Handler ( ) ;
        }

        updateRunnable = new Runnable ( ) {
            public void run ( ) {
                updateText ( ) ;
                if ( running ) {
                    handler.postDelayed ( this , 3000 ) ;
                }
            }
        } ;

        handler.post ( updateRunnable ) ;
    }

    private void setupSwitcher ( ) {
        setFactory ( this ) ;

        setInAnimation ( AnimationUtils.loadAnimation ( context ,
                                                        R.anim.dl_anim_bottom_in_300 ) ) ;
        setOutAnimation ( AnimationUtils.loadAnimation ( context ,
                                                         R.anim.dl_anim_top_out_300 ) ) ;
    }

    @ Override protected void onDetachedFromWindow ( ) {
        super.onDetachedFromWindow ( ) ;
        running = false ;
        if ( handler != null ) {
            // Passing null removes every pending runnable and message on the shared static
            // handler, including any posted by other instances.
            handler.removeCallbacksAndMessages ( null ) ;
        }
    }

    public void setLoadingText ( List< LoadingTips > texts ) {

        if ( CommonUtils.isListEmpty ( texts ) ) {
            // Entries are appended to the existing list, so a later call adds tips rather than
            // replacing them; a null or empty list adds the default tip.
            this.texts.add ( getContext ( ).getString ( R.string.dl_default_loading_tips ) ) ;
        } else {
            for ( LoadingTips t : texts ) {
                this.texts.add ( t.getContent ( ) ) ;
            }
        }
        running = true ;
        startUpdating ( ) ;

    }

    public void updateText ( ) {
        currentIndex ++ ;
        // Wraps to 0 after the last entry, so with a single entry every update shows it again.
        if ( currentIndex == texts.size ( ) ) {
            currentIndex = 0 ;
        }
        setText ( texts.get ( currentIndex ) ) ;
    }

    @ Override
    public View makeView ( ) {
        // TextSwitcher asks this factory for its two child views and alternates between them on
        // each setText.
        TextView text = new TextView ( context ) ;
        text.setGravity ( Gravity.CENTER ) ;
        text.setTextSize ( TypedValue.COMPLEX_UNIT_SP , 12 ) ;
        text.setTextColor ( getResources ( ).getColor ( R.color.dl_white ) ) ;

        return text ;
    }
}
