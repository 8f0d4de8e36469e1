/*
 * Runs TaskRunnable, ActivityRunnable, UnaryFunction, BinaryFunction and SwitchComparator with a
 * kind number and arguments. Each kind is checked on library objects as well as on app fragments
 * and models. The three fragment subclasses only return a FrameLayout as their view. The file
 * filters, stream supplier, duration helpers and API 28 compat calls share one test, and every
 * test uses the activity set up by Dispatching.
 */
package mic.app.gastosdiarios.listeners

import android.app.ProgressDialog
import android.media.AudioManager
import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.appcompat.view.ContextThemeWrapper
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.fragment.app.strictmode.FragmentReuseViolation
import androidx.room.TransactionExecutor
import androidx.work.impl.utils.*
import app.streams.*
import app.time.*
import com.daimajia.androidanimations.library.Techniques
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.common.cache.*
import comparators.SwitchComparator
import crashlytics.files.*
import kotlinx.coroutines.*
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonPrimitive
import mic.app.gastosdiarios.dialogs.datetime.time.RadialPickerLayout
import mic.app.gastosdiarios.fragments.*
import mic.app.gastosdiarios.models.*
import mic.app.gastosdiarios.server.Value
import mic.app.gastosdiarios.taptargetview.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import talronor.*
import java.io.File
import java.time.Duration
import java.util.Spliterator
import java.util.concurrent.*
import java.util.stream.StreamSupport
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.sign
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

// fragments of the app with a view, for playAnimation
class AddExpenseShown : FragmentAddExpense() { override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FrameLayout(requireContext()) }
class AddIncomeShown : FragmentAddIncome() { override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FrameLayout(requireContext()) }
class TransferShown : FragmentTransfer() { override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FrameLayout(requireContext()) }

// TaskRunnable, ActivityRunnable, SwitchComparator, the file filters, SequenceSupplier, DurationUtils, Api28Calls and UnaryFunction
class RunnablesTest : Dispatching() {

    @Test
    fun taskRunnableRunsLibraryTasks() {
        val ran = mutableListOf<String>()
        // Kind 6 hands the command to the executor, which runs it at once; kind 10 passes the
        // notification to the removal listener, which records its key.
        TaskRunnable(6, Runnable { ran += "command" }, TransactionExecutor { it.run() }).run()
        TaskRunnable(10, RemovalListener<String, String> { ran += it.key!! },
            RemovalNotification.create("key", "value", RemovalCause.EXPLICIT)).run()
        assertEquals(listOf("command", "key"), ran)

        val violation = FragmentReuseViolation(FragmentAccounts(), "id")
        // Kind 13 must rethrow the violation it is given.
        assertThrows(FragmentReuseViolation::class.java) { TaskRunnable(13, "FragmentAccounts", violation).run() }
    }

    @Test
    fun taskRunnableRunsAppTasks() {
        // The dial gets two children so the two flags apply one per child, in order.
        val dial = RadialPickerLayout(activity).apply { addView(View(activity)); addView(View(activity)) }
        TaskRunnable(14, dial, arrayOf(false, true)).run()
        assertEquals(listOf(false, true), (0..1).map { dial.getChildAt(it).isEnabled })

        val progress = ProgressDialog(activity).apply { show() }
        // Kind 16 must dismiss the progress dialog, and kind 15 must fill the list so that its
        // first item is the Cash account.
        TaskRunnable(16, FragmentAccounts(), progress).run()
        assertFalse(progress.isShowing)
        val accounts = ListView(activity)
        TaskRunnable(15, FragmentAccounts(), accounts).run()
        assertEquals("Cash", accounts.adapter.getItem(0))

        for ((kind, fragment) in listOf(17 to AddExpenseShown(), 18 to AddIncomeShown(), 20 to TransferShown())) {
            // Each fragment is added into the content container so requireView() returns its
            // FrameLayout. FadeOut must then bring alpha to 0 within two seconds of looper time.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            TaskRunnable(kind, fragment, Techniques.FadeOut).run()
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            assertEquals("kind $kind", 0f, fragment.requireView().alpha)
        }

        var ready = false
        // The view becomes the activity's content before kind 99 runs, and the runnable must have
        // run once the looper is idled.
        TaskRunnable(99, ViewTapTarget(View(activity).also { activity.setContentView(it) }, "tap"), Runnable { ready = true }).run()
        ShadowLooper.idleMainLooper()
        assertTrue(ready)
    }

