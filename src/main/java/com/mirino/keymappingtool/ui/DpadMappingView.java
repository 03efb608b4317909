/*
 * Shows one saved direction-pad mapping as a movable overlay with four key labels (up, down, left,
 * right), a delete button and an edit button. Construction inflates the layout, sets each label's
 * direction type and installs the listeners. setData must follow: it hands the service to the
 * labels, sizes and places the view from the mapping's margins, and fills in the key names. In
 * edit mode a touch starts a drag and records the moving keys in static Hud fields and in the
 * UiManager mapping-view registry. Delete and edit clicks post events on the default EventBus.
 * Labels can later be changed or focused by direction type through setDpadKey and setKeyFocused.
 */
package com.mirino.keymappingtool.ui;

import android.content.ClipData;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirino.keymappingtool.DpadKeyInput;
import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.UiManager;
import com.mirino.keymappingtool.common.C;
import com.mirino.keymappingtool.model.DpadKeyMapping;
import com.mirino.keymappingtool.model.eventbus.DpadMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.DpadMappingEditClicked;

import de.greenrobot.event.EventBus;

public class DpadMappingView extends RelativeLayout {

		/**
		 * The process-wide default bus, so any subscriber registered on EventBus.getDefault()
		 * receives the delete and edit events.
		 */
		private EventBus mBus = EventBus.getDefault();

        private DpadKeyMapping mDpadMappingData;
        private ServiceKeyMapper mService;

        private RelativeLayout mDpadRootContainer;

        private DpadKeyInput mDpadLeftKey;
        private DpadKeyInput mDpadRightKey;
        private DpadKeyInput mDpadUpKey;
        private DpadKeyInput mDpadDownKey;

        private ImageView mDeleteDpadMappingButton;
        private ImageView mEditDpadMappingButton;

  
        public DpadMappingView (Context context,ServiceKeyMapper service) {
                super(context);
                // The service is stored before init, but the key labels get it only later, in
                // initDpadKey when setData runs.
                mService = service;
                init(context);
        }
        
        public void setInstance(ServiceKeyMapper service){
            // Replaces only this view's reference; the four labels keep the previous service until
            // setData is called again.
            mService = service;
        }

        private void init(Context context) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With attachToRoot true, inflate returns the root, so this container is this view
                // itself.
                mDpadRootContainer = (RelativeLayout) inflater.inflate(R.layout.dpad_layout,this, true);

                mDpadLeftKey = mDpadRootContainer.findViewById(R.id.textview_left_dpad_key);
                mDpadRightKey = mDpadRootContainer.findViewById(R.id.textview_dpad_right_key);
                mDpadUpKey = mDpadRootContainer.findViewById(R.id.textview_dpad_up_key);
                mDpadDownKey = mDpadRootContainer.findViewById(R.id.textview_dpad_down_key);

                // key types: 0 = up, 1 = down, 2 = left, 3 = right
                mDpadLeftKey.setDpadKeyType(2);
                mDpadUpKey.setDpadKeyType(0);
                mDpadDownKey.setDpadKeyType(1);
                mDpadRightKey.setDpadKeyType(3);

                mDeleteDpadMappingButton = (ImageView) mDpadRootContainer.findViewById
                    (R.id.button_dpad_key_delete);
                mEditDpadMappingButton = (ImageView) mDpadRootContainer.findViewById
                    (R.id.button_dpad_key_edit);
                // The edit button is forced visible whatever its state in the layout.
                mEditDpadMappingButton.setVisibility(View.VISIBLE);
                
                setGravity(Gravity.CENTER);
                
