package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** What the tests of the work on a farmer's plot share: reaching the farmer, finding and tapping views, the local rows. */
abstract class PlotWork {
    // Spinners report a selection on layout, as on a device (Robolectric otherwise calls the listener inside setSelection).
    @Before fun start() { System.setProperty("robolectric.useRealSpinnerSelection", "true"); Host.startServer() }
    @After fun stop() { Host.stopServer(); System.clearProperty("robolectric.useRealSpinnerSelection") }

    protected fun idle() { Host.waitFor(200) { false } }
    protected fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.isShown) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }
    protected fun find(v: View, text: String): View? {
        if (v is TextView && v.isShown && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }
    /** Taps the nearest clickable view around the text, as a finger on that row would. */
    protected fun tap(root: View, text: String) {
        var v: View? = find(root, text) ?: error("no '$text' in ${texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick(); idle()
    }
    protected fun root(a: Activity) = a.window.decorView
    protected fun <T : Activity> started(from: Activity, cls: Class<T>): T = Host.next(from, cls).also { idle() }
    protected fun pickDate(button: View, y: Int, m: Int, d: Int) {
        button.performClick()
        val dlg = ShadowDialog.getLatestDialog() as DatePickerDialog
        dlg.updateDate(y, m, d); dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
    }
    protected fun confirm() { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle() }
    protected fun q(sql: String, vararg args: String): List<List<String?>> =
        DatabaseHelper(Host.app).database!!.rawQuery(sql, args).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList()
        }

    /** Home, then the farmer row the list taps (FarmersListActivity sets these globals and starts details with _id). */
    protected lateinit var details: ActivityController<FarmerDetailsActivity>
    protected fun farmer(id: Int, user: String = "asha@demo.test", pass: String = "asha123", code: String = "DEMO"): FarmerDetailsActivity {
        Host.loginToHome(user, pass, code)
        GlobalStuffs.plot_Id = ""
        GlobalStuffs.farmer_Id = id
        details = Robolectric.buildActivity(FarmerDetailsActivity::class.java,
            Intent(Host.app, FarmerDetailsActivity::class.java).putExtra("_id", id)).setup()
        return details.get().also { idle() }
    }
    /** Back on the farmer's screen after another screen closed. */
    protected fun back(): FarmerDetailsActivity { details.pause().resume(); idle(); return details.get() }
    protected fun pending(fd: Activity) = fd.findViewById<RecyclerView>(R.id.lvPendingActivity)
    protected fun completed(fd: Activity) = fd.findViewById<RecyclerView>(R.id.lvCompletdActivity)
    /** The row of one stage in a stage list. */
    protected fun stage(list: RecyclerView, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { find(it, name) != null }
    /** A list scrolled down to the row with that text. */
    protected fun scrolled(list: RecyclerView, text: String): View {
        for (i in 0 until list.adapter!!.itemCount) { if (find(list, text) != null) break; list.scrollToPosition(i); idle() }
        return list
    }
    /** The functionality tab, scrolled down to the row with that name. */
    protected fun functions(fd: Activity, name: String): View {
        fd.findViewById<ViewPager>(R.id.viewpager).currentItem = 1; idle()
        return scrolled(fd.findViewById(R.id.lvList), name)
    }
}
