/*
 * Dialog for setting virtual key transparency. Its seek bar runs from 0 to 100 and maps to a
 * transparency from 0 to 128, which two oval previews show live. onCreate builds the base dialog,
 * inflates this content and then wires the views. When the dialog stops, the value is written to
 * StreamConfig.charBufferSize, posted as a TransparencyInfo on EventBus and saved under
 * "key_trans_num". Callers may preset the value with setCurTrans(value, true), but only after
 * creation.
 */
package com.lornelia.gamestream.core.widget.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.input.event.TransparencyInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.DrawableBackgrounds;

import java.util.HashMap;
import java.util.Map;

/**
 * 虚拟按键透明度设置框
 */
public class KeyboardTransDialog extends BaseVirtualFuncDialog {

    private Context context;
    private TextView effectPreview1, effectPreview2;
    private SeekBar transSeekBar;
    /**
     * Range 0 to 128. It stays 0, and is saved as 0, unless the slider or setCurTrans changes it
     * before the dialog stops.
     */
    private int transparency = 0;

    public KeyboardTransDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private void initView() {
        setTitle(context.getString(R.string.dl_keyboard_trans_setting_trans));
        effectPreview1 = findViewById(R.id.dl_keyboard_transdlg_show_effect1);
        effectPreview2 = findViewById(R.id.dl_keyboard_transdlg_show_effect2);
        transSeekBar = findViewById(R.id.dl_keyboard_transdlg_seekbar);
        // The thumb image is scaled to a 90 dp square before use.
        BitmapDrawable bitmapDrawable = getNewDrawable(getContext(), R.mipmap.dl_keyboard_trans_bar_btn, CommonUtils.dip2px(getContext(), 90.0F), CommonUtils.dip2px(getContext(), 90.0F));
        transSeekBar.setThumb(bitmapDrawable);
        transSeekBar.setThumbOffset(0);
        transSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress is scaled by 1.28 and truncated, so 50 gives 64 and 99 gives 126. 100
                // is pinned to the maximum of 128.
                if (progress == 100) {
                    transparency = 128;
                } else {
                    transparency = (int) (progress * 1.28);
                }

                setCurTrans(transparency, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //事件监控
                TrackUtil.trackTrans("1");
            }
        });

        // Logs a function event once per dialog creation, since initView only runs from onCreate.
        Map<String, Object> map = new HashMap<>(1);
        map.put("virturl_keyboard_function_action", "1");
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_function", map);
    }

    /**
     * Decodes the resource, scales it to w×h with filtering, and wraps it in a drawable. If the
     * bitmap carries no density (0), it falls back to the screen density.
     */
    public BitmapDrawable getNewDrawable(Context context, int resID, int w, int h) {
        Bitmap tempBitmap = BitmapFactory.decodeResource(context.getResources(), resID);//创建一个位图对象
        Bitmap bitmap = Bitmap.createScaledBitmap(tempBitmap, w, h, true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        // 位图未设置密度时，按屏幕密度显示
        if (bitmapDrawable.getBitmap().getDensity() == 0) {
            bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
        }
        return bitmapDrawable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(context, R.layout.dl_dialog_setting_trans);
        initView();
    }

    @Override
    protected void onStop() {
        // onStop runs on every dismissal, including the cancel button, so the current value is
        // always applied and saved.
        super.onStop();
        StreamConfig.charBufferSize = transparency;
        EventBus.getDefault().post(new TransparencyInfo(transparency));
        SPController.getInstance().setIntValue("key_trans_num", transparency);
    }

    public void setCurTrans(int transparency, boolean changeProgress) {
        if (changeProgress) {
            this.transparency = transparency;
            // setProgress triggers onProgressChanged if the progress changes, and that replaces
            // the value with its quantised form. For example, 127 becomes progress 99, and the
            // listener then sets 126.
            transSeekBar.setProgress((int) (transparency / 1.28));
        }

        // Both previews read the field rather than the argument, so when changeProgress is false
        // the listener's value is the one drawn. They differ only in the fourth colour and the
        // last number (2 vs 5).
        Drawable d1 = DrawableBackgrounds.getOvalDrawableBg(this.transparency, "#000000", "#22877b", "#8000ffd8", 2);
        Drawable d2 = DrawableBackgrounds.getOvalDrawableBg(this.transparency, "#000000", "#22877b", "#66898989", 5);

        effectPreview1.setBackground(d1);
        effectPreview2.setBackground(d2);
    }
}
