/*
 * Process-wide singleton holding shared SDK state: a real-auth flag and a single GameParams object
 * that every getGameParams caller reads and mutates in place.
 */
package com.sp.sdk.core;

import com.sp.sdk.entity.GameParams;

public class MasterAPI {
    public boolean isRealAuth = false;
    private GameParams mGameParams = new GameParams();
    private MasterAPI(){
    }
    public static MasterAPI getInstance(){
        return SPMasterAPIHolder.INSTANCE;
    }

    private static class SPMasterAPIHolder{
        private final static MasterAPI INSTANCE = new MasterAPI();
    }

    public GameParams getGameParams() {
        return mGameParams;
    }

}
