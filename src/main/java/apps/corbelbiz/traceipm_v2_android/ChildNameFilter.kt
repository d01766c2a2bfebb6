/*
 * Accepts a path whose last slash-separated segment appears in the children array.
 */
package apps.corbelbiz.traceipm_v2_android

class ChildNameFilter(private val children: Array<String>) : (String) -> Boolean{
    override fun invoke(name: String): Boolean {
        return name.split("/")
            .lastOrNull() in children
    }
}
