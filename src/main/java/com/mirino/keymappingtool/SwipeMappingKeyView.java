/*
 * A layout view that shows which key is bound to each of the four swipe directions. All three
 * constructors inflate the same layout into this view and cache its four labels. The setters then
 * route a direction name to its label, and any name other than Up, Down, Left or Right changes
 * nothing.
 */
package com.mirino.keymappingtool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class SwipeMappingKeyView extends LinearLayout {
    private Context context;
    private LinearLayout swipeUp;
    private LinearLayout swipeDown;
    private LinearLayout swipeLeft;
    private LinearLayout swipeRight;
    private TextView tempText;
    private TextView swipeUpKey;
    private TextView swipeDownKey;
    private TextView swipeLeftKey;
    private TextView swipeRightKey;
    /**
     * Separate from the map in SwipeKeyMapping; nothing in this class reads or writes it after
     * creation.
     */
    private HashMap<String, String> swipeKeysMapping;
    private LayoutInflater inflater;
    private String tempSwipeKey;
    private String tempActionStringName;


    public SwipeMappingKeyView(Context context) {
        super(context);
        init();
    }

    public SwipeMappingKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMappingKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();
        swipeKeysMapping = new HashMap<>();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this view as root attaches the layout's children here, which must happen
        // before findViewById can find the labels.
        inflater.inflate(R.layout.swipe_mapping_layout, this);
        // The Up label has the id swipeTopKey in the layout.
        swipeUpKey = findViewById(R.id.swipeTopKey);
        swipeDownKey = findViewById(R.id.swipeDownKey);
        swipeLeftKey = findViewById(R.id.swipeLeftKey);
        swipeRightKey = findViewById(R.id.swipeRightKey);
    }


    protected void setSwipeKeyValue(String key, String direction) {
        switch (direction) {
            case "Up":
                swipeUpKey.setText(key);
                break;
            case "Down":
                swipeDownKey.setText(key);
                break;
            case "Left":
                swipeLeftKey.setText(key);
                break;
            case "Right":
                swipeRightKey.setText(key);
                break;
        }
    }

    /**
     * Same effect as setSwipeKeyValue with an empty key.
     */
    protected void removeSwipeKeyMapping(String direction) {
        switch (direction) {
            case "Up":
                swipeUpKey.setText("");
                break;
            case "Down":
                swipeDownKey.setText("");
                break;
            case "Left":
                swipeLeftKey.setText("");
                break;
            case "Right":
                swipeRightKey.setText("");
                break;
        }
    }
}
