/*
 * A lazily created singleton that caches one Typeface loaded from the application assets on the
 * first call to getDigitalTypeface. getAppInstance touches BaseApplication's instance and then
 * returns the same singleton.
 */
package com.belrovia.android.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.belrovia.android.BaseApplication;

public final class FontManager {

    static private FontManager instance = null;

    private Typeface typeface = null;

    static public FontManager getInstance(){
        if(null == instance)
            instance =  new FontManager();
        return instance;
    }

    static public FontManager getAppInstance(){
        BaseApplication.getInstance();
        return getInstance();
    }

    public final Typeface getDigitalTypeface(){

        // The font file is read only while the cache is empty; every later call returns the stored
        // Typeface.
        if(null == typeface) {
            AssetManager mgr = BaseApplication.getInstance().getAssets();
            instance.typeface
                    = Typeface.createFromAsset(mgr, "Digital-7Mono.TTF");
        }

        return typeface;
    }
}
