/*
 * Serializable patch record naming a table, a data string, a count, the last patch id, a type and
 * a flag, plus array and list holders that start empty.
 */
package apps.corbelbiz.traceipm_v2_android.models

import java.io.Serializable

class ReversePatchMaster : Serializable {
    var patchMasterId: Int = 0
    var patchMasterTable: String? = null
    var patchMasterDataArray: String? = null
    var patchMasterCount: Int = 0
    var patchMasterLastPatchId: Int = 0
    var type: Int = 0
    var flag: Int = 0
    var data : Array<String> = emptyArray()
    var list : ArrayList<Int> = arrayListOf()
}
