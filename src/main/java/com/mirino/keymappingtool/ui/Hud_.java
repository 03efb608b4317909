/*
 * Extends Hud so that the landscape action-menu layout is inflated into the view itself once, the
 * inherited icon, drop-down, container and switch fields are bound, and the five tool buttons are
 * wired to inherited handlers. The constructor registers this view on its own notifier.
 * onFinishInflate, called by the framework or by build, inflates the layout and triggers that
 * notifier. The notifier then calls onViewChanged, which binds the views, attaches the listeners
 * and calls OnViewsReady.
 */
package com.mirino.keymappingtool.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ui.dropdown.SwipeActionMenu;
import com.mirino.keymappingtool.ui.dropdown.TiltActionMenu;
import com.mirino.keymappingtool.ui.dropdown.ZoomActionMenu;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Hud_ extends Hud implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout again when onFinishInflate is called a second time, for
     * example by build and then by the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Hud_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    /**
     * Code-created instances are never inflated from XML, so build calls onFinishInflate itself to
     * make sure the fields are bound before the view is returned.
     */
    public static Hud build(Context context, AttributeSet attrs)
    {
        Hud_ hud_ = new Hud_(context, attrs);
        hud_.onFinishInflate();
        return hud_;
    }

    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.action_menu_land, this);
            // Triggers onViewChanged, because init_ registered this instance on this notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {        
        // The current static notifier is swapped for this instance's one only during registration
        // and then put back, so the listener is attached to this view's notifier and to no other.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // The casts assume each id in the layout has the matching view type; a wrong type would
        // throw ClassCastException here. A missing id leaves the field null.
        mTapIcon = (ImageView)hasviews.internalFindViewById(R.id.imageview_tap_icon);
        mZoomDropDownList = (ZoomActionMenu)hasviews.internalFindViewById(R.id.customview_zoom_drop_down);
        mSwipeIcon = (ImageView)hasviews.internalFindViewById(R.id.imageview_swipe_icon);
        mMappingActionContainer = (LinearLayout)hasviews.internalFindViewById(R.id.linearlayout_mapping_action_container);
        mTiltDropDownListContainer = (LinearLayout)hasviews.internalFindViewById(R.id.linear_layout_tilt_drop_down);
        mShootingModeInfo = (TextView)hasviews.internalFindViewById(R.id.textview_shootingmodeinfo);
        mSwipeDropDownList = (SwipeActionMenu)hasviews.internalFindViewById(R.id.customview_swipe_drop_down);
        mGuidanceContainer = (LinearLayout)hasviews.internalFindViewById(R.id.linear_layout_guidance_box);
        mZoomIcon = (ImageView)hasviews.internalFindViewById(R.id.imageview_zoom_icon);
        mDpadIcon = (ImageView)hasviews.internalFindViewById(R.id.imageview_dpad_icon);
        mTiltIcon = (ImageView)hasviews.internalFindViewById(R.id.imageview_tilt_icon);
        mZoomDropDownListContainer = (LinearLayout)hasviews.internalFindViewById(R.id.linear_layout_zoom_drop_down);
        mSwipeDropDownListContainer = (LinearLayout)hasviews.internalFindViewById(R.id.linear_layout_swipe_drop_down);
        mKeyMappingSwitch = (KeyMappingSwitch)hasviews.internalFindViewById(R.id.keymapping_switch);
        mDpadMappingButton = (LinearLayout)hasviews.internalFindViewById(R.id.linear_layout_dpad_mapping_action);
        mKeyContainer = (RelativeLayout)hasviews.internalFindViewById(R.id.relative_layout_key_container);
        mSwipeMappingButton = (LinearLayout)hasviews.internalFindViewById(R.id.linear_layout_swipe_mapping_action);
        mZoomMappingButton = (LinearLayout)hasviews.internalFindViewById(R.id.linear_layout_zoom_mapping_action);
        mTiltDropDownList = (TiltActionMenu)hasviews.internalFindViewById(R.id.customview_tilt_drop_down);
        mCenterMappingIndicator = (FrameLayout)hasviews.internalFindViewById(R.id.framelayout_guidance_container);
        mTiltMappingButton = (LinearLayout)hasviews.internalFindViewById(R.id.linear_layout_tilt_mapping_action);
        mTapMappingButton = (LinearLayout)hasviews.internalFindViewById(R.id.linear_layout_tap_mapping_action);

        // Tap and dpad select their tool directly, while tilt, swipe and zoom open their drop-down
        // lists. A listener is attached only when its button exists in the layout.
        if (mTapMappingButton != null)
            mTapMappingButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view)
                {
                    selectTapMappingTool();
                }
            });
        if (mTiltMappingButton != null)
            mTiltMappingButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view)
                {
                    showTiltDropDownList();
                }
            });
        if (mSwipeMappingButton != null)
            mSwipeMappingButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view)
                {
                    showSwipeDropDownList();
                }
            });
        if (mZoomMappingButton != null)
            mZoomMappingButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view)
                {
                    showZoomDropDownList();
                }
            });
        if (mDpadMappingButton != null)
            mDpadMappingButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view)
                {
                    selectDpadMappingTool();
                }
            });
        // Called last, once all fields are assigned and all listeners are attached.
        OnViewsReady();
    }
}
