/*
 * Tests the farmers list (search, village filter, sort, paging), its chooser modes for the buy,
 * contract and add tiles, code scanning, the details screen and farmer photos. Each test logs in
 * fresh against Host's server. The companion holds the helpers FarmerAddTest imports as well:
 * idling the main looper, walking view trees, reading SQL results, reading list rows, and
 * takePhoto. takePhoto plays both PhotoTakeActivity and the outside camera, gallery or documents
 * app, and hands the answer back to the caller. Picker serves picked files as content URIs.
 * FdImageDecoder makes decoding a picked file fail on bytes that are not an image, as on a device.
 */
package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import apps.corbelbiz.traceipm_v2_android.fragments.FunctionalitiesFragment
import apps.corbelbiz.traceipm_v2_android.lib.MultiSpinner
import apps.corbelbiz.traceipm_v2_android.lib.ZoomImageView
import com.google.zxing.client.android.Intents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowImageDecoder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class FarmersTest {
    /**
     * Replaced in start before every test; openList taps tiles on it.
     */
    private lateinit var home: HomeScreenActivity

    /**
     * Same setup as FarmerAddTest: the spinner property first, then server, login and the Picker
     * provider.
     */
    @Before fun start() {
        // spinners tell their listener of a new selection at the next layout, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        Host.startServer()
        home = Host.loginToHome()
        Robolectric.setupContentProvider(Picker::class.java, Picker.AUTHORITY)
    }

    /**
     * Undoes start: stops the server and clears the JVM-wide spinner property.
     */
    @After fun stop() {
        Host.stopServer()
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    // ------------------------------------------------------------------ list, search, filter, sort

    @Test fun farmersTileListsMappedFarmersWithTotalsSearchAndFilter() {
        val list = openList("farmers")
        assertEquals(listOf("Anil Kumar", "Beena Joseph"), names(list))
        assertEquals("2 Farmers", list.findViewById<TextView>(R.id.tvNoFarmers).text.toString())
        assertEquals("4.00 Acre", list.findViewById<TextView>(R.id.tvTotalHect).text.toString())

        list.findViewById<AppCompatEditText>(R.id.etSearch).setText("bee")
        list.findViewById<View>(R.id.imgsearch).performClick()
        assertEquals(listOf("Beena Joseph"), names(list))
        list.findViewById<AppCompatEditText>(R.id.etSearch).setText("")
        // An editor action with code 0 on the emptied field restores the full list without the
        // search icon.
        list.findViewById<AppCompatEditText>(R.id.etSearch).onEditorAction(0)
        assertEquals(2, names(list).size)

        // the farmer_filter setting gives one village filter; picking Kalamassery keeps Beena only
        val village = all(list.findViewById(R.id.gridLayout)).filterIsInstance<MultiSpinner>().single()
        village.performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Position 1 is the second village, the one that leaves only farmer F002; itemsSelected
        // then holds index 1.
        dialog.listView.performItemClick(null, 1, 1)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf(1), village.itemsSelected)
        assertEquals(listOf("Beena Joseph"), names(list))
    }

    /**
     * 16 inserted plus 2 seeded gives 18 farmers, and 15 load first. Names run against codes: i =
     * 1 gives code X01 with name Aa16, and i = 16 gives X16 with Aa01. Sorting by name therefore
     * puts Aa01 first and Aa15 fifteenth, and page 2 brings Aa16 and the two seeded farmers.
     */
    @Test fun sortMenuAndPagingLoadTheNextFifteen() {
        // 16 more farmers of Asha, as a download would store them: codes X01.. with names in the other order
        val db = DatabaseHelper(Host.app).database!!
        for (i in 1..16) {
            // Values are bound as arguments; "%02d" pads to two digits, e.g. 7 becomes "07".
            db.execSQL("INSERT INTO farmer (farmer_id, farmer_code, farmer_first_name, farmer_last_name) VALUES (?,?,?,?)",
                arrayOf<Any>(100 + i, "X%02d".format(i), "Aa%02d".format(17 - i), "Test"))
            db.execSQL("INSERT INTO user_farmer_mapping (user_farmer_mapping_user_id, user_farmer_mapping_farmer_id, user_farmer_mapping_season_id) VALUES (1,?,1)",
                arrayOf<Any>(100 + i))
        }
        db.close()
        val list = openList("farmers")
        assertEquals("18 Farmers", list.findViewById<TextView>(R.id.tvNoFarmers).text.toString())
        assertEquals(15, names(list).size)
        assertEquals("Anil Kumar", names(list).first())

        // sort menu from farmer_list_sorting: Code, Name
        list.findViewById<View>(R.id.btSort).performClick()
        val menu = shadowOf(Host.app).latestPopupWindow.contentView as ListView
        // performItemClick needs a row view, so one is built from the adapter for position 1, the
        // Name entry.
        menu.performItemClick(menu.adapter.getView(1, null, menu), 1, 1)
        idle()
        assertEquals("Aa01 Test", names(list).first())
        assertEquals("Aa15 Test", names(list).last())

        // scrolling to the last loaded row fetches page 2
        val rv = list.findViewById<RecyclerView>(R.id.recyclerList)
        // Index 14 is the last row of the first page of 15; reaching it triggers the next page
        // load.
        rv.scrollToPosition(14)
        idle()
        assertEquals(listOf("Aa16 Test", "Anil Kumar", "Beena Joseph"), names(list).drop(15))
    }

    // ------------------------------------------------------------------ the list as a chooser

    @Test fun buyContractAndAddTilesOpenTheListAsAChooser() {
        var list = openList("buy")
        assertEquals(View.GONE, list.findViewById<View>(R.id.fabScan).visibility)
        assertEquals(View.GONE, list.findViewById<View>(R.id.fabAdd).visibility)
        tapRow(list, 0)
        // nextStartedActivity removes the intent it returns, so later reads see only newer starts.
        var next = shadowOf(list).nextStartedActivity
        assertEquals(BuyingActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("id", 0))

        list = openList("contract")
        assertEquals(listOf("Chandran Nair"), names(list))
        assertEquals("1 Farmers", list.findViewById<TextView>(R.id.tvNoFarmers).text.toString())
        assertEquals("3.00 Acre", list.findViewById<TextView>(R.id.tvTotalHect).text.toString())
        tapRow(list, 0)
        next = shadowOf(list).nextStartedActivity
        assertEquals(ContractFarmerDetailActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("id", 0))
        // the row menu dials the farmer's number
        row(list, 0).findViewById<View>(R.id.ivMenu).performClick()
        shadowOf(Host.app).latestPopupWindow.contentView.findViewById<View>(R.id.tvCall).performClick()
        next = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, next.action)
        assertEquals("tel:9847000003", next.dataString)

        // a blocked contract farmer is refused
        DatabaseHelper(Host.app).database!!.apply { execSQL("UPDATE contract_farmer_mappings SET contract_block=10"); close() }
        list = openList("contract")
        tapRow(list, 0)
        assertNull(shadowOf(list).nextStartedActivity)
        assertEquals(Host.app.getString(R.string.contract_farming_blocked), Host.lastToast())

        list = openList("farmer_add")
        assertEquals(Host.app.getString(R.string.add_farmers), list.findViewById<TextView>(R.id.title).text.toString())
        // every farmer on the device, also those of contracts only
        assertEquals("3 Farmers", list.findViewById<TextView>(R.id.tvNoFarmers).text.toString())
        assertEquals(listOf("Anil Kumar", "Beena Joseph", "Chandran Nair"), names(list))
        assertEquals(View.GONE, list.findViewById<View>(R.id.llArea).visibility)
        list.findViewById<View>(R.id.fabAdd).performClick()
        assertEquals(FarmerAddActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    // ------------------------------------------------------------------ scan

    @Test fun scannedCodeOpensThatFarmer() {
        val list = openList("farmers")
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.fabScan).visibility)
        list.findViewById<View>(R.id.fabScan).performClick()
        var scan = shadowOf(list).nextStartedActivityForResult
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.intent.component!!.className)
        shadowOf(list).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "F002"))
        val details = Host.next(list, FarmerDetailsActivity::class.java)
        assertEquals("Beena ( F002 )", details.findViewById<TextView>(R.id.tvfarmername).text.toString())
        assertEquals(2, GlobalStuffs.farmer_Id)

        // the user backs out of the scanner
        list.findViewById<View>(R.id.fabScan).performClick()
        scan = shadowOf(list).nextStartedActivityForResult
        shadowOf(list).receiveResult(scan.intent, Activity.RESULT_CANCELED, null)
        assertEquals(Host.app.getString(R.string.user_canceled), Host.lastToast())
        // generateSequence drains every start still queued on the list until null, then checks
        // none of them opened the details screen.
        assertTrue(generateSequence { shadowOf(list).nextStartedActivity }.none { it.component!!.className == FarmerDetailsActivity::class.java.name })

        // a code no farmer has
        list.findViewById<View>(R.id.fabScan).performClick()
        scan = shadowOf(list).nextStartedActivityForResult
        shadowOf(list).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "NOPE"))
        val none = Host.next(list, FarmerDetailsActivity::class.java)
        assertTrue(none.isFinishing)
        assertEquals(Host.app.getString(R.string.no_farmer_details_found), Host.lastToast())
    }

    // ------------------------------------------------------------------ details

    @Test fun detailsShowProfilePlotAndFunctionalitiesThatOpenPlotScreens() {
        val list = openList("farmers")
        tapRow(list, 0)
        val details = Host.next(list, FarmerDetailsActivity::class.java)
        idle()
        fun text(id: Int) = details.findViewById<TextView>(id).text.toString()
        assertEquals("Anil ( F001 )", text(R.id.tvfarmername))
        assertEquals("9847000001", text(R.id.tvCall))
        assertEquals("Kanayannur", text(R.id.tvCluster))
        assertEquals("P1 - Cotton", details.findViewById<android.widget.Spinner>(R.id.spPlots).selectedItem)
        assertEquals(": Kharif 2026", text(R.id.tvSeason))
        assertEquals("2 Acre", text(R.id.tvFarmArea))
        assertEquals("2/2.5 Acre", text(R.id.tvFarmAreaTotal))
        assertEquals("2026-06-20", text(R.id.tvDOS))
        assertEquals("16 Quintal", text(R.id.tvYield))
        assertEquals("P1001", GlobalStuffs.plot_Id)
        assertEquals("MP1001", GlobalStuffs.plot_batch_Id)

        details.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        idle()
        val fragment = details.supportFragmentManager.fragments.filterIsInstance<FunctionalitiesFragment>().single()
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.lvList)
        val adapter = rv.adapter!!
        val opened = (0 until adapter.itemCount).map { i ->
            val vh = adapter.createViewHolder(rv, 0)
            adapter.bindViewHolder(vh, i)
            vh.itemView.performClick()
            val label = vh.itemView.findViewById<TextView>(R.id.tvName).text.toString() + "=" + vh.itemView.findViewById<TextView>(R.id.tvValue).text
            // The safe calls give null for a row whose click starts nothing;
            // substringAfterLast('.') leaves the simple class name.
            label to shadowOf(details).nextStartedActivity?.component?.className?.substringAfterLast('.')
        }
        assertEquals(listOf("MapsActivity", "DOGActivity", "AlertDetailsActivity", "PerimeterMappingActivity", "VisitReportActivity",
            "PesticideReportActivity", "BuyingActivity", "FarmDynamicActivity", "FarmDynamicActivity"), opened.map { it.second })
        assertEquals("9.978, 76.301", opened[0].first.substringAfter('='))
        assertEquals("2026-06-20", opened[1].first.substringAfter('='))
        assertEquals("1", opened[4].first.substringAfter('='))
    }

    // ------------------------------------------------------------------ photo and preview

    @Test fun farmerPhotoFromCameraIsStoredAndPreviewedWithZoom() {
        val list = openList("farmers")
        tapRow(list, 0)
        val details = Host.next(list, FarmerDetailsActivity::class.java)
        idle()
        details.findViewById<View>(R.id.ivPic).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btcamera).performClick()
        val photo = takePhoto(details, 0)
        assertFalse(photo.exists())
        val name = query("SELECT picture_name FROM picture WHERE picture_table='farmer' AND picture_referance_id=1").single()
        assertTrue(name, name!!.matches(Regex("1_f_1_\\d+\\.JPEG")))
        assertTrue(File(GlobalStuffs.getImageDirectory(Host.app), name).exists())
        // the other tables' pictures with reference id 1 keep theirs
        assertEquals(listOf("banner_ipm.png", "pop_seed.png", "bollworm.png", "bollworm_scouting.png"),
            query("SELECT picture_name FROM picture WHERE picture_table!='farmer' AND picture_referance_id=1 ORDER BY id"))

        // preview from the photo popup, with zoom
        details.findViewById<View>(R.id.ivPic).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.imgcircle).performClick()
        val preview = Host.next(details, PhotoPreviewActivity::class.java)
        val zoom = preview.img!!
        assertTrue(zoom is ZoomImageView)
        assertTrue(zoom.drawable != null)
        // The first double tap zooms to scale 2; the second, started 1000 ms later so its taps are
        // separate from the first pair, returns to scale 1.
        doubleTap(zoom)
        assertEquals(2f, zoom.scale)
        doubleTap(zoom, 1000)
        assertEquals(1f, zoom.scale)
    }

    /**
     * Uses FdImageDecoder, so the non-image pick at the end fails as it would on a device.
     */
    @Config(shadows = [FdImageDecoder::class])
    @Test fun farmerPhotoFromGalleryAndCancelledCamera() {
        val list = openList("farmers")
        tapRow(list, 1)
        val details = Host.next(list, FarmerDetailsActivity::class.java)
        idle()
        details.findViewById<View>(R.id.ivPic).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btchoosePhoto).performClick()
        takePhoto(details, 1)
        val name = query("SELECT picture_name FROM picture WHERE picture_table='farmer' AND picture_referance_id=2").single()!!
        assertTrue(name, name.startsWith("2_f_"))
        assertTrue(File(GlobalStuffs.getImageDirectory(Host.app), name).exists())

        // the camera app comes back without a picture: nothing changes
        details.findViewById<View>(R.id.ivPic).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btcamera).performClick()
        idle()
        val req = shadowOf(details).nextStartedActivityForResult
        // Permission is granted before PhotoTakeActivity is built, so it goes straight to the
        // camera request instead of asking; the last test shows the asking path.
        shadowOf(Host.app).grantPermissions(Manifest.permission.CAMERA)
        val take = Robolectric.buildActivity(PhotoTakeActivity::class.java, req.intent).setup().get()
        val camera = shadowOf(take).nextStartedActivityForResult
        shadowOf(take).receiveResult(camera.intent, Activity.RESULT_CANCELED, null)
        assertTrue(take.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(take).resultCode)
        // PhotoTakeActivity's cancelled result is passed back unchanged; the farmer's picture row
        // must stay as it was.
        shadowOf(details).receiveResult(req.intent, shadowOf(take).resultCode, shadowOf(take).resultIntent)
        assertEquals(listOf(name), query("SELECT picture_name FROM picture WHERE picture_table='farmer' AND picture_referance_id=2"))

        // a gallery item that is no picture: the pick fails, nothing changes
        details.findViewById<View>(R.id.ivPic).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btchoosePhoto).performClick()
        idle()
        val pick = Robolectric.buildActivity(PhotoTakeActivity::class.java, shadowOf(details).nextStartedActivityForResult.intent).setup().get()
        // A text file under a .jpg name: Picker reports image/jpeg from the extension, but
        // FdImageDecoder throws because ImageIO cannot read it, so PhotoTakeActivity answers
        // RESULT_CANCELED.
        File(Picker.dir, "notes.jpg").apply { parentFile!!.mkdirs(); writeText("shopping list") }
        shadowOf(pick).receiveResult(shadowOf(pick).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://${Picker.AUTHORITY}/notes.jpg")))
        assertTrue(pick.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pick).resultCode)
    }

    /**
     * Type 0 without a granted camera permission makes PhotoTakeActivity request it. Denying it
     * shows a NoticeDialogFragment, which must still be found with its message after the activity
     * is recreated.
     */
    @Test fun refusedCameraPermissionDialogOutlivesTheScreenBeingRecreated() {
        val ctl = Robolectric.buildActivity(PhotoTakeActivity::class.java, Intent(Host.app, PhotoTakeActivity::class.java).putExtra("_type", 0)).setup()
        val req = shadowOf(ctl.get()).lastRequestedPermission
        // The result is fed straight to the activity, using the request code and permissions it
        // asked for.
        ctl.get().onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        ctl.recreate()
        idle()
        val dlg = (ctl.get().supportFragmentManager.findFragmentByTag("NoticeDialogFragment") as DialogFragment).dialog as android.app.AlertDialog
        assertEquals("Grant camera permission from settings to access this functionality", shadowOf(dlg).message)
    }

    // ------------------------------------------------------------------ helpers (the host's part)

    companion object {
        /** Runs what is due on the main thread, frames (layout) included. */
        fun idle() = repeat(10) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }

        /**
         * Depth-first, parent before children, root included; a plain view yields a one-element
         * list.
         */
        fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)

        /**
         * Opens and closes its own connection on each call and returns column 0 of each row as
         * text, so counts read as strings such as "3". Arguments are bound as strings.
         */
        fun query(sql: String, vararg args: String): List<String?> {
            val db = DatabaseHelper(Host.app).database!!
            return db.rawQuery(sql, args).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }.also { db.close() }
        }

        /** The names the list's rows show, in order (every loaded row). */
        fun names(list: FarmersListActivity): List<String> {
            idle()
            val rv = list.findViewById<RecyclerView>(R.id.recyclerList)
            val adapter = rv.adapter!!
            return (0 until adapter.itemCount).map { i ->
                val vh = adapter.createViewHolder(rv, 0)
                adapter.bindViewHolder(vh, i)
                vh.itemView.findViewById<TextView>(R.id.tvFirstName).text.toString()
            }
        }

        /** The view of row i. */
        fun row(list: FarmersListActivity, i: Int): View {
            idle()
            val rv = list.findViewById<RecyclerView>(R.id.recyclerList)
            val vh = rv.findViewHolderForAdapterPosition(i) ?: rv.adapter!!.createViewHolder(rv, 0).also { rv.adapter!!.bindViewHolder(it, i) }
            return vh.itemView
        }

        fun tapRow(list: FarmersListActivity, i: Int) = row(list, i).performClick()

        /** A JPEG as a camera app writes it. */
        fun jpeg(f: File): File {
            f.parentFile!!.mkdirs()
            val img = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 64) for (y in 0 until 48) img.setRGB(x, y, (x * 4 shl 16) or (y * 5 shl 8))
            ImageIO.write(img, "jpg", f)
            return f
        }

        /**
         * Runs PhotoTakeActivity for the request the caller made and hands its answer back: the camera app
         * writes into EXTRA_OUTPUT (camera), the gallery or documents app answers with a content URI.
         * Returns the file PhotoTakeActivity answered with.
         */
        fun takePhoto(caller: Activity, type: Int, file: String = "field.jpg"): File {
            idle()
            val req = shadowOf(caller).nextStartedActivityForResult
            assertEquals(PhotoTakeActivity::class.java.name, req.intent.component!!.className)
            assertEquals(type, req.intent.getIntExtra("_type", -1))
            shadowOf(Host.app).grantPermissions(Manifest.permission.CAMERA)
            val take = Robolectric.buildActivity(PhotoTakeActivity::class.java, req.intent).setup().get()
            val app = shadowOf(take).nextStartedActivityForResult
            if (type == 0) {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, app.intent.action)
                // The JPEG is written into the temporary image directory under the last path
                // segment of the EXTRA_OUTPUT URI PhotoTakeActivity asked the camera to use.
                jpeg(File(GlobalStuffs.getImageDirectoryTemp(Host.app), app.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!))
                // The camera reply carries no data; the picture exists only in the file written
                // above.
                shadowOf(take).receiveResult(app.intent, Activity.RESULT_OK, null)
            } else {
                val picked = File(Picker.dir, file)
                if (file.endsWith(".jpg")) jpeg(picked) else picked.apply { parentFile!!.mkdirs(); writeText("%PDF-1.4\n%%EOF\n") }
                shadowOf(take).receiveResult(app.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://${Picker.AUTHORITY}/$file")))
            }
            assertTrue(take.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(take).resultCode)
            // The URL extra is read before the result is forwarded, because it is the path this
            // helper returns.
            val url = shadowOf(take).resultIntent.getStringExtra("URL")!!
            shadowOf(caller).receiveResult(req.intent, shadowOf(take).resultCode, shadowOf(take).resultIntent)
            idle()
            return File(url)
        }

        /**
         * Two presses at (20, 20), each 50 ms long and starting 150 ms apart; at shifts both later
         * on the clock.
         */
        fun doubleTap(v: View, at: Long = 0) {
            val t = SystemClock.uptimeMillis() + at
            for ((down, up) in listOf(t to t + 50, t + 150 to t + 200)) {
                v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
                v.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 20f, 20f, 0))
            }
        }
    }

    /**
     * Idles first so work from the previous screen has finished, then taps the tile by its service
     * id and idles again so the list has loaded.
     */
    private fun openList(servId: String): FarmersListActivity {
        idle()
        Host.tapTile(home, servId)
        return Host.next(home, FarmersListActivity::class.java).also { idle() }
    }

    /**
     * The device decodes a picked image from its file descriptor, and fails on data that is no image;
     * Robolectric's legacy decoder reads only streams, and makes a bitmap of anything.
     */
    @Implements(value = ImageDecoder::class, isInAndroidSdk = false, minSdk = 31)
    class FdImageDecoder : ShadowImageDecoder() {
        companion object {
            @JvmStatic @Implementation
            fun nCreate(fd: FileDescriptor, length: Long, preferAnimation: Boolean, source: ImageDecoder.Source): ImageDecoder {
                // Reads the whole descriptor and throws IOException when ImageIO cannot decode the
                // bytes. Otherwise it calls the shadow's stream-based creator through
                // ReflectionHelpers with a fresh stream of those bytes and an 8192-byte buffer.
                val bytes = FileInputStream(fd).readBytes()
                if (ImageIO.read(bytes.inputStream()) == null) throw IOException("Failed to create image decoder")
                return ReflectionHelpers.callStaticMethod(ShadowImageDecoder::class.java, "ImageDecoder_nCreateInputStream",
                    ReflectionHelpers.ClassParameter.from(InputStream::class.java, bytes.inputStream()),
                    ReflectionHelpers.ClassParameter.from(ByteArray::class.java, ByteArray(8192)),
                    ReflectionHelpers.ClassParameter.from(ImageDecoder.Source::class.java, source))
            }
        }
    }

    /** The gallery or documents app: serves the files put in its folder by name, with their display name. */
    class Picker : ContentProvider() {
        companion object {
            const val AUTHORITY = "test.picker"
            /**
             * The process id in the folder name keeps separate test JVMs from sharing picked
             * files; tests create the folder when they write into it.
             */
            val dir = File(System.getProperty("java.io.tmpdir"), "picker-" + ProcessHandle.current().pid())
        }
        private fun file(uri: Uri) = File(dir, uri.lastPathSegment!!)
        override fun onCreate() = true
        /**
         * One row with display name and byte size for any URI, whatever projection is asked for.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>(uri.lastPathSegment!!, file(uri).length())) }
        /**
         * Served read-only; FdImageDecoder reads through such a descriptor.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * The MIME type comes from the extension alone: .pdf gives application/pdf, anything else
         * image/jpeg.
         */
        override fun getType(uri: Uri): String = if (uri.toString().endsWith(".pdf")) "application/pdf" else "image/jpeg"
        /**
         * Inserts, deletes and updates change nothing and report no row.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
    }
}
