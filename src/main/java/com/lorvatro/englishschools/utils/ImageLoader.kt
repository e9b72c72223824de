/*
 * Loads images into an ImageView with Glide, from either a URL string or a resource id, with or
 * without extra RequestOptions. Each of the four top-level loaders does nothing when the context
 * or the view is null. When the source is missing, they load the placeholder, or default_logo if
 * there is none, straight into the view. Otherwise they load the source and use that same drawable
 * as both the in-progress image and the error image. The Context extensions at the end choose
 * between the plain form and the form that takes options.
 */
package com.lorvatro.englishschools.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.englishschools.R

fun loadImageWithGlide(
    nullableContext: Context?, nullableView: ImageView?, imageUrl: String?, placeholder: Int? = null
) {
    // A null context or null view turns the whole call into a silent no-op, with no error raised.
    nullableContext?.let { context ->
        nullableView?.let { view ->
            val defaultType: Int = R.drawable.default_logo
            // Blank counts as missing too: a URL of three spaces loads the placeholder drawable
            // itself, and no request for the URL is made.
            if (imageUrl.isNullOrBlank()) {
                Glide.with(context).load(placeholder ?: defaultType).into(view)
            } else {
                Glide.with(context)
                    .load(imageUrl)
                    .placeholder(placeholder ?: R.drawable.default_logo)
                    .error(placeholder ?: defaultType)
                    .into(view)
            }
        }
    }
}

/**
 * This overload is the same as the one above, except that the caller's RequestOptions are merged
 * into the request for a real URL; a blank URL ignores them.
 */
fun loadImageWithGlide(
    nullableContext: Context?,
    nullableView: ImageView?,
    imageUrl: String?,
    requestOptions: RequestOptions,
    placeholder: Int? = null
) {
    nullableContext?.let { context ->
        nullableView?.let { view ->
            val defaultType: Int = R.drawable.default_logo
            if (imageUrl.isNullOrBlank()) {
                Glide.with(context).load(placeholder ?: defaultType).into(view)
            } else {
                // apply runs before placeholder and error, so those later calls replace any
                // placeholder or error drawable set inside requestOptions.
                Glide.with(context)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .placeholder(placeholder ?: R.drawable.default_logo)
                    .error(placeholder ?: defaultType)
                    .into(view)
            }
        }
    }
}

fun loadImageWithGlide(
    nullableContext: Context?, nullableView: ImageView?, imageId: Int?, placeholder: Int? = null
) {
    nullableContext?.let { context ->
        nullableView?.let { view ->
            val defaultType: Int = R.drawable.default_logo
            // Only null counts as missing here; any other id, including 0, is passed to Glide as
            // it is.
            if (imageId == null) {
                Glide.with(context).load(placeholder ?: defaultType).into(view)
            } else {
                Glide.with(context)
                    .load(imageId)
                    .placeholder(placeholder ?: R.drawable.default_logo)
                    .error(placeholder ?: defaultType)
                    .into(view)
            }
        }
    }
}

fun loadImageWithGlide(
    nullableContext: Context?,
    nullableView: ImageView?,
    imageId: Int?,
    requestOptions: RequestOptions,
    placeholder: Int? = null
) {
    nullableContext?.let { context ->
        nullableView?.let { view ->
            val defaultType: Int = R.drawable.default_logo
            if (imageId == null) {
                Glide.with(context).load(placeholder ?: defaultType).into(view)
            } else {
                Glide.with(context)
                    .load(imageId)
                    .apply(requestOptions)
                    .placeholder(placeholder ?: R.drawable.default_logo)
                    .error(placeholder ?: defaultType)
                    .into(view)
            }
        }
    }
}

/**
 * Extension forms for callers holding a Context: the URL or resource id is loaded as by the
 * loaders above, with glideOptions applied when given.
 */
fun Context.loadImageWithGlide(view: ImageView?, imageUrl: String?, glideOptions: RequestOptions? = null) =
    if (glideOptions == null) loadImageWithGlide(this, view, imageUrl)
    else loadImageWithGlide(this, view, imageUrl, glideOptions)

fun Context.loadImageWithGlide(view: ImageView?, imageId: Int?, glideOptions: RequestOptions? = null) =
    if (glideOptions == null) loadImageWithGlide(this, view, imageId)
    else loadImageWithGlide(this, view, imageId, glideOptions)
