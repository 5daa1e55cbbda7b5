package com.normelia.obd

import com.normelia.obd.model.DtcCategory
import com.normelia.obd.model.DtcCode
import com.normelia.obd.model.DtcOrigin
import com.normelia.obd.model.DtcSeverity

/**
 * Decodes DTC (Diagnostic Trouble Code) bytes from an OBD-II response
 * into human-readable codes like "P0301" or "C0035" or "B1234" or "U0100".
 *
 * DTC format:
 * - Byte 1: bits 7-6 = category, bits 5-4 = first digit, bits 3-0 = second digit
 * - Byte 2: bits 7-0 = third and fourth digits
 *
 * Example: bytes 0x03, 0x01 → "P0301"
 *          byte 0 bits 7-6 = 00 → Powertrain
 *          byte 0 bits 5-4 = 00 → 0
 *          byte 0 bits 3-0 = 0011 → 3
 *          byte 1 = 0x01 → 01
 */
object DtcDecoder {

    /**
     * Parse a raw DTC pair (2 bytes) into a standard code string.
     */
    fun parseCode(byte1: Int, byte2: Int): String? {
        // 0000 means "empty" — used as padding
        if (byte1 == 0 && byte2 == 0) return null

        // Bits 7-6 select the letter; for example 0x03 shr 6 = 0 gives POWERTRAIN, and 0xC1 shr 6
        // = 3 gives NETWORK.
        val categoryBits = (byte1 shr 6) and 0x03
        val category = when (categoryBits) {
            0 -> DtcCategory.POWERTRAIN
            1 -> DtcCategory.CHASSIS
            2 -> DtcCategory.BODY
            3 -> DtcCategory.NETWORK
            else -> DtcCategory.NETWORK
        }

        // Only two bits are taken, so the first digit is always 0-3.
        val digit1 = (byte1 shr 4) and 0x03

        // Prefix + first digit + 3 hex digits from the low nibble of byte 1 and all of byte 2
        return String.format(
            "%c%c%03X",
            category.prefix,
            '0' + digit1,
            ((byte1 and 0x0F) shl 8) or (byte2 and 0xFF)
        )
    }

    /**
     * Parse a hex string of DTC data into a list of code strings.
     * Each DTC is 4 hex chars. Spaces are ignored.
     * Groups that are not valid hex and 0000 padding are skipped.
     */
    fun parseCodesFromHex(dataHex: String): List<String> {
        // Spaces are removed before grouping, so "03 01" and "0301" decode alike. Other whitespace
        // is stripped only at the ends.
        val hex = dataHex.replace(" ", "").trim()
        val result = mutableListOf<String>()
        var i = 0

        // A trailing group shorter than 4 chars is dropped. The index always advances by 4, so a
        // non-hex group never shifts the groups after it.
        while (i + 4 <= hex.length) {
            val byte1 = hex.substring(i, i + 2).toIntOrNull(16)
            if (byte1 != null) {
                val byte2 = hex.substring(i + 2, i + 4).toIntOrNull(16)
                if (byte2 != null) {
                    val code = parseCode(byte1, byte2)
                    if (code != null) result.add(code)
                }
            }
            i += 4
        }

        return result
    }

    /**
     * Unknown codes are kept rather than dropped. They get MEDIUM severity, a placeholder
     * description and isKnown = false.
     */
    fun decodeAll(
        rawCodes: List<String>,
        origin: DtcOrigin
    ): List<DtcCode> = rawCodes.map { code ->
        val def = DtcDescriptions.lookup(code)
        DtcCode(
            code = code,
            description = def?.description ?: "Manufacturer/Unknown code — tap for lookup",
            severity = def?.severity ?: DtcSeverity.MEDIUM,
            origin = origin,
            isKnown = def != null,
            commonCauses = def?.commonCauses
        )
    }
}
