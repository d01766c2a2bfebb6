/*
 * Lists every entry under the app's image directory, flattened from all its subfolders into one
 * list, and shows it with search and an optional size sort. onCreate fills the list once through
 * the recursive getFiles, puts directories first, then draws it. setData is the only path to the
 * screen: it filters the shared list by the search text, applies the sort chosen in the popup menu
 * and builds a new adapter each time.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.adapters.FilesAdapter
import apps.corbelbiz.traceipm_v2_android.models.FilesModel
import java.io.File

class FileManagerActivity : AppCompatActivity() {
    lateinit var pref: SharedPreferences
    lateinit var dbHelper: DatabaseHelper
    lateinit var recyclerView: RecyclerView
    lateinit var searchView: androidx.appcompat.widget.SearchView
    /**
     * Set from the popup menu; when true, setData orders rows by size, smallest first.
     */
    var sortSize = false
    /**
     * Filled once in onCreate and never cleared, so setData only ever filters or sorts copies of
     * it.
     */
    val list = ArrayList<FilesModel>()
    
    var glo = GlobalStuffs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_manager)

        pref = getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)
        dbHelper = DatabaseHelper(this)
        findViewById<AppCompatTextView>(R.id.title).text = resources.getString(R.string.files)
        recyclerView = findViewById(R.id.recyclerView)
        searchView = findViewById(R.id.searchView)
        
        // This must run before the sort and setData below, which read the filled list.
        getFiles(GlobalStuffs.getImageDirectory(applicationContext))
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(20)
        recyclerView.isDrawingCacheEnabled = true
        recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        
        // False sorts before true and the sort is stable, so directories come first and keep their
        // listing order.
        list.sortBy { !it.isDirectory }
        setData()

        searchView.setOnQueryTextListener(object :
            androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                setData()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                setData()
                return true
            }
        })

        setMenus()
    }

    /**
     * Depth-first walk: each child is added before its own children, and directories get an empty
     * size. Files get their length in MB; 1,572,864 bytes gives 1.5 before stripZeros is applied
     * with 3.
     */
    private fun getFiles(folderApp: File) {
        if (folderApp.exists()) {
            folderApp.listFiles()?.filterNotNull()?.forEach {
                list.add(
                    FilesModel(
                        it,
                        if (it.isDirectory) "" else glo.stripZeros(it.length().toDouble() / (1024 * 1024), 3),
                        it.path,
                        it.isDirectory
                    )
                )
                if (it.isDirectory) {
                    getFiles(it)
                }
            }
        }
    }

    /**
     * The click handler below copies sortSize into the item's check state, so the item's current
     * state on click is the previous setting and negating it toggles the sort.
     */
    private fun setMenus() {
        val menu = PopupMenu(this, findViewById(R.id.imgFilter))
        menu.inflate(R.menu.file_list_menu)
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.mSize -> {
                    sortSize = !it.isChecked
                    setData()
                }
            }
            true
        }
        findViewById<View>(R.id.imgFilter).setOnClickListener {
            menu.menu.getItem(0).isChecked = sortSize
            menu.show()
        }
    }

    private fun setData() {
        // This local copy shadows the field, so filtering never changes the master list. An empty
        // query matches every path.
        val list = ArrayList(list.filter { it.file?.path?.contains(searchView.query.toString()) ?: false })
        if (sortSize) {
            // Directory sizes are empty strings, so they parse to null, and sortBy puts nulls
            // before all numbers.
            list.sortBy { it.size?.toDoubleOrNull() }
        }
        val adapter = FilesAdapter(this, list)
        { _: Int -> }
        recyclerView.adapter = adapter
    }
}
