/*
 * Shows one key mapping as a small guidance box with the key name and its action name. The
 * constructor inflates the layout into the view and gives it a generated id. setData stores the
 * mapping, then sets both texts and chooses their font sizes from text length, screen orientation
 * and display density. setKey and setActionName change only the text afterward.
 */
package com.mirino.keymappingtool.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.model.KeyMapping;

public class GuidanceView extends LinearLayout {

        private KeyMapping mKeyMappingData;

        private TextView mKeyName;
        private TextView mActionString;

        private LinearLayout mRootContainer;
        private LinearLayout mSeparator;

        public GuidanceView(Context context) {
                super(context);
                init(context);
        }

        private void init(Context context) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With attachToRoot true, the returned container is this view itself.
                mRootContainer = (LinearLayout) inflater.inflate(R.layout.guidance_layout,this, true);

                mKeyName = mRootContainer.findViewById(R.id.textview_guidance_key);
                mActionString = mRootContainer.findViewById(R.id.textview_guidance_action_string);

                mSeparator = mRootContainer.findViewById(R.id.separator);

                setGravity(Gravity.CENTER);
                // Each guidance box gets its own generated id when it is constructed.
                setId(View.generateViewId());

        }

        /**
         * Requires mKeyMappingData to be set, so it is called only from setData.
         */
        private void initGuidanceView() {

               mKeyName.setText(mKeyMappingData.getKeyValue());

               // Size table: for text longer than one character, landscape gives 10 at density
               // exactly 2 and 15 otherwise, and portrait gives 17 or 19. For a single character,
               // landscape gives 12 or 15 and portrait 17 or 19. E.g. "Space" in landscape at
               // density 2 gets 10 sp.
               if (mKeyMappingData.getKeyValue().length()>1){
               if (getContext().getResources().getConfiguration().orientation ==
                   Configuration.ORIENTATION_LANDSCAPE){    
               if (getResources().getDisplayMetrics().density == 2)
                 mKeyName.setTextSize(10f); else
                 mKeyName.setTextSize(15f);
               }else{
               if (getResources().getDisplayMetrics().density == 2)
                 mKeyName.setTextSize(17f); else
                 mKeyName.setTextSize(19f);
               }}else{
               if (getContext().getResources().getConfiguration().orientation ==
                   Configuration.ORIENTATION_LANDSCAPE){    
               if (getResources().getDisplayMetrics().density == 2)
                 mKeyName.setTextSize(12f); else
                 mKeyName.setTextSize(15f);
               }else{
               if (getResources().getDisplayMetrics().density == 2)
                 mKeyName.setTextSize(17f); else
                 mKeyName.setTextSize(19f);
               }}
               
               mActionString.setText(mKeyMappingData.getActionName());

               // The action name uses the same size table as the key name.
               if (mKeyMappingData.getActionName().length()>1){
               if (getContext().getResources().getConfiguration().orientation ==
                   Configuration.ORIENTATION_LANDSCAPE){    
               if (getResources().getDisplayMetrics().density == 2)
                 mActionString.setTextSize(10f); else
                 mActionString.setTextSize(15f);
               }else{
               if (getResources().getDisplayMetrics().density == 2)
                 mActionString.setTextSize(17f); else
                 mActionString.setTextSize(19f);
               }}else{
               if (getContext().getResources().getConfiguration().orientation ==
                   Configuration.ORIENTATION_LANDSCAPE){    
               if (getResources().getDisplayMetrics().density == 2)
                 mActionString.setTextSize(12f); else
                 mActionString.setTextSize(15f);
               }else{
               if (getResources().getDisplayMetrics().density == 2)
                 mActionString.setTextSize(17f); else
                 mActionString.setTextSize(19f);
               }}

        }


        public void setData(KeyMapping mData) {
                mKeyMappingData = mData;
                initGuidanceView();
        }

        public void setKey(String key) {
                // Changes only the text; the font size chosen in setData stays, even if the new
                // length would fall in another row of the table.
                mKeyName.setText(key);
        }

        public void setActionName(String actionname) {
                mActionString.setText(actionname);
        }
}
