/*
 * Builds a password field from view_psw_input out of an EditText, a ToggleButton that switches
 * between masked and visible text, and a clickable TextView. The view registers itself as each
 * child's listener and forwards focus changes and text clicks to the callbacks set through its
 * setters. Every text change is filtered so that only letters, digits and the listed ASCII and
 * full-width punctuation remain. Input length is capped at 15 unless setEditMaxLength is called
 * again.
 */
package com.alrodex.cloudgaming.widget.edit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alrodex.cloudgaming.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PwdToggle extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, View.OnClickListener, TextWatcher {


    private EditText inputEdit;
    private ToggleButton toggleButton;
    private TextView textView;

    private OnInputFocusChangeListener focusChangeListener;

    private OnTextClickListener textClickListener;

    public PwdToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_psw_input, this);
        initView();
    }

    private void initView() {
        inputEdit = findViewById(R.id.view_id_psw_input);
        toggleButton = findViewById(R.id.view_id_psw_toggle);
        textView = findViewById(R.id.view_id_psw_text);
        toggleButton.setOnCheckedChangeListener(this);
        inputEdit.setOnFocusChangeListener(this);
        textView.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
        // setFilters replaces any filters set in the layout XML with a single length filter of 15
        // characters.
        setEditMaxLength(15);
    }

    public String getInputPsw() {
        return inputEdit.getText().toString();
    }

    public void setTextVisible(int visible) {
        textView.setVisibility(visible);
    }

    public void setHint(String hint) {
        inputEdit.setHint(hint);
    }

    public void setTextView(String text) {
        textView.setText(text);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // When checked the characters are shown plainly; when unchecked they are masked with the
        // text class's password variation.
        if (isChecked) {
            inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Moves the cursor to the end after the type change, so typing continues after the last
        // character.
        inputEdit.setSelection(inputEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        textClickListener.onTextClick();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes are ignored until a listener is registered.
        if (focusChangeListener == null) return;
        if (hasFocus) focusChangeListener.onFocusGained();
        else focusChangeListener.onFocusLost();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String before_tv = inputEdit.getText().toString();
        String tv = before_tv;
        // The class is negated, so any character outside the listed letters, digits and
        // punctuation is removed. Space, hyphen and underscore are not listed, so "ab c-1" becomes
        // "abc1", and trim then drops whitespace at the edges.
        Pattern p = Pattern.compile("[^A-Za-z0-9`~!@#$%^&*()+=|{}':;',\\[\\].\\\\<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]");
        Matcher m = p.matcher(tv);
        tv = m.replaceAll("").trim();
        // Rewriting only on a change stops recursion: setText fires onTextChanged again, but the
        // cleaned text then matches itself and nothing more is set.
        if (!before_tv.equals(tv)) {
            inputEdit.setText(tv);
            inputEdit.setSelection(tv.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    public void setOnInputFocusChangeListener(OnInputFocusChangeListener listener) {
        focusChangeListener = listener;
    }


    public void setOnTextClickListener(OnTextClickListener listener) {
        textClickListener = listener;
    }


    public interface OnInputFocusChangeListener {

        void onFocusLost();

        void onFocusGained();

    }

    public interface OnTextClickListener {

        void onTextClick();

    }


    // 设置最大字符数
    public void setEditMaxLength(int pswLength) {
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pswLength)});
    }

}
