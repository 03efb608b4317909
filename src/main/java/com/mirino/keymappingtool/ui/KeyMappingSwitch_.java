/*
 * Fills the switch view from its layout and binds its Switch child. The constructor registers this
 * view with its own notifier. The first onFinishInflate inflates keymapping_switch into the view
 * and fires that notifier. onViewChanged then stores the looked-up Switch, and all of this happens
 * before the parent's onFinishInflate runs.
 */
package com.mirino.keymappingtool.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

import com.mirino.keymappingtool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates R.layout.keymapping_switch into itself and binds mKeyMappingSwitch.
 */
public final class KeyMappingSwitch_ extends KeyMappingSwitch implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KeyMappingSwitch_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    public static KeyMappingSwitch build(Context context, AttributeSet attrs)
    {
        KeyMappingSwitch_ instance = new KeyMappingSwitch_(context, attrs);
        // A view built in code never gets onFinishInflate from the framework, so build calls it to
        // inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate()
    {
        // The flag stops a second call from inflating the layout again and adding a duplicate set
        // of children.
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.keymapping_switch, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        mKeyMappingSwitch = (Switch)hasviews.internalFindViewById(R.id.switch_key_mapping);
    }
}
