/*
 * Pairs a file with its size text, its path and whether it is a directory.
 */
package apps.corbelbiz.traceipm_v2_android.models

import java.io.File

data class FilesModel(var file: File? = null, var size: String? = null, var path: String? = null, var isDirectory:Boolean = false)
