/*
 * Extends ControlsMenu so that the landscape controls layout is inflated into the view itself
 * exactly once, the inherited button and container fields are bound, and their clicks are routed
 * to the inherited actions. The constructor registers this view as a listener on its own notifier.
 * Inflation happens when onFinishInflate runs, either from the framework or from build. Inflation
 * then notifies that notifier, which calls onViewChanged. onViewChanged looks up the views,
 * attaches the listeners and ends with OnViewsReady.
 */
package com.mirino.keymappingtool.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirino.keymappingtool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ControlsMenu_ extends ControlsMenu implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call, such as one from build followed by one from the
     * framework, from inflating the layout twice and duplicating the children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ControlsMenu_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    public static ControlsMenu build(Context context, AttributeSet attrs)
    {
        ControlsMenu_ controlsmenu_ = new ControlsMenu_(context, attrs);
        // A view created in code is not inflated from XML, so onFinishInflate is called here by
        // hand to run inflation and binding before the instance is returned.
        controlsmenu_.onFinishInflate();
        return controlsmenu_;
    }

    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.controls_menu_land, this);
            // This view was registered on onViewChangedNotifier_ in init_, so this call leads
            // straight to onViewChanged.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Makes this instance's notifier the current one only long enough to register on it, then
        // restores the previous one, so the registration lands on this view alone.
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
        // A lookup returns null when the inflated layout lacks that id, which is why each listener
        // below is attached only to a non-null view.
        mDeleteKeyMappingButton = (Button)hasviews.internalFindViewById(R.id.button_delete_key_mapping);
        mImeChange = (Button)hasviews.internalFindViewById(R.id.button_ime_change);
        mCloseKeyMappingButton = (Button)hasviews.internalFindViewById(R.id.button_key_mapping_close);
        mImeDropDown = (LinearLayout)hasviews.internalFindViewById(R.id.dropIme);
        mSaveKeyMappingButton = (Button)hasviews.internalFindViewById(R.id.button_key_mapping_save);


        if (mSaveKeyMappingButton != null)
            mSaveKeyMappingButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View view)
                {
                    saveKeyMapping();
                }
            });

        if (mCloseKeyMappingButton != null)
            mCloseKeyMappingButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View view)
                {
                    closeKeyMapping();
                }
            });

        if (mDeleteKeyMappingButton != null)
            mDeleteKeyMappingButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View view)
                {
                    deleteKeyMapping();
                }
            });

        // The edit button is not kept in a field; only its click is wired.
        View editButton = hasviews.internalFindViewById(R.id.button_key_mapping_edit);
        if (editButton != null)
            editButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View view)
                {
                    editKeyMapping();
                }
            });

        if (mImeChange != null)
            mImeChange.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View view)
                {
                    openImeList();
                }
            });
        // Runs after every field is assigned and every listener is attached, so the superclass
        // sees fully bound views.
        OnViewsReady();
    }
}
