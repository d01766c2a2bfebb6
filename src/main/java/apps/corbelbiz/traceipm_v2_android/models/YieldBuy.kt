/*
 * Serializable pair of doubles, obtainable and bought, each starting at zero.
 */
package apps.corbelbiz.traceipm_v2_android.models

import java.io.Serializable

class YieldBuy : Serializable {
    var obtainable = 0.0
    var bought = 0.0

}
