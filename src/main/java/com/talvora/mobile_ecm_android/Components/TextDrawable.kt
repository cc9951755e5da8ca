/*
 * Paints one string bold and anti-aliased, centred in its bounds, in one colour; the text size is
 * worked out again from the bounds on each draw.
 */
package com.talvora.mobile_ecm_android.Components

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Draws the given text centred in the given colour, as the icon of a feature without an icon name.
 */
class TextDrawable(private val text: String, color: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // The text is 70% of the bounds' height, so 48 px bounds give 33.6 px text.
        paint.textSize = b.height() * 0.7f
        // The ascent is negative and the descent positive, so subtracting half their sum moves the
        // baseline until the glyphs sit centred vertically.
        val y = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(text, b.exactCenterX(), y, paint)
    }

    override fun getIntrinsicWidth() = 48

    override fun getIntrinsicHeight() = 48

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
