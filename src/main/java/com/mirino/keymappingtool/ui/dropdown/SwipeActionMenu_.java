/*
 * Supplies SwipeActionMenu with its views. It inflates R.layout.dropdown_swipe into itself, looks
 * up each row and label by id, and attaches click listeners that call the parent's handlers.
 * Binding runs through an OnViewChangedNotifier that this instance registers with at construction
 * and that is fired once inflation is done.
 */
package com.mirino.keymappingtool.ui.dropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.keymappingtool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SwipeActionMenu_
    extends SwipeActionMenu
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate runs both from build and from
     * the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SwipeActionMenu_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * For creation in code: calls onFinishInflate directly so the views are inflated and bound
     * before the instance is returned.
     */
    public static SwipeActionMenu build(Context context, AttributeSet attrs) {
        SwipeActionMenu_ instance = new SwipeActionMenu_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dropdown_swipe, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only long enough to register the listener, then
        // restores the previous one, so the registration does not reach other views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the layout lacks that id. Listeners below are attached
        // only to rows that were found, and a missing label stays null.
        mSwipeactionMenu = ((LinearLayout) hasViews.internalFindViewById(R.id.dropSwipe));
        mSwipeLeftKey = ((TextView) hasViews.internalFindViewById(R.id.textview_key_swipe_left));
        mSwipeRight = ((LinearLayout) hasViews.internalFindViewById(R.id.linearlayout_swipe_right));
        mSwipeUpKey = ((TextView) hasViews.internalFindViewById(R.id.textview_key_swipe_up));
        mSwipeRightKey = ((TextView) hasViews.internalFindViewById(R.id.textview_key_swipe_right));
        mSwipeLeft = ((LinearLayout) hasViews.internalFindViewById(R.id.linear_layout_swipe_left));
        mSwipeUp = ((LinearLayout) hasViews.internalFindViewById(R.id.linearlayout_swipe_up));
        mSwipeDown = ((LinearLayout) hasViews.internalFindViewById(R.id.linearlayout_swipe_down));
        mSwipeDownKey = ((TextView) hasViews.internalFindViewById(R.id.textview_key_swipe_down));
        // Each listener forwards to the parent's handler, which itself ignores taps while the list
        // is closed.
        if (mSwipeRight!= null) {
            mSwipeRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSwipeRightClicked();
                }

            }
            );
        }
        if (mSwipeUp!= null) {
            mSwipeUp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSwipeUpClicked();
                }

            }
            );
        }
        if (mSwipeLeft!= null) {
            mSwipeLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSwipeLeftClicked();
                }

            }
            );
        }
        if (mSwipeDown!= null) {
            mSwipeDown.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSwipeDownClicked();
                }

            }
            );
        }
    }

}
