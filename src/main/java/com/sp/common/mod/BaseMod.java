/*
 * Base for mods that keeps the context passed at construction for subclasses and supplies empty
 * lifecycle callbacks, so a subclass overrides only the ones it needs.
 */
package com.sp.common.mod;

import android.content.Context;
import android.content.res.Configuration;

import com.sp.common.mod.interfaces.IMod;

public class BaseMod implements IMod{

    protected Context mContext;

    public BaseMod(Context context){
        mContext = context;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
