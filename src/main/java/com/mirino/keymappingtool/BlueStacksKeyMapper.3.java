package com.mirino.keymappingtool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import org.ini4j.Wini;

public class BlueStacksKeyMapper extends Activity {

    private String TAG = "BlueStacksKeyMapper";
    private static String appConfigPath;
    private static String templatePath;
    private static String directoryPath;
    private static String packageName;
    private static ArrayList<String> actionName;
    private HashMap<String, String> SwipeGuidance;
    private HashMap<String, String> TiltGuidance;
    private HashMap<String, String> ZoomGuidance;
    private boolean hasGenericTap;
    private Button deleteBin;
    private Button imeSettings;
    private Button close;
    private LinearLayout swipeMappingList;
    private LinearLayout zoomMappingList;
    private FrameLayout appGuidanceBox;
    private LinearLayout actionContainer;
    private String doChange;
    private Wini configFileEditor;
    private String currentIme;
    private String currentMode;
    private boolean isSwipeListOpen;
    private boolean isZoomListOpen;

    @Override
    protected void onPause() {
        super.onPause();
        if(!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {
            setImeName setImeNameHandler = new setImeName();
            setImeNameHandler.execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void downloadLatestKeyMappings(Context context, String pkgName)
    {
        if (null == pkgName)
        {
            Log.v(TAG, "Latest Key Map can not be downloaded");
            return;
        }
        if (pkgName.startsWith("com.android"))
        {
            return;
        }
        String spName = pkgName + "_cacheTime";

        long currentTime = System.currentTimeMillis();
        boolean downloadNew = false;
        String lastCheckedTime = getSharedPrefValue(context, spName);
        if (lastCheckedTime != null)
        {
            long lastTime = Long.parseLong(lastCheckedTime);
            // Request a fresh key mapping at most once a day per package
            if ((currentTime - lastTime) > 24 * 60 * 60 * 1000)
            {
                downloadNew = true;
            }
        }
        else
        {
            downloadNew = true;
        }

        if (downloadNew)
        {
            String value = String.valueOf(currentTime);
            setSharedPrefValue(context, spName, value);
            Log.e(TAG, "Initiating download of new key mapping for package: " + pkgName);
            String actionName = "tv.gamepop.home.DOWNLOAD_KEY_MAPPING";
            Intent i = new Intent();
            i.putExtra("pkgName", pkgName);
            i.setAction(actionName);
            sendBroadcast(i);
        }
    }
    private String getSharedPrefValue(Context context, String keyName)
    {
        SharedPreferences pref = context.getSharedPreferences("guidancePref", Context.MODE_PRIVATE);
        return pref.getString(keyName, null);
    }
    private void setSharedPrefValue(Context context, String keyName, String value)
    {
        SharedPreferences pref = context.getSharedPreferences("guidancePref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(keyName, value);
        edit.commit();
    }

    private void setKeyMappingState(String keymapping) {
        doChange = keymapping;
    }

    @Override
    protected void onResume() {
        super.onResume();

        getImeName getImeNameHandler = new getImeName();
        getImeNameHandler.execute();

        packageName = getIntent().getStringExtra("PACKAGENAME");
        directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows" + File.separator + "InputMapper"  + File.separator + "UserFiles" + File.separator + packageName + ".cfg";
        templatePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows" + File.separator + "InputMapper" + File.separator +"TEMPLATE.cfg";
        appConfigPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows" + File.separator + "InputMapper" + File.separator + packageName + ".cfg";
        getKeyMappingstate getKeyMappingstatus = new getKeyMappingstate();
        getKeyMappingstatus.execute();

        File configFile = new File(appConfigPath);
        File file = new File(directoryPath);

        if(file.exists()) {
            readConfig();
            populateAppGuidance();
            showGuidance();
            if(TiltGuidance.size() == 0 && SwipeGuidance.size() == 0 && ZoomGuidance.size() == 0 && !hasGenericTap){
                appGuidanceBox.setScaleY(0);
            }
        }else {
            if (configFile.exists()) {
                templatePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows" + File.separator + "InputMapper" + File.separator + packageName + ".cfg";
            } else {
                templatePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows" + File.separator + "InputMapper" + File.separator + "TEMPLATE.cfg";
            }
            createConfig();
            readConfig();
            populateAppGuidance();
            showGuidance();
            if(TiltGuidance.size() == 0 && SwipeGuidance.size() == 0 && ZoomGuidance.size() == 0 && !hasGenericTap){
                appGuidanceBox.setScaleY(0);
            }
            downloadLatestKeyMappings(getApplicationContext(), packageName);
            if(configFileEditor.get("Keys") != null && configFileEditor.get("Keys").isEmpty()){
                deleteBin.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                imeSettings.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                swipeMappingList.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                isSwipeListOpen = true;
                actionContainer.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                appGuidanceBox.animate().scaleY(0).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                isZoomListOpen = true;
                zoomMappingList.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                currentMode = "appGuidanceEdit";
                close.setText(R.string.save);
            }
        }
    }

}
