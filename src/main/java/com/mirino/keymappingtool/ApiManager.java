/*
 * Sends the app's HTTP requests to a loopback service on the Android port and to the frontend
 * address, with each request method run on a background thread by AndroidAnnotations. The
 * constructor reads the device locale and builds all endpoint strings once in initUrls. The IME
 * and key-mapping-status wrappers clear a volatile flag, start the background request and spin
 * until it sets the flag, so those calls block the caller. Results come back through shared fields
 * (mUserDefinedIme, mKeyMappingStatus, mLastResponse) and through calls on the ServiceKeyMapper
 * singleton.
 */
package com.mirino.keymappingtool;

import android.content.Context;
import android.util.Log;

import com.mirino.keymappingtool.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the central hub for all the server calls.
 * 
 * A server call should be made in this class only.
 *
 */
@EBean
public class ApiManager {

    private static final String TAG = "BSTKeyMapper : 52.19 ";

    /**
     * Field initializers run before the constructor body, so both values are in place when
     * initUrls builds the URLs from them.
     */
    private String mBstFrontEndAddress = Utils.getBstFrontendAddress();
    private String mBstAndroidPort = Utils.getBstPortNumber();
    private String mGetImeUrl;
    private String mSetImeUrl;
    private String mGetKeyMappingStateUrl;
    private String mSetKeyMappingStateUrl;
    private String mSetKeyNameFocusedUrl;
    private String mBstFrontendHostUrl;
    private String mRefreshKeyMapUrl;
    private String mSaveButtonStatsUrl;
    
    @SuppressWarnings("unused")
    private ServiceKeyMapper mInstance;
    
    private HttpClient mClient;
    private HttpResponse mResponse;
    private HttpGet mGetRequest;
    private HttpPost mHttpPost;
    
    private Locale mLocale;
    
    /**
     * Written by the background getImeName and read by the thread spinning in fetchCurrentIme;
     * volatile makes the write visible to that loop.
     */
    private volatile String mUserDefinedIme;
    
    private ServiceKeyMapper mService;
    
    /**
     * Not volatile, but it is written before the volatile mKeyMappingStatusFetched is set, so a
     * reader that has seen the flag also sees this value. It keeps its previous value when a
     * response does not report success.
     */
    private boolean mKeyMappingStatus;
    
    /**
     * Holds the body of the latest setIme, setKeyNameFocus or refreshKeyMap response; each call
     * overwrites it.
     */
    private volatile String mLastResponse;
    
    private boolean imeResultWaiting;
    
    /**
     * Completion flags, each cleared by a public wrapper before its background request starts and
     * set at the end of that request, whether it succeeded or not.
     */
    private volatile boolean mImeFetched;
    
    private volatile boolean mImeSet;
    
    private volatile boolean mKeyMappingStatusFetched;
    
    /**
     * Chooses the branch setKeyMappingStatus takes on a successful response; nothing in this class
     * sets it back to false.
     */
    public boolean isClosing;
    
    public ApiManager(Context context) {
        mClient = new DefaultHttpClient();
        mGetRequest = new HttpGet();
        mHttpPost = new HttpPost();
        mLocale = context.getResources().getConfiguration().locale;
        Log.d(TAG, "Locale is : "+mLocale.getLanguage().toString());
           // Must run after mLocale is assigned, because initUrls reads the language to choose the
           // IME paths.
           initUrls();
    }
    
    public void setInstance(ServiceKeyMapper instance) {
        this.mInstance = instance;
    }

    /**
     * When the device language code is "tr", the two IME endpoints use an all-lowercase path; any
     * other language uses the mixed-case path. The IME and key-name-focus endpoints go to loopback
     * on the Android port, while the key-mapping endpoints are prefixed with the frontend address.
     * The set-IME URL ends in an open "ime=" parameter so setIme can append the value.
     */
    private void initUrls() {
        mGetImeUrl = "http://127.0.0.1:" + mBstAndroidPort +
                     (mLocale.getLanguage().equals("tr") ? "/getcurrentimeid" : "/getCurrentImeId");
        
        mSetImeUrl = "http://127.0.0.1:" + 
                    mBstAndroidPort + (mLocale.getLanguage().equals("tr") ? "/setbstimegivenid?ime=" : "/setBstImeGivenId?ime=");
        
        mGetKeyMappingStateUrl = mBstFrontEndAddress + "/getcurrentkeymappingstatus";
        mSetKeyMappingStateUrl = mBstFrontEndAddress + "/setkeymappingstate";
        mSetKeyNameFocusedUrl = "http://127.0.0.1:"+ mBstAndroidPort + "/iskeynamefocussed";
        mRefreshKeyMapUrl = mBstFrontEndAddress + "/refreshkeymap";
        mSaveButtonStatsUrl = "https://stats.example/stats/miscellaneousstats";
    }
    
