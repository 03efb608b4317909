/*
 * Subclasses TapView to do the AndroidAnnotations wiring. Each constructor registers this object
 * with its own OnViewChangedNotifier, and each build method then calls onFinishInflate. That call
 * inflates view_tap_mapping into the view once, then fires onViewChanged, which binds the child
 * views, attaches click listeners that call TapView's hooks, and finally runs OnViewsReady.
 */
package com.mirino.keymappingtool.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.keymappingtool.CurvedText;
import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.model.TapMappingWithCoordinates;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TapView_
        extends TapView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TapView_(Context context) {
        super(context);
        init_();
    }

    public TapView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TapView_(Context context, TapMappingWithCoordinates mData) {
        super(context, mData);
        init_();
    }

    /**
     * Calling onFinishInflate directly performs inflation for views created in code rather than
     * from XML.
     */
    public static TapView build(Context context, AttributeSet attrs) {
        TapView_ instance = new TapView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must precede notifyViewChanged, because the listener looks up the inflated
            // children.
            inflate(getContext(), R.layout.view_tap_mapping, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily swaps in this instance's notifier so that registration attaches this
        // listener to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TapView build(Context context) {
        TapView_ instance = new TapView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TapView build(Context context, TapMappingWithCoordinates mData) {
        TapView_ instance = new TapView_(context, mData);
        instance.onFinishInflate();
        return instance;
    }


    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up children through this view.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {

        // The views are fetched by id and cast to the types TapView declares; a mismatched layout
        // type would fail here with a ClassCastException.
        mKeyValue = (TextView) hasViews.internalFindViewById(R.id.textview_key_value);
        mActionString = (CurvedText) hasViews.internalFindViewById(R.id.view_action_string);
        mDeleteButton = (TextView) hasViews.internalFindViewById(R.id.button_tap_key_delete);
        mEditButton = (TextView) hasViews.internalFindViewById(R.id.button_tap_key_edit);
        mRootContainer = (LinearLayout) hasViews.internalFindViewById(R.id.main_container);
        // Listeners are attached only to buttons the layout actually contains.
        if (mEditButton != null) {
            mEditButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TapView_.this.onTapEditClicked();
                }
            });
        }
        if (mDeleteButton != null) {
            mDeleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TapView_.this.onTapDeleteClicked();
                }
            });
        }
        // Called last, so the key and action fields are bound before it sets their text.
        OnViewsReady();
    }
}
