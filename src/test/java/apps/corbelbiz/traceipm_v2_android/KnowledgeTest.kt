/*
 * Opens the knowledge screens from Home tiles after a real login and checks what they show from
 * the downloaded rows. Those screens are pests and diseases, approved and banned pesticides, the
 * MRL table, the package-of-practice calendar and its PDF. tile() taps a tile and builds the
 * activity it asked for, and Host.next does the same for details screens. rowTexts lays a
 * RecyclerView out so every row has a view before its texts are read. The PDF tests first wait for
 * the first download's picture work to end, then delete the local PDF, so the screen must fetch it
 * again.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.fragments.DiseasesListFragment
import apps.corbelbiz.traceipm_v2_android.lib.slider.BannerLayout
import apps.corbelbiz.traceipm_v2_android.lib.slider.MzBannerAdapter
import com.github.barteksc.pdfviewer.PDFView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Pests and diseases, pesticides, MRL, package of practice and its document, from the Home tiles. */
@RunWith(RobolectricTestRunner::class)
class KnowledgeTest {
    // An activity on a device has a display (the POP list reads its metrics): Robolectric gives it one on request.
    @Before fun start() { Host.startServer(); System.setProperty("robolectric.createActivityContexts", "true") }
    /**
     * The property is cleared so later test classes do not get activity contexts with a display.
     */
    @After fun stop() { Host.stopServer(); System.clearProperty("robolectric.createActivityContexts") }

    /** Taps the Home tile of this server id and starts the screen it asks for. */
    private fun <T : Activity> tile(home: HomeScreenActivity, servId: String, cls: Class<T>): T {
        // Host.next fails if the tile started a different activity than cls.
        Host.tapTile(home, servId)
        return Host.next(home, cls)
    }

    /** Lays the list out and taps its row at pos. */
    private fun tapRow(list: RecyclerView, pos: Int) {
        // Laying the list out first makes sure the holder at pos exists.
        Host.layOut(list)
        list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun rowTexts(list: RecyclerView, id: Int): List<String> {
        Host.layOut(list)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString() }
    }
    /**
     * The banner's first child is its RecyclerView; the adapter's filepath holds the picture names
     * shown.
     */
    private fun bannerNames(a: Activity) =
        ((a.findViewById<BannerLayout>(R.id.banner_recycler).getChildAt(0) as RecyclerView).adapter as MzBannerAdapter).filepath.toList()

    @Test fun pestDiseasesOfTheCropAndTheirDetails() {
        val home = Host.loginToHome()
        val list = tile(home, "pest_diseases", DiseaseListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(listOf("Bollworm", "Whitefly"), rowTexts(rows, R.id.txt_disease_name).sorted())
        // The row order is not fixed, so Bollworm's position is looked up by name.
        val pos = rowTexts(rows, R.id.txt_disease_name).indexOf("Bollworm")
        tapRow(rows, pos)
        val detail = Host.next(list, DiseaseDetailsActivity::class.java)
        assertEquals("Bollworm", text(detail, R.id.tvtitle))
        assertEquals("Holes in bolls, larvae inside.", text(detail, R.id.tvsymptoms))
        assertEquals("Remove damaged bolls.", text(detail, R.id.tvMana))
        assertEquals("Spray emamectin benzoate.", text(detail, R.id.tvChe))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.llMana).visibility)
        assertEquals(listOf("bollworm.png"), bannerNames(detail))

