/*
 * Pairs a column string with a type defaulting to "image".
 */
package apps.corbelbiz.traceipm_v2_android

data class PF(val col: String, val type: String? = "image")