    /**
     * mUserDefinedIme is replaced only when the JSON field "result" equals "ok"; any other reply,
     * or a missing field, leaves the previous value in place.
     */
    @Background
    protected void getImeName() {
        HttpGet getRequest  = new HttpGet();
        try {
            getRequest.setURI(new URI(mGetImeUrl));
        } catch (URISyntaxException e) {
            Log.i(TAG, "Bad URL for getCurrentImeId");
        }
        try{
            HttpClient client = new DefaultHttpClient();
            HttpResponse resp = client.execute(getRequest);
            String result = EntityUtils.toString(resp.getEntity());
            // The body is read into a string before shutdown, because shutting down the connection
            // manager releases the connection the entity streams from.
            client.getConnectionManager().shutdown();
              try {
                    JSONObject reader = new JSONObject(result);
                    if(reader.getString("result").equals("ok"))
                        mUserDefinedIme = reader.getString("currentIme");
                } catch (JSONException e1) {
                        Log.i(TAG, "Bad JSON response for getCurrentImeId");
                }
            } catch (IOException e) {
            Log.i(TAG,"Could not read getCurrentImeId response");
        } 
        Log.i(TAG,"Current Ime is :"+mUserDefinedIme);
        // Set last, after mUserDefinedIme is written, so the thread waiting in fetchCurrentIme
        // sees the new value as soon as it sees the flag.
        mImeFetched = true;
    }
    
    @Background
    protected void setIme(String ime) {
        HttpGet getRequest = new HttpGet();
        
        try {
            try {
                Log.i(TAG,"URL encoded ime : "+ime);
                 
                // The value is appended as given, with no URL encoding. Characters that are
                // illegal in a URI make this constructor throw, and that exception is caught just
                // below.
                getRequest.setURI(new URI(mSetImeUrl + ime));
                 
                Log.i(TAG,"Set ime request URL : "+getRequest.getURI().toString());
                 
            } catch (URISyntaxException e) {
                 Log.i(TAG, "Bad URL for setCurrentImeId");
            }
             
            try{
                 HttpClient client = new DefaultHttpClient();
                 HttpResponse resp = client.execute(getRequest);
                 String result = EntityUtils.toString(resp.getEntity());
                 client.getConnectionManager().shutdown();
                 try {
                     JSONObject reader = new JSONObject(result);
                     mLastResponse = reader.toString();
                 } catch (JSONException e) {
                     Log.i(TAG, "Bad JSON response for setBstGivenImeId");
                 }
             } catch (IOException e) {
                 Log.i(TAG,"Could not read setBstGivenImeId response");
             }
              Log.i(TAG,"Current Ime is :"+mLastResponse);
          } catch (Exception e) {
                Log.e(TAG, "Could not set current ime to :"+ime);
         }
        // Outside every try, so any Exception inside still reaches this line and ends the wait in
        // setCurrentIme.
        mImeSet = true;
    }
    
    /**
     * The IME status is parsed only when "success" is "true"; for example, a reply with success
     * "true" and keymapping "false" sets the status to false. Whether or not success is reported,
     * the current mKeyMappingStatus is then passed to the service.
     */
    @Background
    protected void getKeyMappingStatus() {
        
        Log.d(TAG, "Getting key mapping status");
        HttpGet getRequest  = new HttpGet();
        
        try {
            getRequest.setURI(new URI(mGetKeyMappingStateUrl));
        } catch (URISyntaxException e) {
             Log.i(TAG, "Bad URL for getcurrentkeymappingstatus");
        }
        
        try{
             HttpClient client = new DefaultHttpClient();
             HttpResponse resp = client.execute(getRequest);
             String result = EntityUtils.toString(resp.getEntity());
             client.getConnectionManager().shutdown();
              try {
                    JSONObject reader = new JSONObject(result);
                    if(reader.getString("success").equals("true")) {
                        
                        Log.i(TAG, "Key Mapping status response : "+reader.toString());
                        mKeyMappingStatus = reader.getString("keymapping").equals("true");
                    }
                    // The service singleton is looked up on first use and kept for later calls.
                    if(mService == null) {
                        mService = ServiceKeyMapper.getInstane();
                    }
                    mService.initialiseUserDefinedKeyMappingState(mKeyMappingStatus);
                    Log.i(TAG, "Key Mapping status is "+(mKeyMappingStatus == true ? "ENABLED" : "DISABLED"));
                } catch (JSONException e1) {
                        Log.i(TAG, "Bad JSON response for getcurrentkeymappingstatus");
                }
            } catch (IOException e) {
            Log.i(TAG,"Could not read getcurrentkeymappingstatus response");
        }
        mKeyMappingStatusFetched = true;
    }
    
