/*
 * An EditText that records a single key press as its text instead of accepting typing. It acts as
 * its own KeyListener: key-down is swallowed, and on key-up a first switch decides whether to show
 * the key's display label or clear the field, then a second switch names arrows, Space and Enter
 * and sets the text size. Every setText passes through the input filter, which cuts the text to
 * one upper-case character unless it is one of the named labels. Focus changes are reported to the
 * service's API manager, and subclasses extend onFocusChange while still calling up to it.
 */
package com.mirino.keymappingtool;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class KeyMapperInput extends EditText implements KeyListener, View.OnFocusChangeListener {
    private String TAG = "BlueStacksKeyMapper";
    private Context cont;
    // Accepts only Basic Latin input; keeps just the last typed character, upper-cased,
    // except for the named key labels.
    InputFilter filter = new InputFilter() {
        // Example: "a" becomes "A", "ab" becomes "B", and "é" (outside Basic Latin) becomes "".
        // "Space", "Left", "Up", "Down", "Right" and "Enter" pass whole. Only the first character's block
        // is checked. Returning null keeps deletions as they are.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (start >= end) {
                return null;
            }
            Character.UnicodeBlock block = Character.UnicodeBlock.of(source.charAt(start));
            source = (block == Character.UnicodeBlock.BASIC_LATIN) ? (source.equals("Space") || source.equals("Left") || source.equals("Up") || source.equals("Down") || source.equals("Right") || source.equals("Enter")) ? source : source.toString().toUpperCase().substring(source.length() - 1) : "";
            return source;
        }
    };
    protected ServiceKeyMapper mService;
    /**
     * Whether onKeyUp writes the key's display label; each key-up starts it at true, and listed
     * keys turn it off.
     */
    private boolean showLabel;

    public KeyMapperInput(Context context) {
        super(context);
        init();
    }

    public KeyMapperInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public KeyMapperInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sets white text (-1 is opaque white), centred (17 is Gravity.CENTER), installs this as key
     * listener and focus listener, so subclass overrides of onFocusChange receive focus events.
     */
    void init() {
        setBackgroundResource(R.drawable.edit_text_background);
        setTextColor(-1);
        setGravity(17);
        setText("");
        setKeyListener(this);
        setFilters(new InputFilter[]{this.filter});
        setOnFocusChangeListener(this);
    }

    public void setInstance(ServiceKeyMapper serviceKeyMapper) {
        this.mService = serviceKeyMapper;
    }

    /**
     * Consuming key-down keeps the platform from inserting the character; all text changes happen
     * in onKeyUp.
     */
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Example: 'a' is not listed in the first switch, so its display label is written and the
     * filter makes it "A", then the default case sets size 20 (16 at density 1.5).
     */
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        this.showLabel = true;
        Log.i(this.TAG, event.toString());
        switch (keyCode) {
            // Values are Android KeyEvent codes. Cases that call setText("") leave the field empty
            // with no label, e.g. Del (67) or the numpad codes.
            case 18:
                this.showLabel = false;
                setText("");
                break;
            case 55:
                this.showLabel = false;
                setText("");
                break;
            case 56:
                this.showLabel = false;
                setText("");
                break;
            // Alt, Shift and Tab codes (57 to 61) keep the current text and show no label.
            case 57:
                this.showLabel = false;
                break;
            case 58:
                this.showLabel = false;
                break;
            case 59:
                this.showLabel = false;
                break;
            case 60:
                this.showLabel = false;
                break;
            case 61:
                this.showLabel = false;
                break;
            case 67:
                this.showLabel = false;
                setText("");
                // falls through
            case 112:
                this.showLabel = false;
                setText("");
                break;
            case 68:
                this.showLabel = false;
                setText("");
                break;
            case 69:
                this.showLabel = false;
                setText("");
                break;
            case 70:
                this.showLabel = false;
                setText("");
                break;
            case 71:
                this.showLabel = false;
                setText("");
                break;
            case 72:
                this.showLabel = false;
                setText("");
                break;
            case 73:
                this.showLabel = false;
                setText("");
                break;
            case 74:
                this.showLabel = false;
                setText("");
                break;
            case 75:
                this.showLabel = false;
                setText("");
                break;
            case 76:
                this.showLabel = false;
                setText("");
                break;
            case 81:
                this.showLabel = false;
                setText("");
                break;
            // Ctrl codes (113, 114) also keep the text unchanged.
            case 113:
                this.showLabel = false;
                break;
            case 114:
                this.showLabel = false;
                break;
            case 154:
                this.showLabel = false;
                setText("");
                break;
            case 156:
                this.showLabel = false;
                setText("");
                break;
            case 158:
                this.showLabel = false;
                setText("");
                break;
            case 162:
                this.showLabel = false;
                setText("");
                break;
            case 163:
                this.showLabel = false;
                setText("");
                break;
        }
        // Concatenation turns the label char into a one-character string before the filter sees
        // it.
        if (this.showLabel) {
            setText("" + event.getDisplayLabel());
        } else {
            this.showLabel = true;
        }
        setTextColor(-1);
        switch (keyCode) {
            // Arrow keys replace whatever the first pass wrote; the named strings pass the filter
            // whole.
            case 19:
                setText("Up");
                // At density 1.5 Up, Down, Space and Enter use 14 and Left, Right use 12; every
                // other density uses 13.
                setTextSize(getResources().getDisplayMetrics().density != 1.5f ? 13.0f : 14.0f);
                break;
            case 20:
                setText("Down");
                setTextSize(getResources().getDisplayMetrics().density != 1.5f ? 13.0f : 14.0f);
                break;
            case 21:
                setText("Left");
                setTextSize(getResources().getDisplayMetrics().density != 1.5f ? 13.0f : 12.0f);
                break;
            case 22:
                setText("Right");
                setTextSize(getResources().getDisplayMetrics().density != 1.5f ? 13.0f : 12.0f);
                break;
            case 57:
                // Re-applies the current pixel size, so modifier keys keep the size the previous
                // key left.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
                break;
            case 58:
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
                break;
            case 59:
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
                break;
            case 60:
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
                break;
            case 62:
                setText("Space");
                setTextSize(getResources().getDisplayMetrics().density != 1.5f ? 13.0f : 14.0f);
                break;
            case 66:
                setText("Enter");
                setTextSize(getResources().getDisplayMetrics().density != 1.5f ? 13.0f : 14.0f);
                break;
            // Escape keeps the text written by the first pass and the current size.
            case 111:
                break;
            case 113:
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
                break;
            case 114:
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
                break;
            // Every other key, including the ones cleared above, gets size 20, or 16 at density
            // 1.5.
            default:
                setTextSize(getResources().getDisplayMetrics().density != 1.5f ? 20.0f : 16.0f);
                break;
        }
        return true;
    }

    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return true;
    }

    public void clearMetaKeyState(View view, Editable content, int states) {
    }

    /**
     * Runs on both focus gain and loss; falls back to the service singleton when no instance was
     * set.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (this.mService == null) {
            this.mService = ServiceKeyMapper.getInstane();
        }
        // The older tool (BlueStacksKeyMapper) shares the layouts and runs without the service.
        if (this.mService == null) {
            return;
        }
        // Calls equals on the current IME, so ToolSettings must have it set before any key input
        // changes focus; a mismatch switches to and records the Latin IME.
        if (!ServiceKeyMapper.getSettings().getCurrentIme().equals(ServiceKeyMapper.getSettings().getKeyInputIme())) {
            this.mService.mBstApiManager.setCurrentIme("com.android.inputmethod.latin/.LatinIME");
            ServiceKeyMapper.getSettings().setCurrentIme("com.android.inputmethod.latin/.LatinIME");
        }
        // Tells the API manager whether a key-name field now holds focus.
        if (hasFocus) {
            this.mService.mBstApiManager.setKeyNameFocussed(true);
            Log.i("BSTKeyMapper : 52.19 ", "Keyname focused");
            return;
        }
        this.mService.mBstApiManager.setKeyNameFocussed(false);
        Log.i("BSTKeyMapper : 52.19 ", "Keyname not focused");
    }
}
