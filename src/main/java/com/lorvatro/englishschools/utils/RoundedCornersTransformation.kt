/*
 * Glide bitmap transformation that paints the source through a clamped shader into a pooled
 * ARGB_8888 bitmap of the source's size. It draws a rounded rectangle inset by margin, then for
 * TOP or BOTTOM a plain rectangle over the opposite edge. outWidth and outHeight are ignored. The
 * disk cache key, equals and hashCode all derive from radius, margin and cornerType, so they must
 * change together.
 */
package com.lorvatro.englishschools.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that rounds the corners on one side of the image (radius in pixels),
 * inset by margin.
 */
class RoundedCornersTransformation(
    private val radius: Int,
    private val margin: Int,
    private val cornerType: CornerType
) : BitmapTransformation() {

    enum class CornerType { ALL, TOP, BOTTOM }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(bitmap)
        val right = (width - margin).toFloat()
        val bottom = (height - margin).toFloat()
        val r = radius.toFloat()
        // Example: a 100x80 source with margin 4 and radius 10 is drawn as a round rect from (4,4)
        // to (96,76); pixels outside it stay transparent.
        canvas.drawRoundRect(RectF(margin.toFloat(), margin.toFloat(), right, bottom), r, r, paint)
        // Square off the corners of the side that stays straight.
        when (cornerType) {
            // A strip one radius high along the bottom edge squares the bottom corners.
            CornerType.TOP -> canvas.drawRect(RectF(margin.toFloat(), bottom - r, right, bottom), paint)
            CornerType.BOTTOM -> canvas.drawRect(RectF(margin.toFloat(), margin.toFloat(), right, margin + r), paint)
            CornerType.ALL -> {}
        }
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundedCornersTransformation($radius,$margin,$cornerType)".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransformation && other.radius == radius && other.margin == margin && other.cornerType == cornerType

    override fun hashCode(): Int = "RoundedCornersTransformation($radius,$margin,$cornerType)".hashCode()
}
