/*
 * Creates VirtualLineView guide lines inside one container, keeps them in a list, and counts
 * horizontal (direction 0) and vertical (direction 1) lines. After each add or removal, the list
 * object is posted as a sticky EventBus event. The manager is the LineActionListener of every line
 * it creates. A tap on one line closes the auxiliary panels of the other lines, and a line's
 * remove button drops it from the list. selectedIdentify records which line's panel closeLastAuxi
 * should close.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.view.ViewGroup;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;

import java.util.ArrayList;
import java.util.List;

public class VirtualLineManager implements VirtualLineView.LineActionListener {
    private int screenWidth;
    private int screenHeight;
    private Context context;
    private List<VirtualLineView> lines;
    /**
     * Pre-incremented before use, so the first line gets identify 0 and later lines get 1, 2, and
     * so on, which keeps identifies unique.
     */
    private int identifyCounter = -1;
    private ViewGroup container;
    /**
     * -100 is the "nothing selected" value that closeLastAuxi checks for.
     */
    private int selectedIdentify = -100;
    private int hLineCount = 0;
    private int vLineCount = 0;

    public VirtualLineManager(Context context, int screenWidth, int screenHeight, ViewGroup addView) {
        this.context = context;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.container = addView;
        lines = new ArrayList<>();
    }

    /**
     * 根据设置的辅助线，可直接生成那样的辅助线
     *
     * @param config 生成线的配置配置
     */
    public void addLine(LineConfig config) {
        // Records the previous counter value, which is the identify of the line added just before
        // this one. For example, on the very first add it is -1, which matches no line, so
        // closeLastAuxi then does nothing.
        selectedIdentify = identifyCounter;
        VirtualLineView lineView = new VirtualLineView(context, screenWidth,
                screenHeight, config, container, VirtualLineManager.this);
        lineView.setIdentify(++identifyCounter);
        container.addView(lineView);
        lines.add(lineView);
        if (config.getLineDirection() == 1) {
            vLineCount++;
        } else if (config.getLineDirection() == 0) {
            hLineCount++;
        }
        // Subscribers get the list object itself, not a snapshot.
        EventBus.getDefault().postSticky(lines);
    }

    public void closeLastAuxi() {
        if (selectedIdentify == -100) return;
        // Because identifies are unique, at most one line matches. The selection is reset to -100
        // once that line's panel is closed.
        if (null != lines && lines.size() > 0) {
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i) != null &&
                        selectedIdentify == lines.get(i).getIdentify()) {
                    //处理需要关闭的辅助按钮
                    lines.get(i).closeAuxi();
                    selectedIdentify = -100;
                }
            }
        }
    }

    public int gethLineNum() {
        return hLineCount;
    }

    public int getvLineNum() {
        return vLineCount;
    }

    @Override
    public void lineClicked(int identify) {
        if (null != lines && lines.size() > 0) {
            // The tapped line becomes the selection, and every other line that still shows a panel
            // has it closed, so at most one panel stays open.
            selectedIdentify = identify;
            //处理需要关闭的辅助按钮
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i) != null &&
                        lines.get(i).getIdentify() != identify
                        && lines.get(i).isShowAuxi()) {
                    lines.get(i).closeAuxi();
                }
            }
        }
    }

    public void removeAllLine() {
        if (null != lines && lines.size() >= 0) {
            // Counters are reset together with the list so gethLineNum and getvLineNum read 0
            // afterwards.
            lines.clear();
            EventBus.getDefault().postSticky(lines);
            hLineCount = 0;
            vLineCount = 0;
        }
    }

    @Override
    public void removeLine(int identify) {
        if (null != lines && lines.size() > 0) {
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i) != null &&
                        identify == lines.get(i).getIdentify()) {
                    // The direction comes from the line's own LineConfig, so the matching counter
                    // is decremented. The loop breaks after the first match because the removal
                    // shifts the later indices.
                    if (lines.get(i).getLineConfig().getLineDirection() == 0) {
                        hLineCount--;
                    } else if (lines.get(i).getLineConfig().getLineDirection() == 1) {
                        vLineCount--;
                    }
                    lines.remove(i);
                    EventBus.getDefault().postSticky(lines);
                    break;
                }
            }
        }
    }

    /**
     * Adds a default line. Type 0 is a full-width horizontal line placed 300 px above the bottom
     * edge at x 0. Type 1 is a full-height vertical line at x 100. Any other type creates nothing
     * and posts no event.
     */
    public void addLine(int type) {
        selectedIdentify = identifyCounter;
        VirtualLineView lineView = null;
        if (type == 0) {
            lineView = new VirtualLineView(context, screenWidth,
                    screenHeight, 0, screenHeight - 300, 0, screenWidth, container, VirtualLineManager.this);
            lineView.setIdentify(++identifyCounter);
            container.addView(lineView);
            hLineCount++;
        } else if (type == 1) {
            lineView = new VirtualLineView(context, screenWidth,
                    screenHeight, 100, 0, 1, screenHeight, container, VirtualLineManager.this);
            lineView.setIdentify(++identifyCounter);
            container.addView(lineView);
            vLineCount++;
        }
        if (null != lineView) {
            lines.add(lineView);
            EventBus.getDefault().postSticky(lines);
        }
    }
}
