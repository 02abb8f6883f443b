package com.lornelia.gamestream.core.widget.keyboard.listener;

/** What the text keyboard reports: key presses, paste, the account assistant, transparency, hide. */
public interface KeyboardActionListener {
    /**
     * Presses and releases arrive as key codes; clicks arrive as text through onKeyClickEvent.
     */
    void onPress(int keyCode);

    void onRelease(int keyCode);

    /** A key was clicked; the host code as text. */
    void onKeyClickEvent(String code);

    void onClickPaste();

    void onClickAccountAssist();

    /** The transparency slider was used. */
    void transparency();

    /** The keyboard was hidden; the reason code. */
    void onHide(int reason);
}