    /**
     * Posts a form field keymapping=true or false. On success, the response branch depends on
     * isClosing.
     */
    @Background
    protected void setKeyMappingStatus(boolean enabled) {
        
        String status = enabled == true ? "true" : "false";
        
        Log.i(TAG, "Setting keymapping state : "+enabled);
        HttpPost httpPost  = new HttpPost();
        try {
            httpPost.setURI(new URI(mSetKeyMappingStateUrl));
             
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("keymapping", status));
            httpPost.setEntity(new UrlEncodedFormEntity(params));
             
            Log.i(TAG, "Set Key Mapping state URL : "+httpPost.getURI().toString());
            Log.i(TAG, "Set key mappin state request param : "+httpPost.getEntity().toString());
             
        } catch (URISyntaxException e) {
                Log.i(TAG, "Bad URL for setCurrentKeyMapping");
        } catch (UnsupportedEncodingException e) {
             Log.i(TAG, "Encoding not supported");
        }
         
        try{
            HttpClient client = new DefaultHttpClient();
            HttpResponse resp = client.execute(httpPost);
            String result = EntityUtils.toString(resp.getEntity());
            client.getConnectionManager().shutdown();
            try {
                JSONObject reader = new JSONObject(result);
                 Log.i(TAG, "Set KeyMapping state response is : "+reader.toString());
                if(reader.getString("success").equals("true")) {
                    Log.i(TAG, status.equals("true") ? "Key Mapping Enabled" : "Key Mapping Disabled");
                    // When closing, the service is only told that the state is synced. Otherwise
                    // it receives the new status, so its view matches what the frontend accepted.
                    if(isClosing) {
                        mInstance = ServiceKeyMapper.getInstane();
                        // Reset our variable when user is closing KMT.
                        mInstance.setStateSynced(true);
                    }else {
                        mInstance = ServiceKeyMapper.getInstane();
                        mInstance.initialiseCurrentKeyMappingStatus(status.equals("true") ?   true : false);
                    }
                }
                } catch (JSONException e1) {
                        Log.i(TAG, "Bad JSON response for setkeymappingstate");
                }
             } catch (IOException e) {
            Log.i(TAG,"Could not read getCurrentImeId response");
         }
    }
    
    @Background
    protected void setKeyNameFocus(boolean focussed) {
        
        String status = focussed == true ? "true" : "false";
        HttpGet getRequest  = new HttpGet();
        
        try {
              try {
                  // Encoding "true" or "false" leaves them unchanged. The checked encoding
                  // exception is caught by the outer catch.
                  getRequest.setURI(new URI(mSetKeyNameFocusedUrl+"?state="+URLEncoder.encode(status, "UTF-8")));
              } catch (URISyntaxException e) {
                 Log.i(TAG, "Bad URL for setKeyNameFocussed");
              }
             
           try{
                HttpClient client = new DefaultHttpClient();
                HttpResponse resp = client.execute(getRequest);
                String result = EntityUtils.toString(resp.getEntity());
                client.getConnectionManager().shutdown();
                  try {
                     JSONObject reader = new JSONObject(result);
                     mLastResponse = reader.toString();
                  } catch (JSONException e) {
                     Log.i(TAG, "Bad JSON response for setKeyNameFocussed");
                  }
             } catch (IOException e) {
                 Log.i(TAG,"Could not read setKeyNameFocussed response");
             }
        } catch (Exception e) {
              Log.e(TAG, "Could not notify Bst Frontend on KeyName focussed");
         }
    }
    
    @Background
    protected void refreshKeyMap() {
        HttpGet getRequest  = new HttpGet();
        
        try {
            try {
                getRequest.setURI(new URI(mRefreshKeyMapUrl));
                 
                 Log.i(TAG,"Refreshing key mapping by calling : "+getRequest.getURI().toString());
                 
            } catch (URISyntaxException e) {
                 Log.i(TAG, "Bad URL for refreshKeyMap");
            }
             
            try{
                 HttpClient client = new DefaultHttpClient();
                 HttpResponse resp = client.execute(getRequest);
                 String result = EntityUtils.toString(resp.getEntity());
                 client.getConnectionManager().shutdown();
                 // Stores the raw body without parsing it as JSON, unlike the other request
                 // methods.
                 mLastResponse = result;
                 Log.i(TAG, "Refresh keymapping "+result);
             } catch (IOException e) {
                 Log.i(TAG,"Could not read refreshKeyMap response");
             }
        } catch (Exception e) {
            Log.e(TAG, "Could not refresh KeyMapping");
        }
    }
    
    /**
     * Posts a form with tag=keyMappingSaved, arg1=guid and arg2=packagename to the stats endpoint.
     * The response is only logged.
     */
    @Background
    protected void sendSaveButtonStats(String guid, String packagename) {
        HttpPost httpPost  = new HttpPost();
        try {
            httpPost.setURI(new URI(mSaveButtonStatsUrl));
             
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("tag", "keyMappingSaved"));
            params.add(new BasicNameValuePair("arg1", guid));
            params.add(new BasicNameValuePair("arg2", packagename));
            httpPost.setEntity(new UrlEncodedFormEntity(params));
             
            Log.i(TAG, "Save Button stats URL : "+httpPost.getURI().toString());
            Log.i(TAG, "Guid : " + guid);
            Log.d(TAG, "Package Name : " + packagename);
             
        } catch (URISyntaxException e) {
                Log.i(TAG, "Bad URL for sendSaveButtonStats");
        } catch (UnsupportedEncodingException e) {
             Log.i(TAG, "Encoding not supported");
        }
         
        try{
            HttpClient client = new DefaultHttpClient();
            HttpResponse resp = client.execute(httpPost);
            String result = EntityUtils.toString(resp.getEntity());
            client.getConnectionManager().shutdown();
            Log.i(TAG, "Set KeyMapping state response : "+result);
         } catch (IOException e) {
            Log.i(TAG,"Could not read save button stats response");
         }
    }
    
    public String fetchCurrentIme() {
        mImeFetched = false;
        getImeName();
        // The loop exits as soon as either a value is present or the fetch is done. For example,
        // if an earlier call already set mUserDefinedIme, this returns that old value at once
        // while the new fetch still runs in the background.
        while(mUserDefinedIme == null && !mImeFetched) {}
        Log.i(TAG,"Ime is :"+mUserDefinedIme);
        return mUserDefinedIme;
    }
    
    public void setCurrentIme(String ime) {
        if(ime != null) {
            // The Java literal is a backslash followed by a slash, so an escaped value like a\/b
            // becomes a/b. A null ime does nothing and does not wait.
            String imechange = ime.replace("\\/", "/");
            mImeSet = false;
            setIme(imechange);
            while(!mImeSet) {}
            Log.i(TAG,"Ime switched to : "+ime);
        }
    }
    
    public boolean getKeyMappingState() {
       mKeyMappingStatusFetched = false;
       getKeyMappingStatus();
       // Blocks until getKeyMappingStatus finishes, then returns the status it left behind.
       while(!mKeyMappingStatusFetched) {}
       if(mKeyMappingStatus)
           Log.i(TAG, "Disabling keymapping while key mapping tool is on. It will be restored to previous state when user closes key mapping tool");
       return mKeyMappingStatus;
    }
    
    /**
     * Returns immediately; the service is updated later, when the response arrives.
     */
    public void setKeyMappingState(boolean enable) {
        setKeyMappingStatus(enable);
    }
    
    public void restoreUserDefinedKeyMappingState(boolean b) {
        // Must be set before the request starts so that the background response takes the closing
        // branch.
        isClosing = true;
        setKeyMappingStatus(b);
    }
    
    /**
     * Returns immediately without waiting for the request.
     */
    public void setKeyNameFocussed(boolean focus) {
        setKeyNameFocus(focus);
    }
    
    /**
     * Returns immediately; the response body ends up in mLastResponse.
     */
    public void refreshKeyMapping() {
        refreshKeyMap();
    }
}