                // The listeners read mDpadMappingData only when they fire, so setData must run
                // before the first touch or click.
                initDpadMapping();
        }
        
        public DpadKeyMapping getInfo() {
                // Returns null until setData has been called.
                return mDpadMappingData;
        }

        public void setData(DpadKeyMapping mData) {
                mDpadMappingData = mData;
                // Applies the new mapping right away: it passes the service to the labels,
                // repositions the view and refreshes the label texts.
                initDpadKey();
        }

        public void initDpadMapping() {
                // The generated id identifies this view to the mapping-view registry and in the
                // delete event, so it has to be set before any listener can fire.
                setId(View.generateViewId());
                
                setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                                // dragging is only possible in edit mode
                                if (ServiceKeyMapper.getCurrentMode() == C.EDIT_MODE) {
                                        
                                        // The drag carries empty clip data. The moving keys reach
                                        // the drop handler through the static Hud fields set below
                                        // instead.
                                        ClipData data = ClipData.newPlainText("", "");
                                        CustomDpadDragShadowBuilder shadowBuilder = new 
                                            CustomDpadDragShadowBuilder(view);
                                        view.startDrag(data, shadowBuilder, null, 0);
                                
                                        Hud.isDpadMappingMoveEvent(true);
                                        
                                        Hud.mMoveDpadKeys = mDpadMappingData.getDpadKeys();
                                        UiManager.getMappingViews().setLastViewTouchedId(getId());
                                        UiManager.getMappingViews().addDpadMapping(getId());
                                        // Consuming the touch keeps it from reaching views
                                        // underneath. Outside edit mode the method returns false
                                        // so the touch passes through.
                                        return true;
                                }
                                return false;
                        }
                });
                        
               mDeleteDpadMappingButton.setOnClickListener(new OnClickListener() {
                       @Override
                       public void onClick(View v) {

                               // Tool type and bubbleDelete are set before the event is posted, so
                               // subscribers see the new values. As on a tap view, bubbleDelete is set
                               // only while a key field has focus, whose focus loss consumes it.
                               mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_DPAD);
                               DpadKeyMapping.bubbleDelete = findFocus() != null;

                                // All four labels get setPrevious before the event is posted.
                                mDpadLeftKey.setPrevious();
                                mDpadUpKey.setPrevious();
                                mDpadRightKey.setPrevious();
                                mDpadDownKey.setPrevious();
                               
                               // The event carries both the mapping and this view's id, so a
                               // subscriber can find both the data and the on-screen view.
                               mBus.post(new DpadMappingDeleteClicked(mDpadMappingData, getId()));
                               
                       }
               });

               mEditDpadMappingButton.setOnClickListener(new OnClickListener() {
                       @Override
                       public void onClick(View v) {
                               // The dialog's keys are written at the drop point, so it is set to
                               // this dpad's place first, as a tap view's edit does.
                               mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_DPAD);
                               // The coordinates are rounded to the nearest whole value, e.g.
                               // 120.6 becomes 121.
                               UiManager.setViewDropPointX(Math.round(mDpadMappingData.getXCoordinate()));
                               UiManager.setmViewDropPointY(Math.round(mDpadMappingData.getYCoordinate()));
                               mBus.post(new DpadMappingEditClicked(mDpadMappingData.getDpadKeys()));
                       }
               });
                
        }

        private void initDpadKey() {
          mDpadLeftKey.setInstance(mService);
          mDpadRightKey.setInstance(mService);
          mDpadUpKey.setInstance(mService);
          mDpadDownKey.setInstance(mService);

          initDpadPosition();
          populateDpadMappingValues();
        }

       private void initDpadPosition() {
               // The size is a fixed 190 by 190 in pixels, not dp. Placement comes only from
               // margins measured from the parent's top-left corner; e.g. a left margin of 300 and
               // a top margin of 150 put the view's corner 300 px right and 150 px down.
               LayoutParams mRootParams = new LayoutParams(190, 190);
               mRootParams.addRule(ALIGN_PARENT_TOP);
               mRootParams.addRule(ALIGN_PARENT_LEFT);
               mRootParams.leftMargin = mDpadMappingData.getDpadMappingMargin().getLeftMargin();
               mRootParams.topMargin = mDpadMappingData.getDpadMappingMargin().getTopMargin();
               setLayoutParams(mRootParams);
       }

       private void populateDpadMappingValues() {

               if (mDpadMappingData != null) {

                       // Index 0 is up, matching the type given to mDpadUpKey in init. The stored
                       // text "Empty" is shown as a blank label, and the blank is also recorded as
                       // the previous value.
                       if (mDpadMappingData.getDpadKey(0).equals("Empty")) {
                               mDpadUpKey.setText("");
                               mDpadUpKey.setPreviousValue("");
                               mDpadUpKey.setOnClickListener(new OnClickListener() { 
                                       public void onClick(View v) {}
                               });
                       } else {
                               mDpadUpKey.setText(mDpadMappingData.getDpadKey(0));
                               mDpadUpKey.setPreviousValue(mDpadMappingData.getDpadKey(0));
                               // Labels longer than one character use a smaller font, and the
                               // sizes depend on whether display density is exactly 1.5. For
                               // example, "Tab" gets 10 at density 1.5 and 12 at 2.0, while "W"
                               // gets 15 or 20. setTextSize(float) is in sp.
                               if(mDpadUpKey.getText().toString().length() > 1){
                               if (getResources().getDisplayMetrics().density == 1.5)
                                 mDpadUpKey.setTextSize(10f); else
                                 mDpadUpKey.setTextSize(12f);
                               }else{
                               if (getResources().getDisplayMetrics().density == 1.5)
                                 mDpadUpKey.setTextSize(15f); else
                                 mDpadUpKey.setTextSize(20f);}
                       }

                       // Index 1 is down; the same blank and font-size rules as for up apply.
                       if (mDpadMappingData.getDpadKey(1).equals("Empty")) {
                               mDpadDownKey.setText("");
                               mDpadDownKey.setPreviousValue("");
                       } else {
                               mDpadDownKey.setText(mDpadMappingData.getDpadKey(1));
                               mDpadDownKey.setPreviousValue(mDpadMappingData.getDpadKey(1));
                               if(mDpadDownKey.getText().toString().length() > 1){
                               if (getResources().getDisplayMetrics().density == 1.5)
                                 mDpadDownKey.setTextSize(10f); else
                                 mDpadDownKey.setTextSize(12f);
                               }else{
                               if (getResources().getDisplayMetrics().density == 1.5)
                                 mDpadDownKey.setTextSize(15f); else
                                 mDpadDownKey.setTextSize(20f);}
                       }

                       // Index 2 is left, with the same rules.
                       if (mDpadMappingData.getDpadKey(2).equals("Empty")) {
                               mDpadLeftKey.setText("");
                               mDpadLeftKey.setPreviousValue("");
                       } else {
                               mDpadLeftKey.setText(mDpadMappingData.getDpadKey(2));
                               mDpadLeftKey.setPreviousValue(mDpadMappingData.getDpadKey(2));
                               if(mDpadLeftKey.getText().toString().length() > 1){
                               if (getResources().getDisplayMetrics().density == 1.5)
                                 mDpadLeftKey.setTextSize(10f); else
                                 mDpadLeftKey.setTextSize(12f);
                               }else{
                               if (getResources().getDisplayMetrics().density == 1.5)
                                 mDpadLeftKey.setTextSize(15f); else
                                 mDpadLeftKey.setTextSize(20f);}
                       }

                       // Index 3 is right, with the same rules.
                       if (mDpadMappingData.getDpadKey(3).equals("Empty")) {
                               mDpadRightKey.setText("");
                               mDpadRightKey.setPreviousValue("");
                       } else {
                               mDpadRightKey.setText(mDpadMappingData.getDpadKey(3));
                               mDpadRightKey.setPreviousValue(mDpadMappingData.getDpadKey(3));
                               if(mDpadRightKey.getText().toString().length() > 1){
                               if (getResources().getDisplayMetrics().density == 1.5)
                                 mDpadRightKey.setTextSize(10f); else
                                 mDpadRightKey.setTextSize(12f);
                               }else{
                               if (getResources().getDisplayMetrics().density == 1.5)
                                 mDpadRightKey.setTextSize(15f); else
                                 mDpadRightKey.setTextSize(20f);}
                       }

               }
       }

       public int getKeysCount() {
         // Counts the map entries whose value is not "Empty"; e.g. up W, down S, left Empty, right
         // Empty gives 2. Requires setData to have been called.
         int count = 0;

         for (int i : mDpadMappingData.getDpadKeys().keySet())
           if (!mDpadMappingData.getDpadKeys().get(i).getKeyValue().equals("Empty"))
             count++;

         return count;
       }

       public void setDpadKey(int dpadKeyType, String keyName) {
         // Copies this view's position into the config manager's dpad mapping before a key
         // changes. The int casts drop any fraction, so 120.9 becomes 120.
         mService.getCfgManager().getDpadKeyMapping().setXCoordinate((int) mDpadMappingData.getXCoordinate());
         mService.getCfgManager().getDpadKeyMapping().setYCoordinate((int) mDpadMappingData.getYCoordinate());
         // The incoming value is first translated by getDpadKeyType. The results 0 to 3 match the
         // types set in init, and any other result changes nothing. The label text and its
         // previous value are set together.
         switch (DpadKeyMapping.getDpadKeyType(dpadKeyType)) {
           case 2:
             mDpadLeftKey.setText(keyName);
             mDpadLeftKey.setPreviousValue(keyName);
             break;
           case 0:
             mDpadUpKey.setText(keyName);
             mDpadUpKey.setPreviousValue(keyName);
             break;
           case 1:
             mDpadDownKey.setText(keyName);
             mDpadDownKey.setPreviousValue(keyName);
             break;
           case 3:
             mDpadRightKey.setText(keyName);
             mDpadRightKey.setPreviousValue(keyName);
             break;
         }
       }

       public void setKeyFocused(int dpadKeyType) {

         // Uses the same translation as setDpadKey; a result outside 0 to 3 leaves focus where it
         // is.
         switch (DpadKeyMapping.getDpadKeyType(dpadKeyType)) {
           case 2:
             mDpadLeftKey.requestFocus();
             break;
           case 0:
             mDpadUpKey.requestFocus();
             break;
           case 1:
             mDpadDownKey.requestFocus();
             break;
           case 3:
             mDpadRightKey.requestFocus();
             break;

          }
       }

}
