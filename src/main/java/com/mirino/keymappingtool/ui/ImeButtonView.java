/*
 * A horizontal row view that inflates the ime_entry layout into itself and shows one input method
 * name next to a radio button. The caller passes the name through setData, which stores it and
 * sizes the label, and reads or sets the selection through isChecked and setChecked. initImeEntry,
 * when run, makes clicks on the row post an ImeSelected event carrying the stored name on the
 * default EventBus.
 */
package com.mirino.keymappingtool.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.model.eventbus.ImeSelected;

import de.greenrobot.event.EventBus;

public class ImeButtonView extends LinearLayout {
    private LinearLayout mRootContainer;
    private TextView mImeName;
    private RadioButton mImeRadioButton;

    private String mImeNameValue;

    private EventBus mBus = EventBus.getDefault();
    
    public ImeButtonView(Context context) {
        super(context);
        init(context);
    }

    public ImeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImeButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        LayoutInflater inflater = 
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true adds the inflated children to this view and returns
        // this view, so later lookups search its own children.
        mRootContainer = (LinearLayout) inflater.inflate(R.layout.ime_entry, this, true);
        mImeName = mRootContainer.findViewById(R.id.textview_ime_name);
        mImeRadioButton = mRootContainer.findViewById(R.id.ime_radiobutton);
        setOrientation(LinearLayout.HORIZONTAL);
    }
    
    private void initImeEntry() {
        mRootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the name at click time, so a later setData changes what gets
                // posted.
                Log.i("BSTKeyMapper : 52.19 ", "Ime Selected : "+mImeNameValue);
                mBus.post(new ImeSelected(mImeNameValue));
            }
        });
    }
    
    /**
     * Requires setData to have run with a non-null name, because length() is called on it.
     */
    private void initImeView() {
        mImeName.setText(mImeNameValue);
        // A one-character name gets the larger size, for example "A" is 9 at density 2.0 and 15
        // otherwise, while "EN" is 8 or 12.
        if(mImeNameValue.length() > 1){
        	mImeName.setTextSize(getResources().getDisplayMetrics().density == 2.0 ? 8 : 12);
        } else{
        	mImeName.setTextSize(getResources().getDisplayMetrics().density == 2.0 ? 9 : 15);
        }
    }
    
    public void setData(String imename) {
        mImeNameValue = imename;
        initImeView();
    }
    
    public boolean isChecked() {
        return mImeRadioButton.isChecked();
    }
    
    public void setChecked(boolean check) {
        mImeRadioButton.setChecked(check);
    }
}
