/*
 * Draws one tap point: a vertical stack of a small close icon above a 75-pixel container that
 * layers a centred key label over the action text. The view is pinned to its parent's top-left
 * corner and placed by its left and top margins, which setNewPosition rewrites when the point is
 * moved. While in edit mode, a touch starts a drag of the whole view and tags it Displace.
 */
package com.mirino.keymappingtool;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressWarnings("ALL")
public class TapKeyMappingView extends LinearLayout {

    private TextView key;
    /**
     * Fixed at construction; the label setters below do not change them.
     */
    private String keyValue, actionStringValue;
    private RelativeLayout keyContainer;
    private String currentAction;
    private RelativeLayout.LayoutParams keyParams;
    private ImageView closeButton;
    private CurvedText actionString;
    private LinearLayout.LayoutParams deleteButtonParams;
    private RelativeLayout.LayoutParams params;
    private RelativeLayout keycontainer;
    private LayoutInflater inflater;
    private RelativeLayout.LayoutParams actionStringParams;
    private LinearLayout.LayoutParams keyContainerParams;
    private Context contextView;


    public TapKeyMappingView(final Context context, String keyName, String actionStringName, MappingParams mappingParams) {
        super(context);
        closeButton = new ImageView(context);
        attachClickListener();
        setOrientation(VERTICAL);
        // A 90 by 90 pixel box; the margins come from the tap parameters, which this getter call
        // recomputes.
        params = new RelativeLayout.LayoutParams(90, 90);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = mappingParams.getTapMappingParams().marginLeft;
        params.topMargin = mappingParams.getTapMappingParams().marginTop;
        setLayoutParams(params);
        actionString = new CurvedText(context, actionStringName);
        key = new TextView(context);
        keyValue = keyName;
        actionStringValue = actionStringName;
        // Assigned only here, so the touch listener below always sees edit mode.
        currentAction = "appGuidanceEdit";
        contextView = context;

        keyContainer = new RelativeLayout(contextView);
        keyContainerParams = new LayoutParams(75, 75);
        keyContainer.setLayoutParams(keyContainerParams);

        // Sets the label texts early; prepeareKey sets the key text again.
        setKeyValue(keyValue);
        setActionString(actionStringValue);

        prepareCloseButton();
        prepareActionString();
        prepeareKey();
        // Adds the close icon first, so it sits above the key container in this vertical layout.
        addCompleteTapView();

        // Dragging the tap point while editing starts a displace operation
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs for every touch event, not only the first, and returning true consumes them
                // all.
                if (currentAction.equals("appGuidanceEdit")) {
                    ClipData clipData = ClipData.newPlainText("", "");
                    DragShadowBuilder shadowBuilder = new DragShadowBuilder(v);
                    v.startDrag(clipData, shadowBuilder, null, 0);
                    // Overwrites the key-name tag that prepeareKey set.
                    v.setTag("Displace");
                }
                return true;
            }
        });
    }

    private void prepareActionString() {
        actionStringParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        actionStringParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        actionString.setLayoutParams(actionStringParams);
    }

    private void prepeareKey() {
        keyParams = new RelativeLayout.LayoutParams(50, 50);
        keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        keyParams.topMargin = 15;
        key.setLayoutParams(keyParams);
        key.setGravity(Gravity.CENTER);
        key.setGravity(Gravity.CENTER);

        // Example: key Space has length 5 and gets 12sp; key W gets 15sp.
        if (keyValue.length() > 1)
            key.setTextSize(12);
        else
            key.setTextSize(15);

        key.setText(keyValue);
        // Tags the whole tap view, not the label, with the key name.
        setTag(keyValue);
        key.setBackgroundResource(R.drawable.keymap_background);
        key.setTextColor(Color.WHITE);
    }

    private void prepareCloseButton() {
        // A 20 by 20 icon, right-aligned by its gravity within the vertical layout.
        deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
        deleteButtonParams.gravity = Gravity.RIGHT;
        closeButton.setLayoutParams(deleteButtonParams);
        closeButton.setImageResource(R.drawable.close_button);
    }

    private void attachClickListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentAction.equals("delete") || !currentAction.equals("edit")) {
                }
            }
        });
    }

    /**
     * These constructors build no children and leave every field null.
     */
    public TapKeyMappingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TapKeyMappingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addCompleteTapView() {
        addView(closeButton);
        keyContainer.addView(actionString);
        keyContainer.addView(key);
        addView(keyContainer);
    }

    /**
     * Reuses the same params object; setLayoutParams triggers a relayout at the new margins.
     */
    public void setNewPosition(int marginLeft, int marginTop) {
        params.leftMargin = marginLeft;
        params.topMargin = marginTop;
        setLayoutParams(params);
    }

    /**
     * Changes only the visible text; getKeyValue still returns the constructor value.
     */
    public void setKeyValue(String key) {
        this.key.setText(key);
    }

    public String getKeyValue() {
        return keyValue;
    }


    public String getActionStringValue() {
        return actionStringValue;
    }

    private void setId() {
        setId(generateViewId());
    }

    public void setActionString(String actionString) {
        this.actionString.setText(actionString);
    }
}
