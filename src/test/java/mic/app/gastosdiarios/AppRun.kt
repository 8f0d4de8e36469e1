package mic.app.gastosdiarios

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import local.server.LocalHttpsServer
import mic.app.gastosdiarios.utils.Functions
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * `./run [ActivityX] [key=value ...]`: starts the app under Robolectric as Android does (the
 * Application, then the launcher activity of the manifest, or ActivityX with the given shared
 * preferences set first), follows each screen it opens, prints each screen's visible text and
 * writes a PNG of it to target/screens/. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {

    /**
     * Runs even when the run fails, so the server never outlives it.
     */
    @After
    fun stopServers() = LocalHttpsServer.stop()

    @Test
    fun run() {
        LocalHttpsServer.start()
        // Set before any screen asks for sign-in.
        useManifestCredentialProvider()
        // Arguments are split on single spaces, so no value can contain a space, quoted or not.
        val args = System.getProperty("run.args", "").split(" ").filter { it.isNotBlank() }
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val settings = args.filter { it.contains('=') }
        if (settings.isNotEmpty()) {
            val editor = Functions(app).sharedPreferences.edit()
            for (setting in settings) {
                // limit 2 keeps any further '=' in the value: a=b=c sets a to "b=c".
                val (key, value) = setting.split('=', limit = 2)
                when {
                    // The type is guessed from the text. true and false become booleans and whole
                    // numbers become ints. Anything else becomes a string with its surrounding
                    // single quotes removed, so '42' stays the string 42.
                    value == "true" || value == "false" -> editor.putBoolean(key, value.toBoolean())
                    value.matches(Regex("-?\\d+")) -> editor.putInt(key, value.toInt())
                    else -> editor.putString(key, value.removeSurrounding("'"))
                }
            }
            // commit writes synchronously, so the values are in place before the Application
            // starts again.
            editor.commit()
            // the Application reads its settings when it starts: it starts again with these
            app.onCreate()
        }
        val name = args.firstOrNull { !it.contains('=') }
        val component = if (name == null) {
            // With no name given, the launcher activity of the manifest is used.
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className
        } else {
            // Matched on the simple name. The first match wins, and an unknown name throws
            // NoSuchElementException.
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
                .map { it.name }.first { it.endsWith(".$name") }
        }
        val out = File("target/screens").apply { deleteRecursively(); mkdirs() }
        // the screens that started another one for a result, with the intent they started
        val waiting = ArrayDeque<Pair<Activity, Intent>>()
        // every screen started, the newest last
        val screens = ArrayList<ActivityController<Activity>>()
        var activity = start(Intent().setClassName(app, component), screens)
        var screen = 0
        // MAX_SCREENS caps the walk, so screens that keep opening each other cannot loop forever.
        while (screen < MAX_SCREENS) {
            screen++
            show(activity.window.decorView, File(out, "%02d-%s.png".format(screen, activity.javaClass.simpleName)))
            for (dialog in ShadowDialog.getShownDialogs().filter(Dialog::isShowing)) {
                show(dialog.window!!.decorView, File(out, "%02d-%s-dialog.png".format(screen, activity.javaClass.simpleName)))
            }
            val started = shadowOf(activity).nextStartedActivityForResult
            if (started != null) {
                // A negative request code means a plain startActivity, so no screen waits for a
                // result.
                if (started.requestCode >= 0) waiting.addFirst(activity to started.intent)
                activity = start(started.intent, screens)
            } else if (activity.isFinishing && waiting.isNotEmpty()) {
                // the result goes back to the screen that asked for it, as Android delivers it
                val (opener, request) = waiting.removeFirst()
                // The deque works as a stack, so the most recent opener gets its result first.
                shadowOf(opener).receiveResult(request, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
                settle()
                activity = opener
            } else if (activity.isFinishing) {
                // the nearest screen below that is not finishing comes back, as Android resumes it
                val below = screens.lastOrNull { !it.get().isFinishing } ?: break
                // Pause then resume, so the screen's onResume work runs again as on a device.
                below.pause().resume()
                settle()
                activity = below.get()
            } else break
        }
    }

    private fun start(intent: Intent, screens: MutableList<ActivityController<Activity>>): Activity {
        // setup takes the activity through create, start, postCreate, resume and visible.
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        screens.add(controller)
        settle()
        return controller.get()
    }

    // lets the main looper and the app's background work (servers, databases) run for two seconds
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The sleep lets real threads make progress, while idleFor only advances the looper's
        // clock.
        Thread.sleep(100)
    }

    // prints the visible text of a screen and writes its PNG
    private fun show(root: View, png: File) {
        println("== ${png.name}")
        printText(root)
        // createBitmap throws on a zero width or height, which a view that was never laid out has.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless and ignores the quality of 100.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun printText(view: View) {
        // isShown is false if this view or any ancestor is hidden, so hidden subtrees print
        // nothing.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printText(view.getChildAt(i))
    }

    companion object {
        /**
         * Each screen settles for at least two seconds, so ten screens take about twenty seconds
         * or more.
         */
        private const val MAX_SCREENS = 10
    }
}
