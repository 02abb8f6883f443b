/*
 * Translates CustomRockerView callbacks into key and mouse events for a KeyboardEventCallback.
 * Direction changes become presses and releases of arrow keys or W/A/S/D, depending on the mode,
 * and diagonals use two keys. Coordinate callbacks become mouse moves, and angle callbacks are
 * forwarded with their tag, with -1000 marking the end. Every callback does nothing until
 * setVirtualKeyboardCall supplies a listener. Key codes are read from integer resources through
 * the constructor's Context.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.lornelia.gamestream.core.R;

import java.util.ArrayList;

public class RockerKeyMapper implements CustomRockerView.KeyboardCallback,  CustomRockerView.CoordinateListener, CustomRockerView.AngleListener {

    private KeyboardEventCallback listener;
    //当前的
    private ArrayList<Integer> currentKeys = new ArrayList<>();
    /**
     * Keys of the last direction that are due for release; currentKeys holds the keys to press for
     * the new direction.
     */
    private ArrayList<Integer> previousKeys = new ArrayList<>();
    /**
     * Indexes into previousKeys whose code also appears in currentKeys.
     */
    private ArrayList<Integer> duplicateIndexes = new ArrayList<>();
    /**
     * Shared result list for keycodesFor. Each call clears and refills it and returns this same
     * object, so a caller must copy it before calling again, as direction does with addAll.
     */
    private ArrayList<Integer> keycodeBuffer = new ArrayList<>();
    private Context context;
    public RockerKeyMapper(Context context) {
        this.context = context;
    }

    //按方向和模式返回对应的键码，斜方向由两个按键组成
    private ArrayList<Integer> keycodesFor(CustomRockerView.Direction dir, CustomRockerView.ShakerDirectionMode mode) {
        // Any direction without a case, such as DIRECTION_CENTER, or any other mode, returns an
        // empty list.
        keycodeBuffer.clear();
        if ((mode == CustomRockerView.ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE)) {
            switch (dir) {
                case DIRECTION_UP:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_arrow_up));
                    break;

                case DIRECTION_DOWN:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_arrow_down));
                    break;

                case DIRECTION_LEFT:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_arrow_left));
                    break;

                case DIRECTION_RIGHT:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_arrow_right));
                    break;

                case DIRECTION_UP_LEFT:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_arrow_up));
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_arrow_left));
                    break;

                case DIRECTION_UP_RIGHT:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_arrow_up));
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_arrow_right));
                    break;

                case DIRECTION_DOWN_LEFT:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_arrow_left));
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_arrow_down));
                    break;

                case DIRECTION_DOWN_RIGHT:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_arrow_down));
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_arrow_right));
                    break;
            }
        } else if (mode == CustomRockerView.ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE) {
            switch (dir) {
                case DIRECTION_UP:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_w));
                    break;

                case DIRECTION_DOWN:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_s));
                    break;

                case DIRECTION_LEFT:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_a));
                    break;

                case DIRECTION_RIGHT:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_d));
                    break;

                case DIRECTION_UP_LEFT:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_w));
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_a));
                    break;

                case DIRECTION_UP_RIGHT:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_w));
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_d));
                    break;

                case DIRECTION_DOWN_LEFT:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_a));
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_s));
                    break;

                case DIRECTION_DOWN_RIGHT:
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_s));
                    keycodeBuffer.add(getKeycode(R.integer.dl_keycode_d));
                    break;
            }
        }
        return keycodeBuffer;
    }

    @Override
    public void direction(CustomRockerView.Direction dir, CustomRockerView.Direction lastDirection, CustomRockerView.ShakerDirectionMode mode) {
        if (listener == null) return;
        previousKeys.clear();
        // Keys of the last direction are collected only when the direction changed and was not
        // centre. When the direction is unchanged, nothing is released and the same keys are
        // pressed again.
        if ((lastDirection != dir) && (lastDirection != CustomRockerView.Direction.DIRECTION_CENTER)) {
            previousKeys.addAll(keycodesFor(lastDirection, mode));
        }
        currentKeys.clear();
        currentKeys.addAll(keycodesFor(dir, mode));
        // Only keys of the old direction that are absent from the new one are released. For
        // example, in key mode UP_LEFT to UP gives previous [W, A] and current [W]; W matches at
        // index 0 and is removed, so only A is released.
        if (previousKeys.size() > 0) {
            duplicateIndexes.clear();
            for (int i = 0; i < previousKeys.size(); i += 1) {
                for (int j = 0; j < currentKeys.size(); j += 1) {
                    //容易错 比较的是集合元素，不是下标 ，不进行元素处理，会 去了又添加
                    if (previousKeys.get(i).intValue() == currentKeys.get(j).intValue()) {
                        duplicateIndexes.add(i);
                    }
                }
            }
            if( duplicateIndexes.size() > 0){
                for (int i = 0; i < duplicateIndexes.size(); i++) {
                    // The int cast selects remove(int index) rather than remove(Object), which
                    // would look for an Integer value equal to the index.
                    previousKeys.remove((int)duplicateIndexes.get(i));//关注一下
                }
            }
            for (Integer keycode : previousKeys) {
                listener.onKey(false, keycode, false);
            }
        }
        // Every key of the new direction is reported as pressed, including keys carried over from
        // the old one.
        for (Integer keycode : currentKeys) {
            listener.onKey(true, keycode, false);
        }
    }

    @Override
    public void coordinate(float x, float y) {
        if (listener == null) return;
        listener.onMouseMove(true, x, y);
    }

    @Override
    public void onCoordinateFinish() {
        if (listener == null) return;
        // A false flag with (-1, -1) tells the listener the pointer movement has ended.
        listener.onMouseMove(false, -1, -1);
    }

    @Override
    public void onShakerFinish(CustomRockerView.Direction dir, CustomRockerView.ShakerDirectionMode mode) {
        if (listener == null) return;
        // Releases every key of the final direction; a centre direction yields no keys, so nothing
        // is sent.
        for (Integer keycode : keycodesFor(dir, mode)) {
            listener.onKey(false, keycode, false);
        }
    }

    @Override
    public void angle(double radius, double angle, int tag) {
        if (listener == null) return;
        // Only the angle and tag are forwarded; the radius is dropped.
        listener.onAngle(angle, tag);
    }

    @Override
    public void onFinish(int tag) {
        if (listener == null) return;
        // -1000 stands in for the angle to mark the end of input for this tag.
        listener.onAngle(-1000, tag);
    }

    public void setVirtualKeyboardCall(KeyboardEventCallback listener) {
        this.listener = listener;
    }

    private TranslateAnimation animation;
    protected void startShake(View view){
        if (view == null) return;
        // Moves the view 0 to 10px downward over 500 ms, and a repeat count of -1 loops it without
        // end.
        animation = new TranslateAnimation(0, 0,0,10);
        animation.setDuration(500);//设置动画持续时间
        animation.setRepeatCount(-1);//设置重复次数
        view.setAnimation(animation);
        animation.start();
    }

    protected void stopShake(){
        // Does nothing before startShake; otherwise only the most recently created animation is
        // cancelled.
        if ( animation == null) return;
        animation.cancel();
    }

    private int getKeycode(int id){
        // The key code is the integer value of the given resource id.
        return context.getResources().getInteger(id);
    }
}
