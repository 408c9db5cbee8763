/*
 * Application class that adds no behaviour beyond the multidex setup of MultiDexApplication.
 */
package com.normerix.jldj;

import androidx.multidex.MultiDexApplication;

public class MyMulti extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
