package com.mirino.keymappingtool;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class BlueStacksKeyMapper extends Activity{
    private String TAG = "BlueStacksKeyMapper";

    /**
     * These request fields and frontendPath are shared by every task, so each task sets
     * frontendPath before building its own request. If that step throws, the request goes to
     * whatever path the previous task left behind.
     */
    private HttpClient httpClient;
    private HttpPost httpPost;
    private HttpGet httpGet;
    private HttpResponse httpResponse;
    private String frontendPath;
    private String currentIme;
    private File keyMapping;
    private String doChange;
    /**
     * Holds the opposite of the keymapping value the frontend reports (see getKeyMappingstate).
     */
    private boolean keyMappingSwitchState;
    /**
     * Set to false when the English entry is chosen and to true when the extra IME entry is
     * chosen.
     */
    private boolean imeSwitchFlag;
    private RadioButton checked;
    private LinearLayout imeDropDownList;
    private boolean imeListOpen;
    private List<RadioButton> imeSwitch;
    private Switch keyMappingSwitch;

    /**
     * Rewrites the mapping file with CRLF line endings. readLine strips "\n", "\r\n" or "\r", so
     * every line, the last one included, comes back ending in "\r\n". For example "a\r\nb" becomes
     * "a\r\nb\r\n", and an empty file stays empty.
     */
    private void configCommit(){
        try {
            BufferedReader buffreader = new BufferedReader(new FileReader(keyMapping));
            String line;
            String oldtext = "";
            while ((line = buffreader.readLine()) != null)
                oldtext += line + "\n";
            buffreader.close();
            // The regex "\\n" matches the newline character that the loop above appended to each
            // line.
            String newtext = oldtext.replaceAll("\\n", "\r\n");
            FileWriter writer = new FileWriter(keyMapping);
            writer.write(newtext);
            writer.close();
        } catch (IOException Ex) {
            // Any read or write failure only shows a toast, and the file may then be left as it
            // was or partly written.
            Toast saveErrorMsg = Toast.makeText(this, R.string.file_save_failed, Toast.LENGTH_SHORT);
            saveErrorMsg.show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        Log.d(TAG, "activity getting key events :keycode :"+keyCode+ "event :"+event );
        boolean key = false;
        // 111 is KeyEvent.KEYCODE_ESCAPE. Only that key is consumed; every other key returns
        // false.
        if(keyCode == 111){
            finish();
            key = true;
        }
        return key;
    }

    public void onBackPressed(){
        Log.d(TAG,"escape pressed on activity");

        super.onBackPressed();
        finish();
    }

    private class getImeName extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            try {
                frontendPath = "http://127.0.0.1:9999/getCurrentImeId";
            } catch(Exception ex) {
                Log.d(TAG, "windowsfilemanager =" + ex.getLocalizedMessage());
            }
            try {
                try {
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                } catch(Exception ex5) {
                    Log.d(TAG, "windowsfilemanager =" + ex5.getLocalizedMessage());
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                }
                httpClient = new DefaultHttpClient();

                httpResponse = httpClient.execute(httpGet);
                responseString = EntityUtils.toString(httpResponse.getEntity());
                JSONObject json = new JSONObject(responseString);
                // currentIme changes only when result is "ok"; otherwise it keeps its earlier
                // value.
                if(json.getString("result").equals("ok")) currentIme = json.getString("currentIme"); //save default ime to current ime
                Log.d(TAG, "CurrentIme = " + currentIme);
            } catch(Exception ex2) {
                    Log.d(TAG, "windowsfilemanager =" + ex2.getLocalizedMessage());
                responseString = "Error : ";
            }
            return responseString;
        }

        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {

            //check if default ime is english, if not set it to english
            if(!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")){
                setImeEnglish msetImeEnglish = new setImeEnglish();
                msetImeEnglish.execute();
            }

            //clear the layout containing ime names
            imeDropDownList.removeAllViews();
            // The list is cleared together with the views, so the listeners below only uncheck
            // buttons that are still on screen.
            imeSwitch.clear();

            //add and process English IME
            LinearLayout imeEntryEnglish = new LinearLayout (getApplicationContext());
            // Sizes are in pixels. The 85 px label plus the 35 px button plus 5 px padding on each
            // side add up to the 130 px row width.
            android.widget.LinearLayout.LayoutParams imeEntryLayoutParamsEnglish = new android.widget.LinearLayout.LayoutParams(130, LinearLayout.LayoutParams.WRAP_CONTENT);
            imeEntryEnglish.setOrientation(LinearLayout.HORIZONTAL);
            imeEntryEnglish.setPadding(5, 5, 5, 5);

            android.widget.LinearLayout.LayoutParams tvselectedIMEParamsEnglish = new android.widget.LinearLayout.LayoutParams(85, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView imeNameEnglish = new TextView (getApplicationContext());
            imeNameEnglish.setLayoutParams(tvselectedIMEParamsEnglish);
            imeNameEnglish.setText("English");
            imeEntryEnglish.addView(imeNameEnglish);

            //add check box to ime names
            final RadioButton checkedEnglish = new RadioButton(getApplicationContext());
            android.widget.LinearLayout.LayoutParams imeSwitchParamsEnglish = new android.widget.LinearLayout.LayoutParams(35, 35);
            checkedEnglish.setLayoutParams(imeSwitchParamsEnglish);
            checkedEnglish.setButtonDrawable(R.drawable.check_box_selector);
            imeSwitch.add(checkedEnglish);
            // English is checked before its listener is attached, so this initial check does not
            // reset imeSwitchFlag or touch the other buttons.
            checkedEnglish.setChecked(true);
            checkedEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The buttons sit in separate rows rather than one RadioGroup, so exclusivity
                    // is kept by hand: checking one unchecks every other button in imeSwitch.
                    if(checkedEnglish.isChecked()){
                        imeSwitchFlag = false;
                        for(RadioButton imeSwitch1: imeSwitch){
                            if(imeSwitch1 != checkedEnglish){
                                imeSwitch1.setChecked(false);
                            }
                        }
                    }
                }
            });
            imeEntryEnglish.addView(checkedEnglish);

            imeDropDownList.addView(imeEntryEnglish, imeEntryLayoutParamsEnglish);

            // At most one extra entry is added. Baidu needs an exact id match, while QQ matches
            // any id containing "QQ".
            if (currentIme.equals("com.baidu.input/.ImeService")) {
                LinearLayout imeEntry = new LinearLayout (getApplicationContext());
                android.widget.LinearLayout.LayoutParams imeEntryLayoutParams = new android.widget.LinearLayout.LayoutParams(130, LinearLayout.LayoutParams.WRAP_CONTENT);
                imeEntry.setOrientation(LinearLayout.HORIZONTAL);
                imeEntry.setPadding(5, 5, 5, 5);

                android.widget.LinearLayout.LayoutParams tvselectedIMEParams = new android.widget.LinearLayout.LayoutParams(85, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView imeName = new TextView (getApplicationContext());
                imeName.setLayoutParams(tvselectedIMEParams);
                imeName.setText("Baidu IME");
                imeEntry.addView(imeName);

                //add check box to ime names
                checked = new RadioButton(getApplicationContext());
                android.widget.LinearLayout.LayoutParams imeSwitchParams = new android.widget.LinearLayout.LayoutParams(35, 35);
                checked.setLayoutParams(imeSwitchParams);
                checked.setButtonDrawable(R.drawable.check_box_selector);
                imeSwitch.add(checked);
                checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checks on this entry count only while the dropdown is open; changes made
                        // while it is closed leave imeSwitchFlag alone.
                        if(imeListOpen && checked.isChecked()){
                            imeSwitchFlag = true;
                            for(RadioButton imeSwitch1: imeSwitch){
                                if(imeSwitch1 != checked){
                                    imeSwitch1.setChecked(false);
                                }
                            }
                        }
                    }
                });
                imeEntry.addView(checked);


                imeDropDownList.addView(imeEntry, imeEntryLayoutParams);
            }
            else if (currentIme.contains("QQ")) {
                LinearLayout imeEntry = new LinearLayout (getApplicationContext());
                android.widget.LinearLayout.LayoutParams imeEntryLayoutParams = new android.widget.LinearLayout.LayoutParams(130, LinearLayout.LayoutParams.WRAP_CONTENT);
                imeEntry.setOrientation(LinearLayout.HORIZONTAL);
                imeEntry.setPadding(5, 5, 5, 5);

                android.widget.LinearLayout.LayoutParams tvselectedIMEParams = new android.widget.LinearLayout.LayoutParams(85, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView imeName = new TextView (getApplicationContext());
                imeName.setLayoutParams(tvselectedIMEParams);
                imeName.setText("QQ IME");
                imeEntry.addView(imeName);

                //add check box to ime names
                checked = new RadioButton(getApplicationContext());
                android.widget.LinearLayout.LayoutParams imeSwitchParams = new android.widget.LinearLayout.LayoutParams(35, 35);
                checked.setLayoutParams(imeSwitchParams);
                checked.setButtonDrawable(R.drawable.check_box_selector);
                imeSwitch.add(checked);
                checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(imeListOpen && checked.isChecked()) {
                            imeSwitchFlag = true;
                            for(RadioButton imeSwitch1: imeSwitch){
                                if(imeSwitch1 != checked){
                                    imeSwitch1.setChecked(false);
                                }
                            }
                        }
                    }
                });
                imeEntry.addView(checked);

                imeDropDownList.addView(imeEntry, imeEntryLayoutParams);
           }

        }
    }

    private class setImeEnglish extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String responseString = null;

            Log.e(TAG, "SetImeEnglishDone");

            try {
                // URLEncoder also encodes the slash, so the query carries
                // "com.android.inputmethod.latin%2F.LatinIME".
                frontendPath = "http://127.0.0.1:9999/setBstImeGivenId?ime="+ URLEncoder.encode("com.android.inputmethod.latin/.LatinIME", "UTF-8");
            } catch(Exception ex) {
                Log.d(TAG, "windowsfilemanager = " + ex.getLocalizedMessage());
            }
            try {
                Log.d(TAG, "windowsfilemanager = " + frontendPath);
                try {
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                } catch(Exception ex5) {
                    Log.d(TAG, "windowsfilemanager = " + ex5.getLocalizedMessage());
                    Log.d(TAG, "EnglishIme Problem");
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                }
                httpClient = new DefaultHttpClient();
                httpResponse = httpClient.execute(httpGet);
                responseString = EntityUtils.toString(httpResponse.getEntity());
            } catch(Exception ex3) {
                responseString = "Error : ";
            }
            return responseString;
        }

        protected void onProgressUpdate(Integer... values) {  }

        protected void onPostExecute(Long result) {  }
    }

    private class setImeBackTemp extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            // Drops the backslash from "\/" so the id is sent in its plain package/class form
            // before being URL-encoded.
            String newCurrentIme = currentIme.replace("\\/","/");

            Log.e("DefaultValue", newCurrentIme);

            try {
                    // If encoding throws, frontendPath keeps its previous value and the request
                    // below uses that.
                    frontendPath = "http://127.0.0.1:9999/setBstImeGivenId?ime="+ URLEncoder.encode(newCurrentIme, "UTF-8");
            } catch(Exception ex2) {
            }

            try {
                httpGet = new HttpGet();
                httpGet.setURI(new URI(frontendPath));
            } catch(Exception ex) {
                try {
                    Log.d(TAG, "SetIme prob = Crashed");
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                } catch(Exception ex5) {
                    responseString = "Error : ";
                    return responseString;
                }
            }
            try {
                httpClient = new DefaultHttpClient();
                httpResponse = httpClient.execute(httpGet);
                responseString = EntityUtils.toString(httpResponse.getEntity());
                Log.d(TAG, "SetImeBack =" + responseString);
            } catch(Exception ex3) {
                responseString = "Error : ";
            }
            return responseString;
        }

        protected void onProgressUpdate(Integer... values) { }

        @Override
        protected void onPostExecute(String result) { }
    }

    /**
     * Restores the saved IME and then ends this app's process.
     */
    private class setImeName extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            String newCurrentIme = currentIme.replace("\\/","/");
            Log.d(TAG, "DefaultIme = " + newCurrentIme);

            try {
                    frontendPath = "http://127.0.0.1:9999/setBstImeGivenId?ime="+ URLEncoder.encode(newCurrentIme, "UTF-8");
            } catch(Exception ex2) {
            }

            try {
                httpGet = new HttpGet();
                httpGet.setURI(new URI(frontendPath));
            } catch(Exception ex) {
                try {
                    Log.d(TAG, "SetIme prob = Crashed");
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                } catch(Exception ex5) {
                    responseString = "Error : ";
                    return responseString;
                }
            }
            try {
                httpClient = new DefaultHttpClient();
                httpResponse = httpClient.execute(httpGet);
                responseString = EntityUtils.toString(httpResponse.getEntity());
                Log.d(TAG, "SetImeBack =" + responseString);
            } catch(Exception ex3) {
                responseString = "Error : ";
            }
            return responseString;
        }

        protected void onProgressUpdate(Integer... values) { }

        @Override
        protected void onPostExecute(String result) { android.os.Process.killProcess(android.os.Process.myPid()); }
    }

    private class stopKeyMapping extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            Log.e(TAG, "KeyMappingStateChanged = Done");

            try {
                String FrontEndAddr = "";
                java.lang.Process proc1 = Runtime.getRuntime().exec("getprop bst.windowsFrontend.addr");
                InputStream instr = proc1.getInputStream();
                FrontEndAddr = new String();
                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = instr.read(buffer)) > 0) {
                    FrontEndAddr += new String(buffer, 0, read);
                }
                Log.i("FE_RESULT_SET", FrontEndAddr);

                frontendPath = "http://" + FrontEndAddr.trim() +  "/setkeymappingstate";
            } catch(Exception ex) {
                Log.d(TAG, "Key Mapping set problem = " + ex.getLocalizedMessage());
            }
            try {
                Log.d(TAG, "Frontend path = " + frontendPath);
                try {
                    httpPost = new HttpPost();
                    httpPost.setURI(new URI(frontendPath));
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    // doChange must be set before this task runs; it is sent as the form field
                    // "keymapping".
                    nameValuePairs.add(new BasicNameValuePair("keymapping", doChange));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch(Exception ex5) {
                    Log.d(TAG, "Key Mapping Stop Handler = " + ex5.getLocalizedMessage());
                    Log.d(TAG, "Key Mapping set = Problem");
                    // This fallback request carries no form body.
                    httpPost = new HttpPost();
                    httpPost.setURI(new URI(frontendPath));
                }
                httpClient = new DefaultHttpClient();
                httpResponse = httpClient.execute(httpPost);
                responseString = EntityUtils.toString(httpResponse.getEntity());
                Log.i("FE_RESULT_SET", responseString);
            } catch(Exception ex3) {
                responseString = "Error : ";
            }
            return responseString;
        }

        protected void onProgressUpdate(Integer... values) { }

        protected void onPostExecute(Long result) { }
    }

    private class getKeyMappingstate extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            String FrontEndAddr = "";
            try {
                java.lang.Process proc = Runtime.getRuntime().exec("getprop bst.windowsFrontend.addr");
                InputStream instr = proc.getInputStream();
                FrontEndAddr = new String ();
                byte[] buffer = new byte[1024];
                int read=0;

                while( ( read = instr.read(buffer)) > 0) {
                    FrontEndAddr += new String (buffer, 0, read);
                }
                Log.i("FE_RESULT", FrontEndAddr);

                // If getprop fails, frontendPath is not rebuilt here and the request goes to the
                // previous path.
                frontendPath = "http://" + FrontEndAddr.trim() + "/getcurrentkeymappingstatus" ;
            } catch(Exception ex) {
                Log.d(TAG, "windowsfilemanager =" + ex.getLocalizedMessage());
            }
            try {
                try {
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                } catch(Exception ex5) {
                    Log.d(TAG, "windowsfilemanager =" + ex5.getLocalizedMessage());
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                }
                httpClient = new DefaultHttpClient();
                httpResponse = httpClient.execute(httpGet);
                responseString = EntityUtils.toString(httpResponse.getEntity());
                Log.i("FE_RESULT", responseString);
                JSONObject json = new JSONObject(responseString);
                Log.i("FE_RESULT", "success = " + json.getString("success"));
                Log.i("FE_RESULT", "keymapping = " + json.getString("keymapping"));
                // The state changes only when success is "true" and keymapping is exactly "true"
                // or "false"; any other reply, or a parse failure, leaves keyMappingSwitchState as
                // it was.
                if(json.getString("success").equals("true")){
                    if(json.getString("keymapping").equals("true")){
                        // Inverted on purpose by the code: mapping reported on gives an unchecked
                        // switch, and mapping reported off gives a checked one.
                        keyMappingSwitchState = false;
                    }
                    else if(json.getString("keymapping").equals("false")){
                        keyMappingSwitchState = true;
                    }
                    Log.e(TAG, "keyMappingSwitchState " + json.getString("keymapping"));
                }
                Log.e(TAG, "keyMappingSwitchState " + json.getString("keymapping"));
            } catch(Exception ex3) {
                Log.d(TAG, "windowsfilemanager =" + ex3.getLocalizedMessage());
                responseString = "Error : ";
            }
            return responseString;
        }

        protected void onProgressUpdate(Integer... values) {  }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the UI thread, so the switch is updated here rather than in
            // doInBackground. It is set even after a failed request, using the last known state.
            if(keyMappingSwitchState) keyMappingSwitch.setChecked(true);
            else keyMappingSwitch.setChecked(false);
        }
    }



}
