@file:JvmName("ScanEntityKt")

package com.normelia.data.db

/** Helper to split the CSV column back into a list. */
fun ScanEntity.storedDtcCodes(): List<String> =
    storedDtcCodesCsv.split(",").map { it.trim() }.filter { it.isNotBlank() }
