/*
 * Orders home menu entries by the position of each servId in the given id list.
 */
package apps.corbelbiz.traceipm_v2_android

import apps.corbelbiz.traceipm_v2_android.models.HomeMenu

class HomeMenuComparator(private val ids: ArrayList<String>) : Comparator<HomeMenu> {
    override fun compare(o1: HomeMenu, o2: HomeMenu): Int {
        // An id not in the list gets index -1, so it sorts before every listed id.
        return o1.servId.let { ids.indexOf(it) }.compareTo(o2.servId.let { ids.indexOf(it) })
    }
}
