/*
 * Builds the zoom drop-down. The first onFinishInflate inflates dropdown_zoom into this view.
 * onViewChanged binds the two rows and two key labels and points each row's click at the parent's
 * zoom-in or zoom-out handler. The parent's onFinishInflate runs last. Those handlers post an
 * event only while the parent's list is open.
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

/**
 * Subclass that inflates dropdown_zoom into itself, binds the annotated fields by id and routes
 * row clicks to the parent's handlers.
 */
public final class ZoomActionMenu_
    extends ZoomActionMenu
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ZoomActionMenu_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ZoomActionMenu build(Context context, AttributeSet attrs) {
        ZoomActionMenu_ instance = new ZoomActionMenu_(context, attrs);
        // Inflation and binding happen inside build, since a view created in code gets no
        // onFinishInflate from the framework.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dropdown_zoom, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap makes registration go to this view's own notifier. Restoring the previous one
        // keeps other views' registrations where they were.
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
        // setZoomKeyValue and reset use the key labels without null checks, so they depend on this
        // binding having found them.
        mZoomIn = ((LinearLayout) hasViews.internalFindViewById(R.id.linearlayout_zoom_in));
        mZoomOut = ((LinearLayout) hasViews.internalFindViewById(R.id.linearlayout_zoom_out));
        mZoomInKey = ((TextView) hasViews.internalFindViewById(R.id.textview_key_zoom_in));
        mZoomOutKey = ((TextView) hasViews.internalFindViewById(R.id.textview_key_zoom_out));
        if (mZoomIn!= null) {
            // Setting a click listener also makes the row clickable, so rows take clicks from
            // binding until setListOpen(false) turns that off.
            mZoomIn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onZoomInClicked();
                }

            }
            );
        }
        if (mZoomOut!= null) {
            mZoomOut.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onZoomOutClicked();
                }

            }
            );
        }
    }

}
