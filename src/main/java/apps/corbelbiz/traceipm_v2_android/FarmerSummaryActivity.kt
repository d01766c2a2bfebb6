/*
 * Screen that only inflates activity_farmer_summary; it reads no extras.
 */
package apps.corbelbiz.traceipm_v2_android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class FarmerSummaryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_farmer_summary)
    }
}
