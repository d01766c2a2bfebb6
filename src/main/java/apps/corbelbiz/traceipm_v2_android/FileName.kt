/*
 * Eight constants, listed in this order, with lowercase names as written.
 */
package apps.corbelbiz.traceipm_v2_android

enum class FileName {
    farmer,
    dynamic,
    chemical,
    fertilizer,
    irrigation,
    croploss,
    cropdelay,
    form,
}
