/*
 * Marks the app-wide Glide module so that Glide's annotation processor finds it.
 */
package com.lorvatro.englishschools.utils

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyGlideApp : AppGlideModule() // Leave this empty
