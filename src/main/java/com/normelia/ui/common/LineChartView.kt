/*
 * Draws a time series scaled to fit: the y range comes from the points' smallest and largest
 * values, and the x range from their earliest and latest times. Setting any property only stores
 * it and invalidates, so all scaling happens in onDraw on each redraw. Points may arrive in any
 * order because onDraw sorts them by time before building the path.
 */
package com.normelia.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.normelia.R

/**
 * A single-series line chart of (epoch ms, value) points: horizontal grid lines, the value range
 * at the left, [yAxisLabel] at the top and the line in [lineColor]. The x axis spans the points'
 * own time range, so a rolling window scrolls as old points are dropped.
 */
class LineChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    var lineColor: Int = ContextCompat.getColor(context, R.color.cs_chart_line_1)
        set(value) { field = value; invalidate() }

    var yAxisLabel: String = ""
        set(value) { field = value; invalidate() }

    var dataPoints: List<Pair<Long, Double>> = emptyList()
        /**
         * The JVM name keeps this setter from clashing with setDataPoints, which has the same JVM
         * signature.
         */
        @JvmName("assignDataPoints") set(value) { field = value; invalidate() }

    fun setDataPoints(points: List<Pair<Long, Double>>) {
        dataPoints = points
    }

    private val density = resources.displayMetrics.density
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.cs_chart_grid)
        strokeWidth = density
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        strokeJoin = Paint.Join.ROUND
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.cs_text_secondary)
        textSize = 11 * density
    }
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Fixed margins in dp: room at the left for the value labels and at the top for the axis
        // label.
        val left = 40 * density
        val top = 20 * density
        val right = width - 8 * density
        val bottom = height - 8 * density
        // A view too small to hold the plot area draws nothing.
        if (right <= left || bottom <= top) return

        // GRID_LINES = 4 gives five lines: top, bottom and one at each quarter between.
        for (i in 0..GRID_LINES) {
            val y = top + (bottom - top) * i / GRID_LINES
            canvas.drawLine(left, y, right, y, gridPaint)
        }
        canvas.drawText(yAxisLabel, left, top - 6 * density, textPaint)

        val points = dataPoints
        if (points.isEmpty()) return
        var minValue = points.minOf { it.second }
        var maxValue = points.maxOf { it.second }
        // A flat series is widened by one each way so the scale has height: values all 50 give a
        // 49 to 51 scale with the line in the middle.
        if (maxValue == minValue) { minValue -= 1.0; maxValue += 1.0 }
        val firstTime = points.minOf { it.first }
        // At least 1 ms, so points that share one time do not divide by zero.
        val timeSpan = (points.maxOf { it.first } - firstTime).coerceAtLeast(1L)

        canvas.drawText(formatAxis(maxValue), 2 * density, top + textPaint.textSize / 2, textPaint)
        canvas.drawText(formatAxis(minValue), 2 * density, bottom, textPaint)

        fun yOf(value: Double) = bottom - ((value - minValue) / (maxValue - minValue) * (bottom - top)).toFloat()
        linePaint.color = lineColor
        if (points.size == 1) {
            // A single point has no line to draw, so it is shown as a dot in the middle.
            linePaint.style = Paint.Style.FILL
            canvas.drawCircle((left + right) / 2, yOf(points[0].second), 3 * density, linePaint)
            linePaint.style = Paint.Style.STROKE
            return
        }
        path.reset()
        points.sortedBy { it.first }.forEachIndexed { i, (time, value) ->
            val x = left + (right - left) * (time - firstTime) / timeSpan
            if (i == 0) path.moveTo(x, yOf(value)) else path.lineTo(x, yOf(value))
        }
        canvas.drawPath(path, linePaint)
    }

    private fun formatAxis(value: Double): String =
        if (kotlin.math.abs(value) >= 100) value.toLong().toString() else "%.1f".format(value)

    private companion object {
        const val GRID_LINES = 4
    }
}
