/*
 * Displays a table of pesticide MRL values for the crop stored in preferences, with one column per
 * MRL country read from the database. The rows are loaded once in onCreate. redrawTable rebuilds
 * the header row and then calls setListData, which filters by the search text, sorts by the chosen
 * column and hands the result to setData to append the rows. Tapping a header cell updates
 * currentSortSelection and isAsc and redraws the whole table. The search text survives recreation
 * through the saved-instance bundle.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import apps.corbelbiz.traceipm_v2_android.models.PesticideMrl
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel

class MrlActivity : AppCompatActivity() {

    private lateinit var dbHelper: DatabaseHelper
    private lateinit var prefs: SharedPreferences
    /**
     * Rows loaded in onCreate; searching and sorting build new lists from this one and never
     * reload it from the database.
     */
    private var list = ArrayList<PesticideMrl>()
    private var sortList = ArrayList<PesticideMrl>()
    private var tableLayout: TableLayout? = null
    private var etSearch : AppCompatEditText? = null
    private var currentSearch: CharSequence?= null
    var countries = arrayListOf<SpinnerModel>()
    /**
     * Sorted column as a string: "0" is the pesticide name column, and n means the country at
     * countries[n - 1].
     */
    var currentSortSelection = "0"
    var isAsc = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mrl)
        findViewById<AppCompatTextView>(R.id.title).text = resources.getString(R.string.MRL)

        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        dbHelper = DatabaseHelper(this)

        GlobalStuffs.setCrops(this,prefs,dbHelper)

        tableLayout = findViewById(R.id.tableLayout)
        etSearch = findViewById(R.id.etSearch)
        countries = dbHelper.getMrlCountries()
        val crop_id = prefs.getInt(GlobalStuffs.PREF_CROP_ID,0)
        // This runs before the saved search text is restored below, so the query passed here is
        // whatever the field already holds; later searches filter in memory.
        list = dbHelper.getMrlList(crop_id, etSearch?.text.toString())

        tableLayout?.visibility = if (countries.size > 0) View.VISIBLE else View.GONE

        savedInstanceState?.let { bundle ->
            etSearch?.setText(bundle.getString("_search","").toString())
        }

        findViewById<AppCompatImageView>(R.id.imgsearch).setOnClickListener {
            setListData()
        }

        // Any editor action reruns the filter and returns true to consume the event.
        etSearch?.setOnEditorActionListener { textView, i, keyEvent ->
            setListData()
            true
        }

        redrawTable()
    }

    fun redrawTable(){

        // Removes every row, header included, so the header arrows are rebuilt with the current
        // sort state.
        val tlchildCount = tableLayout?.childCount ?: 0
        if (tlchildCount > 0)
            tableLayout!!.removeViews(0, tlchildCount)

        val tblHeader = TableRow(this)
        tblHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
        tblHeader.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)

        // The name column gets position 0 and each country gets index + 1, so header tags match
        // the values used in currentSortSelection.
        tblHeader.addView(setTableHeader(0,null))

        countries.forEachIndexed { index, spinnerModel ->
            tblHeader.addView(setTableHeader(index + 1,spinnerModel))
        }
        tableLayout!!.addView(tblHeader)
        setListData()
    }

    private fun setTableHeader(pos: Int,model: SpinnerModel?): LinearLayout {
        val name = if (model == null) {
            addText(getString(R.string.pesticide_mrl),false)
        } else
            addText(model.display_name!!,false)
        name.setTextColor(ContextCompat.getColor(this, R.color.white))

        val imgAsc = AppCompatImageView(this)
        imgAsc.setImageResource(R.drawable.ic_arrow_up)
        imgAsc.layoutParams = LinearLayout.LayoutParams(24, 24)
        imgAsc.setColorFilter(ContextCompat.getColor(this, R.color.grey_dark),PorterDuff.Mode.SRC_IN)

        val imgDsc = AppCompatImageView(this)
        imgDsc.setImageResource(R.drawable.ic_arrow_down)
        imgDsc.layoutParams = LinearLayout.LayoutParams(24, 24)
        imgDsc.setColorFilter(ContextCompat.getColor(this, R.color.grey_dark),PorterDuff.Mode.SRC_IN)
        // Only the sorted column highlights an arrow: the active direction turns white and the
        // other takes the header's primary colour, so it blends in; other columns keep both arrows
        // grey.
        if(currentSortSelection == pos.toString()) {
            if (isAsc) {
                imgAsc.setColorFilter(ContextCompat.getColor(this, R.color.white),PorterDuff.Mode.SRC_IN)
                imgDsc.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary),PorterDuff.Mode.SRC_IN)
            } else {
                imgDsc.setColorFilter(ContextCompat.getColor(this, R.color.white),PorterDuff.Mode.SRC_IN)
                imgAsc.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary),PorterDuff.Mode.SRC_IN)
            }
        }

        val ll = LinearLayout(this)
        ll.orientation = LinearLayout.VERTICAL
        ll.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        ll.setPadding(0,10,15,10)

        val ll1 = LinearLayout(this)
        ll1.tag = pos
        ll1.gravity = Gravity.CENTER_VERTICAL
        ll1.layoutParams = TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1f)
        ll.addView(imgAsc)
        ll.addView(imgDsc)
        ll1.addView(name)
        ll1.addView(ll)
        ll1.setBackgroundResource(R.drawable.ll_border)
        ll1.setOnClickListener {
            // Tapping the column that is already sorted flips the direction, and tapping a
            // different column starts ascending. For example, tapping column 2 twice gives
            // ascending and then descending.
            isAsc = if (currentSortSelection == it.tag.toString())
                !isAsc
            else true

            currentSortSelection = it.tag.toString()
            redrawTable()
        }
        return ll1
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        etSearch?.let { outState.putString("_search",it.text.toString()) }
    }

    private fun setListData(){
        val chCount = tableLayout?.childCount ?: 0
        // Child 0 is the header row, so only the data rows after it are removed.
        if(chCount > 1)
            tableLayout!!.removeViews(1,chCount - 1)

        // An empty search keeps every row; otherwise rows match on a case-insensitive substring of
        // the pesticide name.
        val filtered = if (etSearch!!.text.toString() == "") list
        else list.filter { it.pesticide_mrl_name!!.contains(etSearch!!.text.toString(),true) }

        // Column 0 sorts by pesticide name, the others by the value of the matching country
        sortList = if (currentSortSelection == "0")
            ArrayList(if (isAsc) filtered.sortedBy { it.pesticide_mrl_name } else filtered.sortedByDescending { it.pesticide_mrl_name })
        else {
            val comparator = kotlin.Comparator { o1: PesticideMrl, o2: PesticideMrl ->
                val id = countries[currentSortSelection.toInt() - 1].id
                compareValues(o1.countries[id], o2.countries[id])
            }
            // Descending swaps the comparator's arguments, so rows without a value for that
            // country move to the end.
            ArrayList(if (isAsc) filtered.sortedWith(comparator) else filtered.sortedWith { o1, o2 -> comparator.compare(o2, o1) })
        }
        setData()
    }

    private fun setData(){
        sortList.forEachIndexed { index, mrl ->
            val row = TableRow(this)
            // Even rows get the bordered drawable and odd rows a grey fill, giving alternating
            // stripes.
            if (index%2 == 0) {
                row.setBackgroundResource(R.drawable.ll_border)
            } else {
                row.setBackgroundColor(ContextCompat.getColor(this, R.color.support_grey))
            }
            row.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1f)
            row.addView(addText(mrl.pesticide_mrl_name!!).apply {
                gravity = Gravity.START
                setPadding(0,10,0,10)
            })
            countries.forEach {
                // Cells follow the order of countries so they line up with the header; a missing
                // value shows "-".
                row.addView(addText(mrl.countries[it.id]?.toString() ?: "-"))
            }
            tableLayout!!.addView(row)
        }
    }

    fun addText(txt: String,withBorder: Boolean = true): AppCompatTextView {
        val tv = AppCompatTextView(this)

        tv.gravity = Gravity.CENTER
        // Two spaces on each side give the text some room inside its cell.
        tv.text = "  $txt  "
        if (withBorder)
            tv.setBackgroundResource(R.drawable.ll_border)

        tv.setTextColor(ContextCompat.getColor(this,R.color.black))

        // Weight 1 shares the row width evenly among all cells.
        tv.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1f)
        return tv
    }
}
