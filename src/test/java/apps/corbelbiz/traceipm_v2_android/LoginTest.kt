/*
 * Checks login against the stub server, which each test starts before and stops after. A good
 * login must leave a token and user id 1 in preferences and farmer rows from the first download.
 * An empty password is refused at once by toast. A wrong one is refused only after the server
 * answers, so the test waits for it, and no other screen is opened.
 */
package apps.corbelbiz.traceipm_v2_android

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before fun start() { Host.startServer() }
    @After fun stop() { Host.stopServer() }

    @Test fun loginReachesHomeAndFirstDownloadFillsTables() {
        val home = Host.loginToHome()
        // The expected toast is the string resource followed by four dots.
        assertEquals(Host.app.getString(R.string.successfully_logged_in) + "....", Host.lastToast())
        assertTrue(Host.prefs.getString(GlobalStuffs.PREF_TOKEN, null)!!.isNotEmpty())
        assertEquals(1, Host.prefs.getInt(GlobalStuffs.PREF_USER_ID, 0))
        val db = DatabaseHelper(Host.app).database!!
        db.rawQuery("SELECT count(*) FROM farmer", null).use { it.moveToFirst(); assertTrue(it.getInt(0) > 0) }
        println("home: " + home.title)
    }

    @Test fun wrongPasswordAndEmptyFieldAreRefused() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Host.typeLogin(login, "asha@demo.test", "", "DEMO")
        assertEquals(Host.app.getString(R.string.please_enter_pwd), Host.lastToast())
        Host.typeLogin(login, "asha@demo.test", "nope", "DEMO")
        assertTrue(Host.waitFor { Host.lastToast() == Host.app.getString(R.string.invalid_credentials) })
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
