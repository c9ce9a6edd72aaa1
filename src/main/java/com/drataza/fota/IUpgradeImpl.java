/*
 * Implements IUpgrade, which declares no methods, by keeping the Context it is constructed with.
 */
package com.drataza.fota;

import android.content.Context;

import com.norvetro.gear.IUpgrade;

/**
 * The upgrade object that FotaImpl.init builds.
 */
public class IUpgradeImpl implements IUpgrade {
    private Context mContext;

    public IUpgradeImpl(Context context) {
        mContext = context;
    }
}
