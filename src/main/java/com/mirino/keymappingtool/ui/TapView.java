/*
 * Declares a LinearLayout, through AndroidAnnotations, that uses the same view_tap_mapping layout.
 * @ViewById fields are bound to the inflated children, and OnViewsReady copies the key and action
 * name from the data passed to the three-argument constructor. The click hooks for edit and delete
 * have empty bodies.
 */
package com.mirino.keymappingtool.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.keymappingtool.CurvedText;
import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.model.TapMappingWithCoordinates;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tap_mapping)
public class TapView extends LinearLayout {

    @ViewById(R.id.main_container)      protected  LinearLayout mRootContainer;
    @ViewById(R.id.textview_key_value)  protected  TextView     mKeyValue;
    @ViewById(R.id.view_action_string)  protected  CurvedText   mActionString;
    @ViewById(R.id.button_tap_key_edit) protected  TextView     mEditButton;
    @ViewById(R.id.button_tap_key_delete)protected TextView     mDeleteButton;

    /**
     * Set only by the three-argument constructor; OnViewsReady and getInfo read it.
     */
    private TapMappingWithCoordinates mKeyMappingData;


    public TapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TapView(Context context) {
        super(context);
    }

    public TapView(Context context, TapMappingWithCoordinates mData) {
        super(context);
        mKeyMappingData = mData;
    }

    /**
     * Runs after the child views are bound and dereferences mKeyMappingData, so the view needs to
     * be built with data.
     */
    @AfterViews
    protected void OnViewsReady() {

        mKeyValue.setText(mKeyMappingData.getKeyValue());
        mActionString.setText(mKeyMappingData.getActionName());
        Log.i("BSTKeyMapper : 52.19 ", "Drawing tap view");

    }


    @Click(R.id.button_tap_key_edit)
    protected void onTapEditClicked() {

    }

    @Click(R.id.button_tap_key_delete)
    protected void onTapDeleteClicked() {

    }

    public TapMappingWithCoordinates getInfo() {
        return mKeyMappingData;
    }

}
