/*
 * Replaces one of Typeface's static font fields by reflection, so views that fall back to that
 * default use a font loaded from assets: setDefaultFont loads the file and replaceFont writes the
 * field.
 */
package com.lorvatro.englishschools.utils

import android.content.Context
import android.graphics.Typeface

object FontsOverride {

    fun setDefaultFont(
        context: Context, staticTypefaceFieldName: String, fontAssetName: String
    ) {
        val regular = Typeface.createFromAsset(context.assets, fontAssetName)
        replaceFont(staticTypefaceFieldName, regular)
    }

    internal fun replaceFont(staticTypefaceFieldName: String, newTypeface: Typeface) {
        try {
            val staticField = Typeface::class.java.getDeclaredField(staticTypefaceFieldName)
            staticField.isAccessible = true
            // Passing null as the receiver works only because the field is static. A wrong field
            // name is just printed, which leaves the old font in place.
            staticField.set(null, newTypeface)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

    }
}
