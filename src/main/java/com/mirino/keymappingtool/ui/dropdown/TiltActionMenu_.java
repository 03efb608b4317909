/*
 * Builds the tilt drop-down and connects it to the parent's handlers. Construction registers this
 * view with a notifier of its own. The first onFinishInflate inflates dropdown_tilt into the view
 * and fires that notifier, so onViewChanged fills the ten view fields and attaches listeners. Only
 * after that does it call the parent's onFinishInflate.
 */
package com.mirino.keymappingtool.ui.dropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirino.keymappingtool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates dropdown_tilt into itself, binds the annotated fields by id, routes row
 * clicks to the parent's handlers and the sensitivity bar's progress and touch release to its
 * two handlers.
 */
public final class TiltActionMenu_
    extends TiltActionMenu
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TiltActionMenu_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static TiltActionMenu build(Context context, AttributeSet attrs) {
        TiltActionMenu_ instance = new TiltActionMenu_(context, attrs);
        // The framework calls onFinishInflate only for views inflated from XML, so build calls it
        // to inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guards against a second inflation, which would add a second copy of the layout's
        // children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dropdown_tilt, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the global notifier slot. This view's notifier is swapped in only
        // for the registration and the previous one is put back, so other views' bindings are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById searches this view and its descendants, which after inflation include the
        // dropdown_tilt views.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null. A view of another type under that
        // id makes the cast throw.
        mTiltRight = ((LinearLayout) hasViews.internalFindViewById(R.id.linearlayout_tilt_right));
        mTiltLeft = ((LinearLayout) hasViews.internalFindViewById(R.id.linearlayout_tilt_left));
        mTiltUp = ((LinearLayout) hasViews.internalFindViewById(R.id.linearlayout_tilt_up));
        mTiltDown = ((LinearLayout) hasViews.internalFindViewById(R.id.linearlayout_tilt_down));
        mTiltRightKey = ((TextView) hasViews.internalFindViewById(R.id.textview_key_tilt_right));
        mTiltLeftKey = ((TextView) hasViews.internalFindViewById(R.id.textview_key_tilt_left));
        mTiltUpKey = ((TextView) hasViews.internalFindViewById(R.id.textview_key_tilt_up));
        mTiltDownKey = ((TextView) hasViews.internalFindViewById(R.id.textview_key_tilt_down));
        mTiltSensitivityAmount = ((TextView) hasViews.internalFindViewById(R.id.textview_sensitivity_amount));
        mTiltSensitivity = ((SeekBar) hasViews.internalFindViewById(R.id.seekbar_tilt_sensitivity));
        // A null row is skipped, so it gets no click handler rather than failing here.
        if (mTiltLeft!= null) {
            mTiltLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onTiltLeftClicked();
                }

            }
            );
        }
        if (mTiltRight!= null) {
            mTiltRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onTiltRightClicked();
                }

            }
            );
        }
        if (mTiltUp!= null) {
            mTiltUp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onTiltUpClicked();
                }

            }
            );
        }
        if (mTiltDown!= null) {
            mTiltDown.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onTiltDownClicked();
                }

            }
            );
        }
        if (mTiltSensitivity!= null) {
            mTiltSensitivity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs for every progress change, including ones set from code, since progress
                    // and fromUser are not checked.
                    onTiltSensitivityChanging();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only lifting the thumb reaches onTiltSensitivityChanged, so that handler
                    // sees the value where the drag ended.
                    onTiltSensitivityChanged();
                }

            }
            );
        }
    }

}
