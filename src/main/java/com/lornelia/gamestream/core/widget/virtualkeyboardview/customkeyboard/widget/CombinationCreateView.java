/*
 * Shows a slide-up panel where the user builds a combination of up to three keys, one per input
 * slot, and saves it through a CombinationCallback. Keys arrive only through setKey, which fills
 * the focused slot and moves focus to the next one; focusedIndex is the shared cursor that setKey,
 * onFocusChange and clearKeyInputs keep in step. show stores the keys to prefill and starts the
 * enter animation, and the prefill runs when that animation ends. Both save buttons validate the
 * slots, join the filled ones with '@' and pass them to the callback. hide plays the exit
 * animation, which sets the view to GONE when it finishes.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;

public class CombinationCreateView extends FrameLayout implements
        View.OnClickListener, View.OnFocusChangeListener {
    private FrameLayout layoutContainer;
    private EditText firstKeyInput;
    private EditText secondKeyInput;
    private EditText thirdKeyInput;
    private TextView exitView;
    private TextView clearView;
    private TextView saveCreateView;
    private TextView saveView;
    private Animation exitAnimation;
    private Animation enterAnimation;

    /**
     * Slot (1 to 3) that the next setKey call writes into; it starts at the first slot.
     */
    private int focusedIndex = 1;

    private CombinationCallback callback;
    private String initialKeys;
    /**
     * Id passed to CombinationCallback.save; it is -1 until show supplies one, and only
     * save-and-create puts it back to -1.
     */
    private int editingId = -1;
    /**
     * Title passed with every statistics call; it stays null until show gets title type 1 or 2.
     */
    private String titleText;
    /**
     * Chooses both the panel's top margin and the key type reported on save; types 2 and 3 are
     * handled alike.
     */
    private int keyboardType;


    public CombinationCreateView(@NonNull Context context) {
        this(context, null);
    }

    public CombinationCreateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CombinationCreateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dl_combination_view, this);
        exitView = root.findViewById(R.id.tv_combination_exit);
        clearView = root.findViewById(R.id.tv_one_click_clear);
        saveCreateView = root.findViewById(R.id.tv_save_create);
        saveView = root.findViewById(R.id.tv_save_combination);
        firstKeyInput = root.findViewById(R.id.edt_combintion_key1);
        secondKeyInput = root.findViewById(R.id.edt_combintion_key2);
        thirdKeyInput = root.findViewById(R.id.edt_combintion_key3);
        layoutContainer = root.findViewById(R.id.flt_combination_layout);
        // TYPE_NULL on all three slots means their text is set only through setKey and
        // clearKeyInputs, not typed in.
        firstKeyInput.setInputType(InputType.TYPE_NULL);
        secondKeyInput.setInputType(InputType.TYPE_NULL);
        thirdKeyInput.setInputType(InputType.TYPE_NULL);
        exitView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        saveCreateView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        firstKeyInput.setOnFocusChangeListener(this);
        secondKeyInput.setOnFocusChangeListener(this);
        thirdKeyInput.setOnFocusChangeListener(this);
        initAnimations();
    }

    public void show(String keysStr, int keyId, int titleType) {
        // Only stored here: the slots are filled from these keys when the enter animation ends.
        this.initialKeys = keysStr;
        this.editingId = keyId;
        // A title type other than 1 or 2 leaves the previous title in place.
        if (titleType == 1) {
            titleText = getResources().getString(R.string.dl_keyboard_edit_page_entry);
        } else if (titleType == 2) {
            titleText = getResources().getString(R.string.dl_keyboard_combination_edit_page_entry);
        }
        setVisibility(VISIBLE);
        startAnimation(enterAnimation);
    }

    public void hide() {
        // Stops any animation still running, such as the enter slide, before the exit slide
        // starts.
        if (getAnimation() != null) {
            getAnimation().cancel();
        }
        // The view turns GONE only when this animation ends, in the listener set up in
        // initAnimations.
        startAnimation(exitAnimation);
    }

    private void clearKeyInputs() {
        clearText(firstKeyInput);
        clearText(secondKeyInput);
        clearText(thirdKeyInput);
        // Focus and the cursor both go back to the first slot, so the next setKey fills it.
        firstKeyInput.requestFocus();
        focusedIndex = 1;
    }

    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
        // Assumes the container sits inside a FrameLayout in the inflated layout; otherwise this
        // cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutContainer.getLayoutParams();
        if (keyboardType == 2 || keyboardType == 3) {
            layoutParams.topMargin = CommonUtils.dip2px(getContext(), 68);
        } else {
            layoutParams.topMargin = CommonUtils.dip2px(getContext(), 42);
        }

        // The params are set again so the changed margin is applied to the layout.
        layoutContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Statistics codes sent here: 1 save and close, 2 save and keep creating, 3 exit, 4 clear.
        if (v == exitView) {
            // Exit and clear empty the slots even when no callback is set; the save buttons do
            // nothing at all without one.
            clearKeyInputs();
            if (callback != null) {
                callback.exit();
                callback.statistics(3, titleText);
            }
        } else if (v == clearView) {
            clearKeyInputs();
            if (callback != null) {
                callback.statistics(4, titleText);
            }
        } else if (v == saveCreateView) {
            if (callback != null) {
                int keySize = getCombinationKeysSize();
                // Fewer than two keys or a repeated key shows a toast in validateKeys and stops
                // the save here.
                if (!validateKeys(keySize)) {
                    return;
                }
                String keyString = getCombinationKeys();
                callback.save(keyString, keySize, getKeyType(), editingId);
                // The next save from this open panel creates a new combination instead of updating
                // the edited one.
                editingId = -1;
                callback.statistics(2, titleText);
                // The panel stays open with empty slots, ready for the next combination.
                clearKeyInputs();
            }
        } else if (v == saveView) {
            if (callback != null) {
                int keySize = getCombinationKeysSize();
                if (!validateKeys(keySize)) {
                    return;
                }
                String keyString = getCombinationKeys();
                callback.save(keyString, keySize, getKeyType(), editingId);
                clearKeyInputs();
                callback.exit();
                callback.statistics(1, titleText);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus is ignored, so focusedIndex always names the slot that last gained focus.
        if (hasFocus) {
            if (v == firstKeyInput) {
                focusedIndex = 1;
            } else if (v == secondKeyInput) {
                focusedIndex = 2;
            } else if (v == thirdKeyInput) {
                focusedIndex = 3;
            }
        }
    }

    public void setCombinatinCallback(CombinationCallback callback) {
        this.callback = callback;
    }

    public void setKey(String key) {
        // Each call fills the current slot and moves to the next one. From slot 1, the keys "A"
        // and then "B" fill slots 1 and 2 and leave slot 3 focused. The third slot is overwritten
        // by every later call, and any other index writes nothing.
        if (focusedIndex == 1) {
            firstKeyInput.setText(key);
            secondKeyInput.requestFocus();
            focusedIndex = 2;
        } else if (focusedIndex == 2) {
            secondKeyInput.setText(key);
            thirdKeyInput.requestFocus();
            focusedIndex = 3;
        } else if (focusedIndex == 3) {
            thirdKeyInput.setText(key);
        }
    }

    private void initAnimations() {
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_slide_in_bottom);
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With no stored keys, focus goes to the first slot. Otherwise a string such as
                // "Q@W@E" is split on '@' and fed through setKey, starting from the current
                // focusedIndex.
                if (TextUtils.isEmpty(initialKeys)) {
                    firstKeyInput.requestFocus();
                } else {
                    String[] keyArray = initialKeys.split("@");
                    if (keyArray != null && keyArray.length > 0) {
                        for (int index = 0; index < keyArray.length; index++) {
                            setKey(keyArray[index]);
                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_slide_out_bottom);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private String getCombinationKeys() {
        // Empty slots are skipped. Slots "A", "", "C" give "A@C", and an empty first slot gives a
        // leading '@', as in "@B@C". Emptiness is tested before trimming, so a slot holding only
        // spaces still adds a segment.
        String keysString = "";
        if (!TextUtils.isEmpty(firstKeyInput.getText())) {
            keysString += firstKeyInput.getText().toString().trim();
        }
        if (!TextUtils.isEmpty(secondKeyInput.getText())) {
            keysString += "@" + secondKeyInput.getText().toString().trim();
        }
        if (!TextUtils.isEmpty(thirdKeyInput.getText())) {
            keysString += "@" + thirdKeyInput.getText().toString().trim();
        }
        return keysString;
    }

    private int getCombinationKeysSize() {
        // Counts the non-empty slots, from 0 to 3; untrimmed text counts as filled.
        int keySize = 0;
        if (!TextUtils.isEmpty(firstKeyInput.getText().toString())) {
            keySize++;
        }
        if (!TextUtils.isEmpty(secondKeyInput.getText().toString())) {
            keySize++;
        }
        if (!TextUtils.isEmpty(thirdKeyInput.getText().toString())) {
            keySize++;
        }
        return keySize;
    }

    private boolean validateKeys(int keyCount) {
        // Fewer than two filled slots is rejected before any comparison, so keyArray below has at
        // least two entries.
        if (keyCount < 2) {
            XToastUtil.getInstance().show(AppInfo.getContext(), getResources().getString(R.string.dl_keyboard_combination_least));
            return false;
        }
        String keysString = getCombinationKeys();
        // Removes the leading '@' left by an empty first slot, so the array entries match
        // keyCount. For example, "@B@C" becomes "B@C" and then [B, C].
        if (keysString.startsWith("@")) {
            keysString = keysString.substring(1);
        }
        String[] keyArray = keysString.split("@");
        if (keyCount == 2) {
            // Comparison ignores case, so "a" and "A" count as the same key and the save is
            // refused.
            if (keyArray[0].equalsIgnoreCase(keyArray[1])) {
                XToastUtil.getInstance().show(AppInfo.getContext(), getResources().getString(R.string.dl_keyboard_combination_not_repeat));
                return false;
            }
        } else if (keyCount == 3) {
            if (keyArray[0].equalsIgnoreCase(keyArray[1]) || keyArray[0].equalsIgnoreCase(keyArray[2]) ||
                    keyArray[1].equalsIgnoreCase(keyArray[2])) {
                XToastUtil.getInstance().show(AppInfo.getContext(), getResources().getString(R.string.dl_keyboard_combination_not_repeat));
                return false;
            }
        }
        return true;
    }

    private int getKeyType() {
        int ktype;
        // Keyboard types 2 and 3 report key type 5 to save; every other type reports 1.
        if (keyboardType == 2 || keyboardType == 3) {
            ktype = 5;
        } else {
            ktype = 1;
        }
        return ktype;
    }

    private void clearText(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setText("");
    }

    /**
     * Implemented by the owner of the panel: save gets the '@'-joined keys, how many there are,
     * the key type and editingId, and statistics gets an action code with the current title.
     */
    public interface CombinationCallback {
        void save(String combinationString, int keySize, int keyType, int keyId);

        void exit();

        void statistics(int type, String title);
    }
}
