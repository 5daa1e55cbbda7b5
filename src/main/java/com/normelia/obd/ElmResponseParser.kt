package com.normelia.obd

/**
 * Parses raw ELM327 response strings into structured data.
 *
 * Handles the details of the ELM327 protocol:
 * - Echo cancellation (echos the command back)
 * - "SEARCHING..." detection
 * - Multi-line responses
 * - Error responses like "NO DATA", "UNABLE TO CONNECT"
 * - Hex-to-byte conversion
 */
object ElmResponseParser {

    // Known ELM327 special responses
    enum class SpecialResponse {
        SEARCHING,
        NO_DATA,
        UNABLE_TO_CONNECT,
        SYNTAX_ERROR,
        STOPPED,
        BUS_ERROR,
        OK,
        NONE   // normal data response
    }

    private val NOISE_TOKENS = listOf(
        "SEARCHING...",
        "BUS INIT: OK",
        "BUS INIT: ...OK",
        "\r",
        "\n"
    )

    /**
     * Clean raw ELM327 response: strip noise, echo, and whitespace.
     * Returns a list of clean, upper-cased lines (some responses span multiple lines).
     */
    fun cleanLines(raw: String, sentCommand: String? = null): List<String> {
        var text = raw

        // Strip known noise tokens
        for (noise in NOISE_TOKENS) {
            // "SEARCHING..." is deleted outright so data on the same line stays intact. Other
            // tokens become line breaks, which also turns CR into a line split.
            text = text.replace(noise, if (noise == "SEARCHING...") "" else "\n")
        }

        // Strip ">" prompts
        text = text.replace(">", "")

        // Split into lines, keep any line that has content
        val lines = text.split("\n", "\r")
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        // Cancel echo if the sent command appears as a line
        return lines.map { line ->
            val upper = line.uppercase()
            // The echo is matched whole-line and case-insensitively. Any line exactly equal to the
            // command is removed.
            if (sentCommand != null && upper == sentCommand.uppercase()) "" else upper
        }.filter { it.isNotEmpty() }
    }

    /**
     * Detect what special response the ELM just gave us.
     */
    fun classify(line: String): SpecialResponse {
        val upper = line.uppercase().trim()
        // Branch order decides ties: a line containing both "SEARCHING" and "NO DATA" is
        // SEARCHING.
        return when {
            upper.contains("SEARCHING") -> SpecialResponse.SEARCHING
            upper.contains("NO DATA") -> SpecialResponse.NO_DATA
            upper.contains("UNABLE TO CONNECT") -> SpecialResponse.UNABLE_TO_CONNECT
            // "?" and "OK" must match exactly, so a line that only contains them stays NONE.
            upper == "?" -> SpecialResponse.SYNTAX_ERROR
            upper.contains("STOPPED") -> SpecialResponse.STOPPED
            upper.contains("BUS ERROR") || upper.contains("CAN ERROR") -> SpecialResponse.BUS_ERROR
            upper == "OK" -> SpecialResponse.OK
            else -> SpecialResponse.NONE
        }
    }

    /**
     * True if any line is an error response (NO DATA, UNABLE TO CONNECT, "?" or a bus error).
     */
    fun hasError(lines: List<String>): Boolean = lines.any { line ->
        when (classify(line)) {
            // SEARCHING, STOPPED and OK are not counted as errors.
            SpecialResponse.NO_DATA,
            SpecialResponse.UNABLE_TO_CONNECT,
            SpecialResponse.SYNTAX_ERROR,
            SpecialResponse.BUS_ERROR -> true
            else -> false
        }
    }

    /**
     * Normalize a hex line by removing all non-hex characters.
     */
    fun compactHex(line: String): String =
        line.replace(Regex("[^0-9A-Fa-f]"), "")

    /**
     * Parse a standard OBD-II response line.
     * Format: [mode] [PID] [data bytes...]
     * Example: "41 0C 1A F8" → mode=0x41, pid=0x0C, data=[0x1A, 0xF8]
     *
     * Handles the case where some clones omit spaces in responses.
     */
    fun parseModeResponse(line: String): ParsedFrame? {
        val hex = compactHex(line)
        // Fewer than 4 hex chars cannot hold both mode and PID.
        if (hex.length < 4) return null

        // An odd count of hex chars, as in "41 0C 1A F", yields null.
        val bytes = hexToBytes(hex) ?: return null
        if (bytes.size < 2) return null

        return ParsedFrame(
            responseMode = bytes[0],
            pid = bytes[1],
            dataBytes = bytes.drop(2)
        )
    }

    /**
     * Parse a single byte list from compact hex.
     * Returns null for an odd length or invalid hex.
     */
    fun hexToBytes(hex: String): List<Int>? {
        if (hex.length % 2 != 0) return null
        return try {
            hex.chunked(2).map { it.toInt(16) }
        } catch (e: NumberFormatException) {
            null
        }
    }

    /**
     * Merge multiple lines from the same response (multi-frame data).
     * Frames whose mode/PID differ from the first frame are skipped.
     * Returns the first frame with the merged data bytes, or null if no line parses.
     */
    fun mergeMultilineData(lines: List<String>): ParsedFrame? {
        // Lines that fail to parse are skipped silently.
        val frames = lines.mapNotNull { parseModeResponse(it) }
        if (frames.isEmpty()) return null

        // Example: "41 0C 1A" and "41 0C F8" merge into data [0x1A, 0xF8]. A line "41 0D 20" is
        // skipped because its PID differs.
        val first = frames[0]

        // Concatenate data bytes of all frames for the same mode/PID
        return first.copy(
            dataBytes = frames
                .filter { it.responseMode == first.responseMode && it.pid == first.pid }
                .flatMap { it.dataBytes }
        )
    }

    data class ParsedFrame(
        val responseMode: Int,
        val pid: Int,
        val dataBytes: List<Int>
    )
}
