/*
 * Tracks the single collision that is currently waiting to be resolved, along with a flag for
 * whether resolution is pending.
 */
package com.mirino.keymappingtool;

import java.util.ArrayList;
import java.util.List;

/**
 * Class responsible to manage all collision.
 *
 */
public class ColisionManager {

    private Coliision mCollision;
    private List<Coliision> mCollisions = new ArrayList<Coliision>();
    private boolean mCollisionResolutionPending;
    
    public Coliision getLastColliion() {
        return mCollision;
    }
    
    public boolean isCollisionResolutionPending() {
        return mCollisionResolutionPending;
    }
    
    public void setCollisionResolutionPending(boolean pending) {
        this.mCollisionResolutionPending = pending;
    }

    /**
     * Whatever the argument, clears the pending flag and drops the stored collision, so
     * getLastColliion returns null afterwards.
     */
    public void setCollisionResloved(boolean isResolved) {
        setCollisionResolutionPending(false);
        mCollision = null;
    }
    
    public void reset() {
        mCollisions.clear();
    }
    
    /**
     * Replaces any earlier collision. It does not set the pending flag; the caller does that
     * separately.
     */
    public void addNewCollision(Coliision collision) {
        mCollision = collision;
    }
}
