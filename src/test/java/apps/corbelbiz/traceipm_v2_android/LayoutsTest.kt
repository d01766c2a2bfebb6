/*
 * Inflates every file under src/main/res/layout and asserts that none fails. A layout goes through
 * its generated binding's static inflate when that class exists, and through LayoutInflater by
 * resource id otherwise. Each failure becomes a "name: cause" string, and comparing with an empty
 * list prints them all at once.
 */
package apps.corbelbiz.traceipm_v2_android

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Every screen's layout inflates through its binding (which checks each bound view's id and type). */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    @Test fun everyBindingInflatesItsLayout() {
        val failed = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.mapNotNull { name ->
            // a fresh activity each: a layout's <fragment> ids may stand once in an activity
            val activity = Robolectric.buildActivity(Splash::class.java).create().get()
            val parent = FrameLayout(activity)
            // Snake case becomes the binding class name, for example item_plot_row gives
            // ItemPlotRowBinding.
            val binding = name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
            val inflate = try {
                Class.forName("apps.corbelbiz.traceipm_v2_android.databinding.$binding")
                    .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            } catch (e: ReflectiveOperationException) { null }
            // A reflective invoke wraps the layout's exception, so the catch reports its cause
            // when there is one.
            try {
                if (inflate != null) inflate.invoke(null, LayoutInflater.from(activity), parent, false)
                else LayoutInflater.from(activity).inflate(activity.resources.getIdentifier(name, "layout", activity.packageName), parent, false)
                null
            } catch (e: Exception) { "$name: ${e.cause ?: e}" }
        }
        assertEquals(emptyList<String>(), failed)
    }
}
