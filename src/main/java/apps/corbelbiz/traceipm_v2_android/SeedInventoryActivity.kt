/*
 * Lists seed inventory records filtered by two spinners, one for crop and one for location.
 * onCreate loads both option lists from DatabaseHelper, puts a single shared "all" SpinnerModel
 * with id 0 at index 0 of each, then binds the crop spinner. A crop selection rebuilds the
 * location spinner. A location selection calls setData, which reads both selected positions,
 * queries getSeedsList and swaps in a fresh SeedInventoryAdapter. Both lists must be filled before
 * the spinners are bound, because the listeners index into them by position.
 */
package apps.corbelbiz.traceipm_v2_android

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity

import apps.corbelbiz.traceipm_v2_android.adapters.SeedInventoryAdapter
import apps.corbelbiz.traceipm_v2_android.databinding.ActivitySeedInventoryBinding
import apps.corbelbiz.traceipm_v2_android.models.CropSeeds
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel

class SeedInventoryActivity : AppCompatActivity() {
    private var list: ArrayList<CropSeeds> = ArrayList()
    private var adapter: SeedInventoryAdapter? = null
    private lateinit var dbHelper: DatabaseHelper
    private lateinit var binding: ActivitySeedInventoryBinding

    var crops: ArrayList<SpinnerModel> = ArrayList()
    var locations: ArrayList<SpinnerModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySeedInventoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.appbar.title.text = resources.getString(R.string.seed_inventory)
        dbHelper = DatabaseHelper(this)

        crops = dbHelper.getSeedCrops()
        // The same instance is inserted into both lists, so any change to it shows up in both
        // filters.
        val data = SpinnerModel().apply {
            id = 0
            display_name = getString(R.string.all)
        }
        crops.add(0, data)

        locations = dbHelper.getSeedLocation()
        locations.add(0, data)

        setCrops()
    }

    fun setData() {
        // Positions map one-to-one to list indices because the spinner adapters wrap these same
        // lists. Position 0 gives the "all" id 0, and a null id also falls back to 0.
        val id = crops[binding.spCrops.selectedItemPosition].id ?: 0
        val location_id = locations[binding.spLoc.selectedItemPosition].id ?: 0

        list = dbHelper.getSeedsList(id, location_id)
        adapter = SeedInventoryAdapter(this, list)
        binding.recyclerList.adapter = adapter
    }

    private fun setCrops() {
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, crops)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spCrops.adapter = adapter
        binding.spCrops.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Each crop change replaces the location adapter and its listener, so the list
                // reloads through the location spinner rather than directly from here.
                setLocation()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                setData()
            }
        }
    }

    private fun setLocation() {
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, locations)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spLoc.adapter = adapter
        binding.spLoc.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, id: Long) {
                setData()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }
    }
}
