/*
 * Checks where the launch screen sends the user, with and without a saved token. Each test builds
 * the launch activity and advances the main looper by 1600 ms. It then reads the class of the next
 * activity that was started.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun splashNext(): String {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // Delayed main-thread posts fall due within this 1600 ms window. If the launch screen
        // schedules its hand-off later than that, no activity is started yet and the `!!` on the
        // component throws.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test fun splashWithoutTokenOpensLoginAndCopiesDatabases() {
        assertEquals(LoginActivity::class.java.name, splashNext())
        // The first run, with no token, must also leave the weather database file in the app's
        // database directory.
        assertTrue(app.getDatabasePath(GS.DB_WEATHER_NAME).exists())
    }

    @Test fun splashWithTokenOpensHome() {
        // `commit()` writes the token synchronously, so it is already saved when the launch
        // activity is built on the next line.
        app.getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE).edit()
            .putString(GlobalStuffs.PREF_TOKEN, "t").commit()
        assertEquals(HomeScreenActivity::class.java.name, splashNext())
    }
}