        // the same list as a fragment, in a screen that hosts it
        val frag = DiseasesListFragment()
        // commitNow attaches the fragment at once into the list activity's content view, so its
        // view can be read on the next line.
        list.supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
        assertEquals(listOf("Bollworm", "Whitefly"), rowTexts(frag.requireView().findViewById(R.id.recycler), R.id.txt_disease_name).sorted())
    }

    @Test fun approvedAndBannedPesticidesWithFiltersAndDetails() {
        val home = Host.loginToHome()
        val approved = tile(home, "pesticides_approved", PesticideListActivity::class.java)
        // Runs posted main-thread work so the list holds its rows before they are read.
        ShadowLooper.idleMainLooper()
        val rows = approved.findViewById<RecyclerView>(R.id.recycler_list)
        assertEquals(listOf("Dithane-M", "Proclaim-E", "Tracer-S"), rowTexts(rows, R.id.tv1))
        // the category spinner: Fungicide only
        val spType = approved.findViewById<AppCompatSpinner>(R.id.spType)
        // The Fungicide entry is found by its label, not by a fixed position.
        spType.setSelection((0 until spType.count).first { spType.getItemAtPosition(it).toString() == "Fungicide" })
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Dithane-M"), rowTexts(rows, R.id.tv1))
        // Position 0 brings back the list of all three that the next tap searches.
        spType.setSelection(0); ShadowLooper.idleMainLooper()
        tapRow(rows, rowTexts(rows, R.id.tv1).indexOf("Proclaim-E"))
        val detail = Host.next(approved, PesticideDetailsActivity::class.java)
        assertEquals("Proclaim-E", text(detail, R.id.title))
        val ingredients = rowTexts(detail.findViewById(R.id.recycler_chemicals), R.id.tvchemical)
        assertEquals(listOf("Emamectin benzoate"), ingredients)
        // The one ingredient row's PHI text mentions 7 days.
        assertTrue(rowTexts(detail.findViewById(R.id.recycler_chemicals), R.id.tvphi).single().contains("7 days"))
        assertEquals(listOf("Bollworm"), rowTexts(detail.findViewById(R.id.recycler_dise), R.id.tv1))
        assertEquals(listOf("0.4 g"), rowTexts(detail.findViewById(R.id.recycler_dise), R.id.tv2))
        assertEquals(listOf("Tracer-S"), rowTexts(detail.findViewById(R.id.recycler_pesticides), R.id.tv1))
        // The countries card is hidden for an approved pesticide; the banned one below lists its
        // countries.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.cardCountries).visibility)

        // The banned tile opens the same activity class with other rows.
        val banned = tile(home, "pesticides_banned", PesticideListActivity::class.java)
        ShadowLooper.idleMainLooper()
        val bannedRows = banned.findViewById<RecyclerView>(R.id.recycler_list)
        assertEquals(listOf("Monocil-X"), rowTexts(bannedRows, R.id.tv1))
        tapRow(bannedRows, 0)
        val bannedDetail = Host.next(banned, PesticideDetailsActivity::class.java)
        assertEquals(listOf("Germany (DE)", "India (IN)"), rowTexts(bannedDetail.findViewById(R.id.recyclerCountries), R.id.tv1).sorted())
        assertEquals(listOf("Proclaim-E", "Tracer-S"), rowTexts(bannedDetail.findViewById(R.id.recycler_pesticides), R.id.tv1).sorted())
    }

    @Test fun mrlTableByCountryWithSortAndSearch() {
        val home = Host.loginToHome()
        val mrl = tile(home, "mrl_list", MrlActivity::class.java)
        val table = mrl.findViewById<TableLayout>(R.id.tableLayout)
        // A cell that is not a TextView reads as null.
        fun cells(row: Int) = (table.getChildAt(row) as TableRow).let { r -> (0 until r.childCount).map { (r.getChildAt(it) as? TextView)?.text?.toString()?.trim() } }
        // Each header cell wraps its TextView in a ViewGroup; column 0 is skipped, leaving the
        // country codes.
        assertEquals(listOf("IN", "EU"), (table.getChildAt(0) as TableRow).let { h -> (1 until h.childCount).map { ((h.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString().trim() } })
        // One header row plus two data rows.
        assertEquals(3, table.childCount)
        assertEquals(listOf("Emamectin benzoate", "0.01", "0.01"), cells(1))
        assertEquals(listOf("Spinosad", "0.5", "0.3"), cells(2))
        // tap the EU header twice: descending by the EU value
        val eu = (table.getChildAt(0) as TableRow).getChildAt(2)
        eu.performClick()
        (table.getChildAt(0) as TableRow).getChildAt(2).performClick()
        assertEquals("Spinosad", cells(1)[0])
        mrl.findViewById<TextView>(R.id.etSearch).text = "ema"
        mrl.findViewById<View>(R.id.imgsearch).performClick()
        // The search leaves the header and the one name containing ema.
        assertEquals(2, table.childCount)
        assertEquals("Emamectin benzoate", cells(1)[0])
    }

    @Test fun popCalendarByMonthAndPracticeDetails() {
        val home = Host.loginToHome()
        val pop = tile(home, "pop", POPListActivity::class.java)
        val list = pop.findViewById<ExpandableListView>(R.id.expendablelistview)
        val adapter = list.expandableListAdapter
        // Group views come straight from the adapter with no convertView, so no layout is needed.
        assertEquals(listOf("June", "July", "August", "September"),
            (0 until adapter.groupCount).map { adapter.getGroupView(it, false, null, list).findViewById<TextView>(R.id.tvhead).text.toString() })
        fun child(g: Int, c: Int) = adapter.getChildView(g, c, false, null, list)
        // Bollworm scouting runs from 15 July to 15 September: it stands under each of those months
        (1..3).forEach { assertEquals("Bollworm scouting", (child(it, 0).findViewById<TextView>(R.id.tvtitle)).text.toString()) }
        // Group 2 is August, whose first practice is at the square formation stage.
        assertEquals("Square formation", child(2, 0).findViewById<TextView>(R.id.tvcropstage).text.toString())
        child(2, 0).performClick()
        val detail = Host.next(pop, POPDetailsActivity::class.java)
        assertEquals("Bollworm scouting", text(detail, R.id.tvtitle))
        assertEquals("15 Jul - 15 Sep", text(detail, R.id.tvsubtitle))
        assertEquals("Set 5 pheromone traps per acre and check them weekly.", text(detail, R.id.tvnote))
        assertEquals(listOf("pop_trap.png"), bannerNames(detail))
    }

    /** Waits until the first download's picture work has fetched the crop's PDF and ended, then removes the PDF from the device. */
    private fun withoutLocalPdf(a: Activity): File {
        // The PDF is deleted only after every Downloading HSImages work item has finished, so no
        // running work writes it back before the screen is tested.
        val wm = androidx.work.WorkManager.getInstance(Host.app)
        val pdf = File(GlobalStuffs.getImageDirectory(a), "cotton_pop.pdf")
        assertTrue(Host.waitFor(60_000) { pdf.exists() && wm.getWorkInfosByTag("Downloading HSImages").get().all { it.state.isFinished } })
        return pdf.apply { delete() }
    }
    private val stubPdf get() = File("stubs/server/files/pop_docs/cotton_pop.pdf").readBytes()

    @Test fun popDocumentsTileFetchesThePdfAndHandsItToTheViewer() {
        val home = Host.loginToHome()
        val pdf = withoutLocalPdf(home)
        // Clearing the log makes the first PDFView entry come from this screen.
        ShadowLog.clear()
        val docs = tile(home, "pop_documents", POPDocumentsActivity::class.java)
        // The missing file is first reported with a toast, and the screen then fetches it.
        assertEquals(Host.app.getString(R.string.file_not_found), Host.lastToast())
        // The viewer opens the file it was given; only its native PDF library is missing here.
        assertTrue(Host.waitFor { ShadowLog.getLogsForTag("PDFView").any { it.msg == "load pdf error" } })
        assertTrue(stubPdf.contentEquals(pdf.readBytes()))
        // The first PDFView log entry carries the UnsatisfiedLinkError.
        assertTrue(ShadowLog.getLogsForTag("PDFView").first().throwable is UnsatisfiedLinkError)
        // After the load error the viewer is recycled.
        assertTrue(docs.findViewById<PDFView>(R.id.pdfView).isRecycled)
    }

    @Test fun popListDocumentButtonDownloadsThenOpensThePdf() {
        val home = Host.loginToHome()
        val pdf = withoutLocalPdf(home)
        val pm = shadowOf(Host.app.packageManager)
        // Registers a stand-alone activity for viewing application/pdf, so the view intent has a
        // handler.
        val viewer = ComponentName("org.example.pdf", "org.example.pdf.View")
        pm.addActivityIfNotPresent(viewer)
        pm.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("application/pdf") })
        val pop = tile(home, "pop", POPListActivity::class.java)
        // The first tap only downloads the missing PDF; the second tap below opens it.
        pop.findViewById<View>(R.id.btdoc).performClick()
        assertTrue(Host.waitFor { pdf.exists() && stubPdf.contentEquals(pdf.readBytes()) })
        pop.findViewById<View>(R.id.btdoc).performClick()
        val open = shadowOf(pop).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)
        // The file is handed over as a content URI of the app's FileProvider authority.
        assertEquals("com.traceipm.agtech.fileprovider", open.data!!.authority)
        assertEquals("cotton_pop.pdf", open.data!!.lastPathSegment)
    }

    @Test fun popDocumentsTileSaysSoWhenTheCropHasNoDocument() {
        val home = Host.loginToHome()
        // Emptying the local table leaves the crop with no document to show.
        DatabaseHelper(Host.app).database!!.execSQL("DELETE FROM package_of_practice_documents")
        val docs = tile(home, "pop_documents", POPDocumentsActivity::class.java)
        assertEquals(Host.app.getString(R.string.docs_not_available), Host.lastToast())
        // Nothing was loaded, so the viewer stays recycled.
        assertTrue(docs.findViewById<PDFView>(R.id.pdfView).isRecycled)
    }
}
