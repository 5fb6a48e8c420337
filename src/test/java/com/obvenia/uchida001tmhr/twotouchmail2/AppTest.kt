package com.obvenia.uchida001tmhr.twotouchmail2

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.DatabaseUtils
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import com.google.android.material.navigation.NavigationView
import com.obvenia.uchida001tmhr.billinglibrary.PurchaseService
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Drives the app as a user would, from the launcher activity through its own screens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var main: ActivityController<MainActivity>
    val activity: MainActivity get() = main.get()
    val app get() = RuntimeEnvironment.getApplication()

    /** FileProvider keeps the folders it resolved in a static cache, while each test has new ones. */
    @Before
    fun forgetFileProviderRoots() {
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        (cache.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun forgetPurchases() {
        if (::main.isInitialized) PurchaseService(activity, activity).deleteBoughtInfo()
    }

    fun startMain(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): MainActivity {
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits for work that the app hands to a background thread. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    /** Runs [action] and waits for the toast it shows, maybe from a background thread. */
    fun toastAfter(action: () -> Unit): String {
        val before = ShadowToast.shownToastCount()
        action()
        waitFor("a toast") { ShadowToast.shownToastCount() > before }
        return ShadowToast.getTextOfLatestToast()
    }

    /** Opens [file] with the app, as a file manager would. */
    fun openWithApp(file: File) = toastAfter { startMain(Intent(Intent.ACTION_VIEW, Uri.fromFile(file))) }

    /** Drawer -> Settings: picks the colour and the switch, then Register. */
    fun setColour(radioButton: Int, hideButtons: Boolean) {
        drawer(R.id.nav_setting)
        activity.findViewById<RadioGroup>(R.id.radioGroupColor).check(radioButton)
        activity.findViewById<SwitchCompat>(R.id.switchInvisibleSettingButton).isChecked = hideButtons
        activity.findViewById<Button>(R.id.buttonRegister).performClick()
        idle()
    }

    /** Drawer -> Export/Import -> Export -> the dialog's Export, with storage allowed. */
    fun exportAll() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        drawer(R.id.nav_export_import)
        activity.findViewById<Button>(R.id.buttonExport).performClick()
        idle()
        assertEquals("Done.", toastAfter {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        })
    }

    val exportFile get() = File(app.getExternalFilesDir(null), "TwoTouchMail2AllData.csv")

    fun drawer(itemId: Int) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)
        idle()
    }

    fun option(itemId: Int) {
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(itemId, 0)
        idle()
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Starts the activity that the app asked for, as the system would. */
    fun <T : Activity> follow(type: Class<T>): ActivityController<T> {
        val intent = nextStarted()!!
        assertEquals(type.name, intent.component?.className)
        main.pause()
        return Robolectric.buildActivity(type, intent).setup().also { idle() }
    }

    fun backToMain() {
        main.resume()
        idle()
    }

    val listView: ListView get() = activity.findViewById(R.id.listViewMailList)

    fun titles(): List<String> = (0 until listView.count - listView.footerViewsCount).map {
        (listView.getItemAtPosition(it) as ListFragment.ItemBean).Title()
    }

    /** The stored columns of the template titled [title]. */
    fun mailRow(title: String): ContentValues {
        val cursor = DatabaseManager().queryMailListDatabase()
        cursor.use {
            while (it.moveToNext()) {
                if (it.getString(it.getColumnIndexOrThrow("title")) == title) {
                    return ContentValues().apply { DatabaseUtils.cursorRowToContentValues(it, this) }
                }
            }
        }
        throw AssertionError("no row $title")
    }

    fun row(position: Int) = listView.getChildAt(position - listView.firstVisiblePosition)!!

    /** Presses row [from]'s drag handle, moves the finger to [toY] in the list and lets go. */
    fun drag(from: Int, toY: Float) {
        val handle = row(from).findViewById<View>(R.id.imageViewHandler)
        val x = handle.left + handle.width / 2f
        val y = row(from).top + handle.top + handle.height / 2f
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to toY, MotionEvent.ACTION_UP to toY)) {
            listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, at, 0))
        }
        idle()
    }

    fun middleOf(position: Int) = row(position).let { it.top + it.height / 2f }

    fun fill(setting: Activity, vararg fields: Pair<Int, String>) {
        for ((id, text) in fields) setting.findViewById<EditText>(id).setText(text)
    }

    /** fab -> MailSettingActivity -> fields -> Register. */
    fun addTemplate(title: String, vararg fields: Pair<Int, String>) {
        activity.findViewById<View>(R.id.fab).performClick()
        val setting = follow(MailSettingActivity::class.java).get()
        fill(setting, R.id.editTextSettingName to title, *fields)
        setting.findViewById<Button>(R.id.buttonRegister).performClick()
        assertTrue(setting.isFinishing)
        backToMain()
    }

    /** The store reports [skus] bought; the purchase screen, opened from the drawer, records them. */
    fun buy(vararg skus: Int): BillingActivity {
        skus.forEach { PurchaseService.markBoughtByTest(app.getString(it)) }
        drawer(R.id.nav_purchase)
        return follow(BillingActivity::class.java).get().also { backToMain() }
    }
}
