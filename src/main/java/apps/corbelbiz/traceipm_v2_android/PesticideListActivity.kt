/*
 * Shows a searchable list of pesticides, filtered by the "status" extra and by two spinners. The
 * disease spinner always lists diseases. The second spinner, spType, lists banned countries when
 * status is 20 and pesticide categories otherwise. Every search click, editor action or spinner
 * selection goes through setListData, which maps the spinner positions to ids, queries dbHelper
 * and refills the list that the adapter shares. The adapter has to be attached before the spinners
 * get their listeners, because those listeners call setListData, which notifies it.
 */
package apps.corbelbiz.traceipm_v2_android

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.adapters.PesticideListAdapter
import apps.corbelbiz.traceipm_v2_android.models.PestDisease
import apps.corbelbiz.traceipm_v2_android.models.PesticideCategory
import apps.corbelbiz.traceipm_v2_android.models.Pesticides
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel

class PesticideListActivity: AppCompatActivity(){
    /**
     * This is the same instance handed to PesticideListAdapter; setListData clears and refills it
     * in place, so assigning a new list here would leave the adapter showing stale rows.
     */
    var list=ArrayList<Pesticides>()
    private var diseases=ArrayList<PestDisease>()
    var category=ArrayList<PesticideCategory>()
    var countries=ArrayList<SpinnerModel>()
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: PesticideListAdapter
    lateinit var spDisease: AppCompatSpinner
    lateinit var spType: AppCompatSpinner
    lateinit var etSearch:AppCompatEditText
    lateinit var dbHelper: DatabaseHelper
    /**
     * 10 and 20 choose the approved and banned titles, and 20 also switches spType to countries;
     * the value is passed unchanged to the query.
     */
    var status=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pesticide_list)
        val tvTitle=findViewById<AppCompatTextView>(R.id.title)
        recyclerView=findViewById(R.id.recycler_list)
        spDisease=findViewById(R.id.spDisease)
        spType=findViewById(R.id.spType)
        etSearch=findViewById(R.id.etSearch)
        dbHelper= DatabaseHelper(this)
        status=intent.getIntExtra("status",0)
        when(status){
            10->{
                tvTitle.text=resources.getString(R.string.approved_pesticides)
            }
            20->{
                tvTitle.text=resources.getString(R.string.banned_pesticides)
            }
            else->{
                tvTitle.text=resources.getString(R.string.pesticides)
            }
        }
        // Created before any spinner listener is set, since those listeners reach
        // adapter.notifyDataSetChanged through setListData.
        adapter= PesticideListAdapter(this,list)
        recyclerView.adapter=adapter
        findViewById<AppCompatImageView>(R.id.imgsearch).setOnClickListener {
            setListData()
        }
        // Any editor action reloads the list, whatever the action id or key event, and returning
        // true consumes it.
        etSearch.setOnEditorActionListener{ textView: TextView?, i: Int, keyEvent: KeyEvent? ->
            setListData()
            true
        }
        setDiseases()
        // The list bound to spType here must match the branch setListData uses to index it:
        // countries for 20, category otherwise.
        if (status==20){
            setCountries()
        }
        else{
            setCategory()
        }
    }

    /**
     * Prepends an "All" row with id 0, so spinner position p maps directly to diseases[p], and
     * position 0 sends disease id 0 to the query. ArrayAdapter renders each item via toString().
     */
    private fun setDiseases(){
        diseases=dbHelper.getPestDisease()
        val disease=PestDisease()
        disease.pest_disease_id=0
        disease.pest_disease_name=getString(R.string.all)
        diseases.add(0,disease)
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, diseases)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spDisease.adapter = adapter
        spDisease.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                 setListData()
            }
        }
    }

    private fun setCategory(){
        category=dbHelper.getPesticidesCategory()
        // This local val shadows the field, so the field list is reached as this.category below;
        // the local is only the "All" row.
        val category=PesticideCategory()
        category.pesticide_category_id=0
        category.pesticide_category_name=getString(R.string.all)
        // Index 0 becomes "All" with id 0, which shifts every loaded category down by one
        // position.
        this.category.add(0,category)
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, this.category)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spType.adapter = adapter
        spType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                 setListData()
            }
        }
    }

    /**
     * Same pattern as setCategory, but it fills spType with countries; the prepended row has id 0
     * and value "0" and shows display_name.
     */
    private fun setCountries(){
        countries=dbHelper.getCountriesListBanned()
        val spinner = SpinnerModel()
        spinner.id=0
        spinner.value="0"
        spinner.display_name=getString(R.string.all)
        countries.add(0,spinner)
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, countries)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spType.adapter = adapter
        spType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                 setListData()
            }
        }
    }

    /**
     * Each filter resolves to an id. A spinner with no selection reports a negative position and
     * gives 0, which is also what the "All" row gives. For example, disease position 2 gives
     * diseases[2].pest_disease_id, the second loaded disease.
     */
    private fun setListData(){
        val disease=if (spDisease.selectedItemPosition>=0){
            diseases[spDisease.selectedItemPosition].pest_disease_id
        }
        else{
            0
        }
        // Category is read for every status other than 20 and country only for status 20, so
        // each list is indexed only when it backs spType.
        val pesType=if (status!=20){
            if (spType.selectedItemPosition>=0) {
                category[spType.selectedItemPosition].pesticide_category_id
            }
            else{
                0
            }
        }
        else{
            0
        }
        // For status 20, pesType stays 0 and the id comes from countries; for other statuses,
        // country stays 0.
        val country=if (status==20){
            if (spType.selectedItemPosition>=0) {
                countries[spType.selectedItemPosition].id
            }
            else{
                0
            }
        }
        else{
            0
        }
        Log.e("disease ","$disease $pesType")
        // Clears and refills the shared list, then notifies a full data change so the RecyclerView
        // rebinds all rows.
        list.clear()
        // Passes the raw search text, which may be empty, together with status and the three ids;
        // country falls back to 0 if the id is null.
        list.addAll(dbHelper.getPesticidesList(etSearch.text.toString(),status,disease,pesType,country ?: 0))
        adapter.notifyDataSetChanged()
    }
}
