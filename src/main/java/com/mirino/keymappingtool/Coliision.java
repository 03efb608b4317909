/*
 * Holds one key collision in one of two shapes: a single key, with its new action name, old and
 * new mapping types and previous value; or a D-pad collision, with maps of D-pad key names to
 * integers and of their previous mapping types. Only the second constructor sets isDpadCollision.
 * The first leaves that flag false and both maps empty.
 */
package com.mirino.keymappingtool;

import java.util.HashMap;

/**
 * POJO class having information about key collisions.
 * 
 * If a key is already registered with some action, then collision happens.
 */
public class Coliision {

    private String mKeyName;
    private String mNewActionName;
    /**
     * Empty unless the D-pad constructor replaces it with the caller's map.
     */
    private HashMap<String, Integer> mDpadKeys = new HashMap<String, Integer>();
    // Previous mapping types of the Dpad keys involved in the collision.
    private HashMap<String, Integer> mOldMappingType = new HashMap<String, Integer>();
    
    private int mOldKeyMappingType;
    private int mNewKeyMappingType;
    private int mInitiator = 999999;
    private boolean isDpadCollision;
    /**
     * The first constructor always overwrites this, even with null, so "Empty" survives only for
     * D-pad collisions.
     */
    private String mPreviousValue = "Empty";
    
    public Coliision(String keyname, String actionname, int oldtype, int newtype, String previous) {
        mKeyName = keyname;
        mOldKeyMappingType = oldtype;
        mNewKeyMappingType = newtype;
        mNewActionName = actionname;
        mPreviousValue = previous;
    }
    
    public Coliision(HashMap<String, Integer> dpadkeys, HashMap<String, Integer> oldmappingtypes) {
        // The caller's maps are stored by reference, so the caller's later changes show up here.
        mDpadKeys = dpadkeys;
        mOldMappingType = oldmappingtypes;
        isDpadCollision = true;
    }
    
    public String getKeyName() {
        return mKeyName;
    }
    
    public void setKeyName(String keyName) {
        this.mKeyName = keyName;
    }
    
    public int getOldKeyMappingType() {
        return mOldKeyMappingType;
    }
    
    public void setOldKeyMappingType(int oldKeyMappingType) {
        this.mOldKeyMappingType = oldKeyMappingType;
    }
    
    public int getNewKeyMappingType() {
        return mNewKeyMappingType;
    }
    
    public void setNewKeyMappingType(int newKeyMappingType) {
        this.mNewKeyMappingType = newKeyMappingType;
    }
    
    public String getNewActionName() {
        return mNewActionName;
    }
    
    public void setNewActionName(String name) {
        mNewActionName = name;
    }
    
    public boolean isDpadCollision() {
        return isDpadCollision;
    }
    
    public void setIsDpadCollision(boolean isCollision) {
        this.isDpadCollision = isCollision;
    }
    
    /**
     * Returns the stored map itself, so changes made through it change this collision.
     */
    public HashMap<String, Integer> getDpadKeys() {
        return mDpadKeys;
    }
    
    public HashMap<String, Integer> getOldMappingTypes() {
        return mOldMappingType;
    }

    /**
     * Returns the initiator of the collision.
     * 
     * Default Value 999999.
     */
    public int getInitiator() {
        return mInitiator;
    }
    
    /*  
     *  To set the initiator of collision.
     */
    public void setInitiator(int initiator) {
        mInitiator = initiator;
    }
    
    public String getPreviousValue() {
        return mPreviousValue;
    }

    public void setPreviousValue(String previousValue) {
        mPreviousValue = previousValue;
    }
}
