/*
 * Describes the latest release: version code, name, download location and optional notes.
 */
package com.normelia.license.model

data class VersionResponse(
    val latestVersionCode: Int,
    val latestVersionName: String,
    val downloadUrl: String,
    val releaseNotes: String?,
)