    @Test
    fun activityRunnableRunsAppTasks() {
        val progress = ProgressDialog(activity).apply { show() }
        // Case 9 must dismiss the dialog and show the message as a toast.
        ActivityRunnable(FragmentAccounts(), "saved", progress, 9).run()
        assertFalse(progress.isShowing)
        assertEquals("saved", ShadowToast.getTextOfLatestToast())

        val parent = FrameLayout(activity)
        // After case 10 the parent's first child must be a TextView showing the target's title.
        ActivityRunnable(TapTargetView(activity), TapTarget("Add an expense"), parent, 10).run()
        assertEquals("Add an expense", (parent.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun filtersStreamsDurationsAndCompatCalls() {
        val dir = activity.filesDir
        // Filter 0 accepts the event name and filter 1 rejects it; the store filter accepts a name
        // that begins with its prefix.
        assertEquals(listOf(true, false, true), listOf(
            ReportFilenameFilter(0).accept(dir, "event0000000001_"), ReportFilenameFilter(1).accept(dir, "event0000000001_"),
            StoreFilenameFilter(".com.google").accept(dir, ".com.google.firebase")))
        // The supplier is cast to the Supplier of Spliterator that StreamSupport.stream takes, and
        // the ORDERED flag keeps 1, 2, 3 in sequence order.
        assertEquals(listOf(1, 2, 3), @Suppress("UNCHECKED_CAST") StreamSupport.stream(SequenceSupplier(sequenceOf(1, 2, 3)) as java.util.function.Supplier<Spliterator<Int>>, Spliterator.ORDERED, false).toList())

        // Only the sign matters, so the result is clamped: negative, zero and positive durations
        // map to -1, 0 and 1.
        assertEquals(listOf(-1, 0, 1), listOf(Duration.ofSeconds(-5), Duration.ZERO, Duration.ofDays(1)).map { DurationUtils.sign(it).coerceIn(-1, 1) })
        assertEquals(Duration.ofMillis(1), DurationUtils.oneMillisecond())

        val audio = activity.getSystemService(AudioManager::class.java)
        // Each compat call is compared with the value read directly from AudioManager or
        // LayoutParams.
        assertEquals(audio.getStreamMinVolume(AudioManager.STREAM_MUSIC), Api28Calls.getMusicStreamMinVolume(audio))
        assertEquals(1, WindowManager.LayoutParams().also { Api28Calls.setLayoutInDisplayCutoutMode(it, 1) }.layoutInDisplayCutoutMode)
        // shadow colours are not kept under Robolectric: i and l only run
        BottomAppBar(ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light)).also { Api28Calls.clearAmbientShadow(it); Api28Calls.clearSpotShadow(it) }
    }

    @Test
    fun unaryFunctionInvokesEachCase() {
        // Kind 0 turns null into 0 and returns a number unchanged.
        assertEquals(listOf(0L, 5L), listOf(UnaryFunction(0).invoke(null), UnaryFunction(0).invoke(5L)))
        // Kind 1 answers a corruption with an empty Preferences.
        assertTrue((UnaryFunction(1).invoke(CorruptionException("bad", null)) as Preferences).asMap().isEmpty())
        val executor = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        // Kinds 2 and 3 return the element when it is a dispatcher of the expected sort and null
        // otherwise: Default passes kind 2 and a Job does not, while the executor dispatcher
        // passes kind 3 and Unconfined does not.
        assertEquals(listOf<Any?>(Dispatchers.Default, null, executor, null),
            listOf(UnaryFunction(2).invoke(Dispatchers.Default), UnaryFunction(2).invoke(Job()), UnaryFunction(3).invoke(executor), UnaryFunction(3).invoke(Dispatchers.Unconfined)))
        // Closing the dispatcher shuts down its executor thread.
        executor.close()
        assertEquals(Unit, UnaryFunction(5).invoke(null))
        // Kind 7 must add the five element names to the descriptor being built, in the order
        // checked next.
        val json = buildClassSerialDescriptor("json") { UnaryFunction(7).invoke(this) }
        assertEquals(listOf("JsonPrimitive", "JsonNull", "JsonLiteral", "JsonObject", "JsonArray"), (0 until json.elementsCount).map { json.getElementName(it) })
        // Kind 8 writes the entry as a JSON member: the key in quotes with its inner quotes
        // escaped, a colon, then the value.
        assertEquals("\"a \\\"b\\\"\":1", UnaryFunction(8).invoke(java.util.AbstractMap.SimpleEntry("a \"b\"", JsonPrimitive(1))))
    }

    @OptIn(ExperimentalUuidApi::class)
    @Test
    fun switchComparatorOrdersEachKind() {
        // each pair in order: by name or date, and by the larger total or width first
        val categories = ModelReportCategory("Food", 90.0) to ModelReportCategory("Home", 10.0)
        val simple = ModelReportSimple("202601", 9.0) to ModelReportSimple("202602", 1.0)
        val double = ModelReportDouble("01/26", "202601", 9.0, 0.0) to ModelReportDouble("02/26", "202602", 0.0, 9.0)
        // Each kind is paired with two values that must compare as less one way and greater the
        // other way; the category pair, with 90 ahead of 10, is reused for kinds 3, 4, 6, 7 and
        // 13.
        val cases = listOf(0 to ("2:1" to "10:0"), 1 to (1.5 to 2.5),
            2 to (Uuid.parse("00000000-0000-0000-0000-000000000001") to Uuid.parse("00000000-0000-0000-0000-000000000002")),
            5 to (File("a.sqlite") to File("b.sqlite")), 8 to simple, 9 to simple, 10 to double, 11 to double,
            12 to (ModelLanguage("english") to ModelLanguage("spanish")), 14 to (ModelCategoryWidth("Food", 20) to ModelCategoryWidth("Home", 10)),
            15 to (Value("1.5") to Value("2")), 16 to (ModelSection("food") to ModelSection("home")),
            17 to (File("session_2") to File("session_1")), 99 to (File("event0000000001_") to File("event0000000002"))) +
            listOf(3, 4, 6, 7, 13).map { it to categories }
        for ((kind, pair) in cases) {
            val (first, second) = pair
            // Both directions are checked, so a comparator that returns the same sign either way
            // fails.
            assertTrue("kind $kind", SwitchComparator(kind).compare(first, second) < 0)
            assertTrue("kind $kind", SwitchComparator(kind).compare(second, first) > 0)
        }
    }

    @Test
    fun binaryFunctionInvokesEachKind() {
        // The first backup comes first by both name and date.
        val (older, newer) = ModelFileBackup("a.sqlite", "2026-01-01", "", 0) to ModelFileBackup("b.sqlite", "2026-02-01", "", 0)
        val job = Job()
        fun kind(kind: Int, first: Any?, second: Any?) = BinaryFunction(kind).invoke(first, second)
        // Kind 0 on older, newer gives a positive sign and kind 8 a negative one. Kind 1 adds a
        // comma and a space only when the first text is non-empty, and kinds 2 and 4 return the
        // job. Kind 5 keeps the key, kind 6 builds k=v and kind 7 turns 2 into 3.
        assertEquals(listOf(1, "$job", "a, $job", job, false, job, "k", "k=v", 3, -1), listOf(
            (kind(0, older, newer) as Int).sign, kind(1, "", job), kind(1, "a", job), kind(2, EmptyCoroutineContext, job),
            kind(3, false, job), kind(4, EmptyCoroutineContext, job), kind(5, "k", "v"), kind(6, "k", "v").toString(),
            kind(7, 2, job), (kind(8, older, newer) as Int).sign))
    }
}
