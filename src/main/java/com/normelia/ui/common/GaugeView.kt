/*
 * Draws a round gauge from a value, its range and optional warn and redline thresholds. Every
 * setter stores its input and calls refresh, which rebuilds the content description and schedules
 * a redraw. onDraw then paints the track, the zones and the value fill as arc segments through
 * drawZone, which maps values to angles. It also writes the text in the centre. setReading is the
 * usual entry point and copies everything from a PidReading.
 */
package com.normelia.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.normelia.R
import com.normelia.obd.model.PidReading

/**
 * A round dashboard gauge: a 270° arc from [min] to [max] with the current value filled in, the
 * warn zone from [warnValue] and the redline zone from [redlineValue] marked on the track, and the
 * value, unit and [label] written in the middle. The same text is the view's content description.
 */
class GaugeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    var label: String = ""
        set(value) { field = value; refresh() }

    /** Start of the red zone; null draws none. */
    var redlineValue: Double? = null
        set(value) { field = value; refresh() }

    /** Start of the warning zone (up to the redline or the end); null draws none. */
    var warnValue: Double? = null
        set(value) { field = value; refresh() }

    /**
     * Range and formatting state, changed only through setValueDirect, so a value always arrives
     * together with its range.
     */
    private var value = 0.0
    private var min = 0.0
    private var max = 100.0
    private var unitSymbol = ""
    private var decimals = 0

    /**
     * Sizes are in dp scaled by the screen density; the arc stroke is 8 dp thick.
     */
    private val density = resources.displayMetrics.density
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8 * density
        strokeCap = Paint.Cap.BUTT
    }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.cs_text_primary)
        textAlign = Paint.Align.CENTER
        textSize = 22 * density
        isFakeBoldText = true
    }
    private val smallPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.cs_text_secondary)
        textAlign = Paint.Align.CENTER
        textSize = 12 * density
    }
    private val arcBounds = RectF()

    /** Sets the value together with its range and unit, as shown for a PID before any reading. */
    fun setValueDirect(value: Double, min: Double, max: Double, unitSymbol: String, decimals: Int) {
        this.value = value
        this.min = min
        this.max = max
        this.unitSymbol = unitSymbol
        this.decimals = decimals
        refresh()
    }

    fun setReading(reading: PidReading) {
        setValueDirect(reading.value, reading.minValue, reading.maxValue, reading.unit.symbol, reading.decimals)
    }

    /** The value as the gauge prints it: truncated with no decimals, like [PidReading.formatted]. */
    private fun valueText(): String =
        if (decimals == 0) value.toLong().toString() else "%.${decimals}f".format(value)

    /**
     * Runs after every change. Empty parts are dropped from the description, so label RPM, value
     * 2500.4, no decimals and unit rpm read "RPM 2500 rpm".
     */
    private fun refresh() {
        contentDescription = listOf(label, valueText(), unitSymbol).filter { it.isNotEmpty() }.joinToString(" ")
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Square: as tall as it is wide.
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Height follows width unless the parent's height limit is tighter; onDraw then uses the
        // smaller side and centres the dial.
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        if (size <= 0f) return
        // Insetting the arc by the stroke width keeps the whole stroke inside the square.
        val inset = arcPaint.strokeWidth
        val left = (width - size) / 2f
        val top = (height - size) / 2f
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset)

        // Order matters: the track first, then the warn and redline zones over it, then the value
        // fill at half width on top, so the zones stay visible beside it.
        drawZone(canvas, min, max, R.color.cs_gauge_track)
        // Without a redline the warn zone runs to max; with one it stops where the redline zone
        // starts.
        warnValue?.let { drawZone(canvas, it, redlineValue ?: max, R.color.cs_gauge_warn) }
        redlineValue?.let { drawZone(canvas, it, max, R.color.cs_gauge_redline) }
        drawZone(canvas, min, value, R.color.cs_gauge_needle, widthFactor = 0.5f)

        val cx = width / 2f
        val cy = height / 2f
        canvas.drawText(valueText(), cx, cy + valuePaint.textSize / 3f, valuePaint)
        canvas.drawText(unitSymbol, cx, cy + valuePaint.textSize / 3f + smallPaint.textSize * 1.4f, smallPaint)
        canvas.drawText(label, cx, arcBounds.bottom - smallPaint.textSize * 0.2f, smallPaint)
    }

    /** Draws the part of the arc between two values, clamped to the gauge's range. */
    private fun drawZone(canvas: Canvas, from: Double, to: Double, colorRes: Int, widthFactor: Float = 1f) {
        // A zero or inverted range draws nothing instead of dividing by zero.
        val span = (max - min).takeIf { it > 0 } ?: return
        // Values become fractions of the range. With min 0, max 8000 and value 2000, the fill
        // spans 0 to 0.25, which is 67.5° from 135°.
        val start = ((from.coerceIn(min, max) - min) / span).toFloat()
        val end = ((to.coerceIn(min, max) - min) / span).toFloat()
        // Also skips zones clamped to nothing, such as a redline above max or a value at min.
        if (end <= start) return
        arcPaint.color = ContextCompat.getColor(context, colorRes)
        val width = arcPaint.strokeWidth
        // The stroke is narrowed only for this arc and restored afterwards, so the next zone draws
        // at full width.
        arcPaint.strokeWidth = width * widthFactor
        canvas.drawArc(arcBounds, START_ANGLE + start * SWEEP, (end - start) * SWEEP, false, arcPaint)
        arcPaint.strokeWidth = width
    }

    private companion object {
        /**
         * Canvas angles start at 3 o'clock and grow clockwise. The arc therefore starts lower left
         * and, after 270°, ends lower right, leaving a gap at the bottom where the label is
         * written.
         */
        const val START_ANGLE = 135f
        const val SWEEP = 270f
    }
}
