package com.normelia.ui.reports

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import com.normelia.obd.DiagnosticSnapshot
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Generates diagnostic reports as PDF files from a [DiagnosticSnapshot].
 *
 * Uses Android's built-in [PdfDocument] — no third-party libraries needed.
 *
 * Usage:
 * ```
 * val file = pdfReportGenerator.generate(snapshot, vehicleNickname)
 * ```
 *
 * Returns the generated [File] in the app cache directory.
 */
class PdfReportGenerator(
    private val context: Context,
) {
    // ── Paint configuration ──────────────────────────────────────────────────

    companion object {
        /**
         * 595 × 842 points is A4 at 72 points per inch.
         */
        private const val PAGE_WIDTH = 595   // A4 points at 72 DPI
        private const val PAGE_HEIGHT = 842
        private const val MARGIN_LEFT = 40f
        private const val MARGIN_RIGHT = 40f
        private const val MARGIN_TOP = 40f
        private const val MARGIN_BOTTOM = 40f
        private const val LINE_HEIGHT = 20f
        private const val USABLE_HEIGHT = PAGE_HEIGHT - MARGIN_TOP - MARGIN_BOTTOM
        /**
         * 762 points of usable height divided by 20 per line gives 38.1, which truncates to 38
         * lines per page.
         */
        private const val MAX_LINES_PER_PAGE = (USABLE_HEIGHT / LINE_HEIGHT).toInt()
    }

    private val titlePaint = Paint().apply {
        color = Color.BLACK
        textSize = 22f
        typeface = Typeface.DEFAULT_BOLD
        isAntiAlias = true
        textAlign = Paint.Align.LEFT
    }

    private val headingPaint = Paint().apply {
        color = Color.BLACK
        textSize = 16f
        typeface = Typeface.DEFAULT_BOLD
        isAntiAlias = true
        textAlign = Paint.Align.LEFT
    }

    private val bodyPaint = Paint().apply {
        color = Color.BLACK
        textSize = 12f
        typeface = Typeface.DEFAULT
        isAntiAlias = true
        textAlign = Paint.Align.LEFT
    }

    // ── Public API ───────────────────────────────────────────────────────────

    /**
     * Generates a one-page (or multi-page) PDF report from [snapshot].
     *
     * @param snapshot The diagnostic data to render.
     * @param vehicleNickname Optional user-assigned nickname for the vehicle.
     *   The VIN is taken from [DiagnosticSnapshot.vehicleInfo], or "N/A" if missing.
     * @return The written [File] in the app's cache directory.
     */
    fun generate(
        snapshot: DiagnosticSnapshot,
        vehicleNickname: String?,
    ): File {
        val document = PdfDocument()
        var cursor = startNewPage(document, pageNumber = 1)

        // ── Header ───────────────────────────────────────────────────────────
        cursor = drawLine(document, cursor, "NormeLia Diagnostic Report", titlePaint)
        cursor = drawLine(document, cursor, "", bodyPaint)  // spacer

        val nickname = vehicleNickname ?: "Unknown Vehicle"
        val vin = snapshot.vehicleInfo?.vin ?: "N/A"
        cursor = drawLine(document, cursor, "$nickname — VIN: $vin", bodyPaint)

        // Month names and the hour format follow the device's default locale.
        val date = SimpleDateFormat("MMM d, yyyy h:mm a", Locale.getDefault())
            .format(Date(snapshot.timestamp))
        cursor = drawLine(document, cursor, "Scan date: $date", bodyPaint)

        // A missing readiness block is reported as Unknown instead of ON or OFF.
        val milStatus = when (snapshot.readiness?.milOn) {
            true -> "Check Engine Light: ON"
            false -> "Check Engine Light: OFF"
            null -> "Check Engine Light: Unknown"
        }
        cursor = drawLine(document, cursor, milStatus, bodyPaint)
        cursor = drawLine(document, cursor, "Stored DTCs: ${snapshot.storedDtcs.size}", bodyPaint)
        cursor = drawLine(document, cursor, "", bodyPaint)  // spacer

        // ── DTC list ─────────────────────────────────────────────────────────
        for (dtc in snapshot.storedDtcs) {
            cursor = drawLine(
                document, cursor,
                "${dtc.code} — ${dtc.description}",
                bodyPaint,
            )
        }
        cursor = drawLine(document, cursor, "", bodyPaint)  // spacer

        // ── Live PID readings ────────────────────────────────────────────────
        cursor = drawLine(document, cursor, "Live PID Readings", headingPaint)
        for (reading in snapshot.readings) {
            cursor = drawLine(
                document, cursor,
                "${reading.name}: ${reading.formatted()}",
                bodyPaint,
            )
        }

        // Only the last page is still open here. Every earlier page was finished in drawLine, and
        // all pages must be finished before writeTo.
        document.finishPage(cursor.page)

        // ── Write to file ─────────────────────────────────────────────────────
        val outputDir = File(context.cacheDir, "reports").apply { mkdirs() }
        // The millisecond timestamp keeps each report's file name distinct from earlier ones in
        // the same directory.
        val outputFile = File(outputDir, "scan_report_${System.currentTimeMillis()}.pdf")

        FileOutputStream(outputFile).use { out ->
            document.writeTo(out)
        }
        document.close()

        return outputFile
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private fun startNewPage(document: PdfDocument, pageNumber: Int): Cursor {
        val pageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create()
        val page = document.startPage(pageInfo)
        // The fresh cursor starts again at the top margin with linesOnPage at its default of zero.
        // y is the text baseline passed to drawText.
        return Cursor(page = page, canvas = page.canvas, y = MARGIN_TOP, pageNumber = pageNumber)
    }

    private fun drawLine(document: PdfDocument, cursor: Cursor, text: String, paint: Paint): Cursor {
        // The same cursor object is updated and returned, unless a page break replaced it with a
        // new one.
        var c = cursor
        // If we're at the bottom of the page, finish it and start a new one
        if (c.linesOnPage >= MAX_LINES_PER_PAGE) {
            // PdfDocument allows only one open page at a time, so the current page must be
            // finished before the next one is started.
            document.finishPage(c.page)
            c = startNewPage(document, c.pageNumber + 1)
        }
        if (text.isNotEmpty()) {
            c.canvas.drawText(text, MARGIN_LEFT, c.y, paint)
        }
        c.y += LINE_HEIGHT
        c.linesOnPage++
        return c
    }

    /** Mutable cursor passed through drawing helpers. */
    private class Cursor(
        var page: PdfDocument.Page,
        var canvas: Canvas,
        var y: Float,
        var pageNumber: Int,
        var linesOnPage: Int = 0,
    )
}
