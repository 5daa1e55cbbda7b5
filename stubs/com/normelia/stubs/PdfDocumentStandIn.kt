/*
 * STAND-IN for Android's PDF renderer: Robolectric has no native PdfDocument (its document reports
 * itself closed before the first page). This Robolectric shadow, registered in
 * robolectric.properties, lets the app's report code run: each page's canvas records the text
 * drawn on it, and writeTo writes a plain PDF 1.4 file with those lines in Helvetica at the same
 * positions. Other drawing is not rendered.
 */
package com.normelia.stubs

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfDocument::class)
class PdfDocumentStandIn {

    private class TextRun(val x: Float, val y: Float, val size: Float, val text: String)

    private class RecordingCanvas : Canvas() {
        val runs = mutableListOf<TextRun>()
        /**
         * Only this String overload is recorded; text drawn through the other drawText overloads,
         * and all shapes or bitmaps, leave no trace in the PDF.
         */
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            runs.add(TextRun(x, y, paint.textSize, text))
        }
    }

    private class RecordedPage(val width: Int, val height: Int, val runs: List<TextRun>)

    private val pages = mutableListOf<RecordedPage>()
    private val open = mutableMapOf<PdfDocument.Page, RecordingCanvas>()

    /**
     * Several pages can be open at once here; Android's startPage throws IllegalStateException
     * while another page is unfinished.
     */
    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        val canvas = RecordingCanvas()
        val page = ReflectionHelpers.callConstructor(
            PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, canvas),
            ClassParameter.from(PdfDocument.PageInfo::class.java, pageInfo),
        )
        open[page] = canvas
        return page
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        val canvas = open.remove(page) ?: throw IllegalStateException("invalid page")
        pages.add(RecordedPage(page.info.pageWidth, page.info.pageHeight, canvas.runs))
    }

    /**
     * Does nothing; on Android, close releases the document and later startPage or writeTo calls
     * throw IllegalStateException.
     */
    @Implementation
    fun close() = Unit

    /** Objects: 1 catalog, 2 page tree, 3 font, then a page and its content stream per page. */
    @Implementation
    fun writeTo(out: OutputStream) {
        // Pages still open are left out silently, whereas Android's writeTo throws
        // IllegalStateException while a page is unfinished.
        val pdf = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun obj(body: ByteArray) {
            offsets.add(pdf.size())
            pdf.write("${offsets.size} 0 obj\n".toByteArray(Charsets.US_ASCII))
            pdf.write(body)
            pdf.write("\nendobj\n".toByteArray(Charsets.US_ASCII))
        }
        pdf.write("%PDF-1.4\n".toByteArray(Charsets.US_ASCII))
        val kids = pages.indices.joinToString(" ") { "${4 + it * 2} 0 R" }
        obj("<< /Type /Catalog /Pages 2 0 R >>".toByteArray())
        obj("<< /Type /Pages /Kids [$kids] /Count ${pages.size} >>".toByteArray())
        obj("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>".toByteArray())
        pages.forEachIndexed { i, page ->
            obj(("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ${page.width} ${page.height}] " +
                "/Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + i * 2} 0 R >>").toByteArray())
            val content = ByteArrayOutputStream()
            for (run in page.runs) {
                // PDF's origin is the bottom left; the canvas's is the top left.
                content.write("BT /F1 ${run.size} Tf ${run.x} ${page.height - run.y} Td (".toByteArray())
                content.write(run.text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").toByteArray(WIN_ANSI))
                content.write(") Tj ET\n".toByteArray())
            }
            obj("<< /Length ${content.size()} >>\nstream\n".toByteArray() + content.toByteArray() + "\nendstream".toByteArray())
        }
        val xref = pdf.size()
        pdf.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { pdf.write("%010d 00000 n \n".format(it).toByteArray()) }
        pdf.write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        out.write(pdf.toByteArray())
    }

    private companion object {
        val WIN_ANSI = charset("windows-1252")
    }
}
