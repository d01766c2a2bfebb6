/*
 * Shows details for one pesticide passed in through intent extras: its title, active ingredients,
 * diseases, the countries that ban it and alternative pesticides. Each section is loaded from
 * DatabaseHelper by pesticide id and bound to its RecyclerView. When the query returns an empty
 * list, that section's card is hidden instead. The banned-country rows are turned into Pesticides
 * objects so the table adapter used for alternative pesticides can also show them.
 */
package apps.corbelbiz.traceipm_v2_android

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.adapters.ActiveIngredientAdapter
import apps.corbelbiz.traceipm_v2_android.adapters.AlternativeDiseasesAdapter
import apps.corbelbiz.traceipm_v2_android.adapters.PesticideListTableAdapter
import apps.corbelbiz.traceipm_v2_android.models.Pesticides

class PesticideDetailsActivity : AppCompatActivity() {
    lateinit var dbHelper: DatabaseHelper
    var pesticideName: String? = null
    var pesticideId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pesticide_details)
        val title: AppCompatTextView = findViewById(R.id.title)

        // An id of 0, which is also the default when the extra is missing, ends the screen before
        // any database work; the return keeps onCreate from running the queries after finish.
        pesticideId = intent.getIntExtra("id", 0)
        pesticideName = intent.getStringExtra("title")

        if (pesticideId == 0) {
            finish()
            return
        }

        // The title extra is shown as given, so a missing extra leaves the title blank.
        title.text = pesticideName

        dbHelper = DatabaseHelper(this)

        val activeIngredients = dbHelper.getActiveIngredients(pesticideId)
        if (activeIngredients.isNotEmpty()) {
            val recyclerChemicals = findViewById<RecyclerView>(R.id.recycler_chemicals)
            val activeIngAdapter = ActiveIngredientAdapter(this@PesticideDetailsActivity, activeIngredients)
            recyclerChemicals.adapter = activeIngAdapter
        } else {
            findViewById<CardView>(R.id.card_active_ing).visibility = View.GONE
        }


        val diseases = dbHelper.getDiseases(pesticideId)
        if (diseases.isNotEmpty()) {
            val recyclerDiseases = findViewById<RecyclerView>(R.id.recycler_dise)
            val diseasesAdapter = AlternativeDiseasesAdapter(this@PesticideDetailsActivity, diseases)
            recyclerDiseases.adapter = diseasesAdapter
        } else {
            findViewById<CardView>(R.id.card_diseases).visibility = View.GONE
        }

        val countries = dbHelper.getCountriesListBanned(pesticideId)
        if (countries.isNotEmpty()) {
            val pesticideList  = ArrayList<Pesticides>()
            countries.forEach {
               // A country with a null id is given id 0 and paired with its display_name.
               pesticideList.add(Pesticides(it.id ?: 0, it.display_name))
           }
            val recyclerCountries = findViewById<RecyclerView>(R.id.recyclerCountries)
            recyclerCountries.adapter = PesticideListTableAdapter(this@PesticideDetailsActivity, pesticideList)
        } else {
            findViewById<CardView>(R.id.cardCountries).visibility = View.GONE
        }

        // Alternative pesticides are already Pesticides objects, so they go to the table adapter
        // without conversion.
        val pesticides = dbHelper.getAlternativePesticides(pesticideId)
        if (pesticides.isNotEmpty()) {
            val recyclerPesticides = findViewById<RecyclerView>(R.id.recycler_pesticides)
            val pesticidesAdapter = PesticideListTableAdapter(this@PesticideDetailsActivity, pesticides)
            recyclerPesticides.adapter = pesticidesAdapter
        } else {
            findViewById<CardView>(R.id.card_pesticides).visibility = View.GONE
        }
    }
}
