/*
 * Walks the app from Splash as a launcher would, following each activity it starts by itself. Each
 * round advances the main looper two seconds to run posted work, records the screen with show,
 * then builds the next activity from the intent the current one started. When no intent was
 * started, the loop ends. The stub server is stopped in finally, even if a screen throws.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The start command (README): starts the stub server, launches Splash as Android's launcher would,
 * starts each activity the app asks for, and prints the texts of each screen it reaches with a
 * screenshot under target/screens. The user's taps are the user's: it stops where the app waits.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test fun launch() {
        println("stub server: " + Host.startServer())
        try {
            // setup() takes the activity through create, start, resume and visible, so the first
            // screen is drawn as it is at launch.
            var activity: Activity = Robolectric.buildActivity(Splash::class.java).setup().get()
            var n = 1
            while (true) {
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
                show(n++, activity)
                // A null intent means the app waits for the user, which ends the walk.
                val intent = shadowOf(activity).nextStartedActivity ?: break
                activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            }
        } finally {
            Host.stopServer()
        }
    }

    private fun show(n: Int, activity: Activity) {
        val root = activity.window.decorView
        println("== screen $n: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("   $it") }
        // Exact 480 by 800 specs size and lay out the window before drawing, so every PNG has the
        // same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target/screens folder is created first; files are named by screen number and class,
        // for example 1-Splash.png.
        val file = File("target/screens/$n-${activity.javaClass.simpleName}.png").apply { parentFile.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: $file")
    }

    private fun texts(v: View): List<String> = when {
        // A hidden view drops its whole subtree.
        v.visibility != View.VISIBLE -> emptyList()
        // A TextView with blank text prints its hint in brackets instead, so an empty field hinted
        // Password prints [Password]; with neither text nor hint it adds nothing.
        v is TextView -> listOfNotNull((v.text?.toString() ?: "").ifBlank { v.hint?.toString()?.let { "[$it]" } })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
