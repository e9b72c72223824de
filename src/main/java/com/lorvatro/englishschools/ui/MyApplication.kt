/*
 * Application subclass that keeps a static reference to itself for code that has no Context, such
 * as the network module. It sets up shared preferences and the locale before any other component
 * starts. onCreate then maps every default typeface family to one bundled font asset.
 */
package com.lorvatro.englishschools.ui

import android.content.Context
import android.content.res.Configuration
import androidx.multidex.MultiDexApplication
import com.lorvatro.englishschools.utils.FontsOverride
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

/**
 * The representation of our application.
 */
class MyApplication : MultiDexApplication(){
    /**
     * Reading instance before the application object is constructed throws
     * UninitializedPropertyAccessException. Only this class can assign it.
     */
    companion object {
        /**
         * The single instance of the class.
         */
        lateinit var instance: MyApplication
            private set
    }

    /**
     * The init block runs at construction, before attachBaseContext and onCreate, so instance is
     * usable from the earliest lifecycle callback.
     */
    init {
        /** Instantiation. */
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        instance = this


        // All four system families point to the same asset, so text uses this font whatever family
        // a view asks for.
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/Cairo-Regular.ttf")
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/Cairo-Regular.ttf")
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/Cairo-Regular.ttf")
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/Cairo-Regular.ttf")
    }

    /**
     * attachBaseContext runs before onCreate, so preferences are ready before any other startup
     * code. The locale-wrapped context becomes the application's base context.
     */
    override fun attachBaseContext(base: Context?) {
        if (base != null) {
            SharedPreferenceHelper.init(base)
        }
        super.attachBaseContext(Util.setLocale(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Applies the locale again after a configuration change, such as a rotation or a system
        // language switch.
        Util.setLocale(this)
    }

}
