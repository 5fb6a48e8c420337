/*
 * Checks the rules under the jobs: how the stored order is linked, that an exported file imports
 * back unchanged, the free limit and the purchase checks, date placeholders, the black theme on
 * each screen, and how unusual input is handled. assertStoredOrder reads the mail list and order
 * tables directly, so the links can be verified apart from the adapter. Like JobsTest, each test
 * starts MainActivity and moves between screens with AppTest's helpers.
 */
package com.obvenia.uchida001tmhr.twotouchmail2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.ContactsContract
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest : AppTest() {

    /**
     * The ARGB values exceed Int.MAX_VALUE as Long literals, so toInt gives the signed ints that
     * views return.
     */
    private val black = 0xFF000000.toInt()
    private val white = 0xFFFFFFFF.toInt()

    /** The stored order: titles by mail_list_order, numbered from 1 and linked both ways from the order row. */
    private fun assertStoredOrder(expected: List<String>) {
        // Columns by index: 0 id, 1 title, 7 previous id, 8 next id, 9 order. Each row's order is
        // its position plus 1, the first row links back to 0, the last links forward to 0, and the
        // single order row holds the last id in column 1 and the first in column 2. An empty list
        // gives 0 for both.
        val manager = DatabaseManager()
        val rows = manager.queryMailListDatabase().use { c ->
            generateSequence { if (c.moveToNext()) listOf(c.getString(1), c.getLong(0), c.getLong(7), c.getLong(8), c.getLong(9)) else null }.toList()
        }
        assertEquals(expected, rows.map { it[0] })
        rows.forEachIndexed { i, row ->
            assertEquals(i + 1L, row[4])
            assertEquals(if (i == 0) 0L else rows[i - 1][1], row[2])
            assertEquals(if (i == rows.lastIndex) 0L else rows[i + 1][1], row[3])
        }
        manager.queryMailListOrderDatabase().use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(listOf(rows.firstOrNull()?.get(1) ?: 0L, rows.lastOrNull()?.get(1) ?: 0L), listOf(it.getLong(2), it.getLong(1)))
        }
    }

    @Test
    fun exportThenImport_givesBackTemplatesOrderAndSettings() {
        startMain()
        // The title has a comma and quotes, the subject is Japanese text for Shift_JIS, and the
        // body has a line break, a quote and a comma, so the export must escape each of these.
        addTemplate("Comma, \"quoted\"", R.id.editTextMailAddress to "a@example.com,b@example.com",
            R.id.editTextSubject to "日本語の件名", R.id.editTextMailText to "line one\nline \"two\", end")
        addTemplate("東京", R.id.editTextMailAddress_CC to "cc@example.com", R.id.editTextMailAddress_BCC to "bcc@example.com")
        addTemplate("Plain")
        // Dragging "Plain" from row 2 to the middle of row 0 puts it first.
        drag(2, middleOf(0))
        setColour(R.id.radioButtonBlack, hideButtons = true)
        buy(R.string.purchaseItem_export_import)
        exportAll()
        // Snapshot of the rows as exported, to compare after the import.
        val before = listOf("Plain", "Comma, \"quoted\"", "東京").map { mailRow(it) }

        // The template and colour changes made after the export must be undone by importing the
        // file.
        drawer(R.id.nav_main)
        addTemplate("Extra")
        setColour(R.id.radioButtonWhite, hideButtons = false)
        assertEquals("Done.", openWithApp(exportFile))

        assertEquals(listOf("Plain", "Comma, \"quoted\"", "東京"), titles())
        val after = titles().map { mailRow(it) }
        for (column in listOf("title", "mail_address_TO", "mail_address_CC", "mail_address_BCC", "subject", "mail_text")) {
            assertEquals(before.map { it.getAsString(column) }, after.map { it.getAsString(column) })
        }
        assertStoredOrder(listOf("Plain", "Comma, \"quoted\"", "東京"))
        val preferences = activity.getSharedPreferences("setting", Context.MODE_PRIVATE)
        assertEquals(SettingFragment.BACKGROUND_BLACK, preferences.getInt("BackgroundColor", 0))
        assertTrue(preferences.getBoolean("InvisibleSettingButton", false))
    }

    @Test
    fun import_refusesAFileWithoutTheDataMarker() {
        // A file without the data marker is refused and the list is left as it was.
        startMain()
        addTemplate("Kept")
        buy(R.string.purchaseItem_export_import)
        val file = File(app.filesDir, "other.csv")
        file.writeText("name,address\nAnn,ann@example.com\n")
        assertEquals("This is not a data file of this app.", openWithApp(file))
        drawer(R.id.nav_main)
        assertEquals(listOf("Kept"), titles())
    }

    @Test
    fun orderList_followsAppendsDeletesAndMovesUpAndDown() {
        startMain()
        listOf("A", "B", "C", "D", "E", "F", "G").forEach { addTemplate(it) }
        assertStoredOrder(listOf("A", "B", "C", "D", "E", "F", "G"))
        // Each delete shifts the later rows up: A at 0 leaves B C D E F G, then D at 2 leaves B C
        // E F G, then G at 4 leaves B C E F.
        for (position in listOf(0, 2, 4)) {
            row(position).findViewById<View>(R.id.imageViewBatsu).performClick()
            idle()
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        assertEquals(listOf("B", "C", "E", "F"), titles())
        assertStoredOrder(listOf("B", "C", "E", "F"))

        // E at row 2 dropped on the middle of row 1 gives B E C F; a drop above the list top at
        // -10 moves F first; near the bottom, row 1 (B) moves last; F dropped on the middle of row
        // 2 gives E C F B.
        drag(2, middleOf(1))
        assertEquals(listOf("B", "E", "C", "F"), titles())
        drag(3, -10f)
        assertEquals(listOf("F", "B", "E", "C"), titles())
        drag(1, listView.height - 5f)
        assertEquals(listOf("F", "E", "C", "B"), titles())
        drag(0, middleOf(2))
        assertEquals(listOf("E", "C", "F", "B"), titles())
        assertStoredOrder(listOf("E", "C", "F", "B"))
        drawer(R.id.nav_main)
        assertEquals(listOf("E", "C", "F", "B"), titles())

        // A press and release on the make-mail button, ending over another row, must not reorder
        // anything; only the handle starts a drag.
        row(1).findViewById<Button>(R.id.buttonMakeMail).let {
            val y = row(1).top + it.top + it.height / 2f
            listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, it.left + 10f, y, 0))
            listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, it.left + 10f, middleOf(3), 0))
        }
        idle()
        assertEquals(listOf("E", "C", "F", "B"), titles())
    }

    @Test
    fun freeLimit_ninthTemplateNeedsTheUnlimitedItem() {
        startMain()
        (1..8).forEach { addTemplate("T$it") }
        assertEquals("More than 8 templates need the Number Unlimited item. Buy it on the Purchase screen.",
            toastAfter { activity.findViewById<View>(R.id.fab).performClick() })
        assertNull(nextStarted())

        // Once the unlimited item is bought, the ninth template is accepted.
        buy(R.string.purchaseItem_number_unlimited)
        addTemplate("T9")
        assertEquals(9, titles().size)
    }

    @Test
    fun withoutPurchase_exportImportAndOpeningAFileShowToastsAndWriteNothing() {
        startMain()
        addTemplate("Kept")
        // buy() with no items only opens and leaves the purchase screen, showing the bought list
        // empty.
        val billing = buy()
        assertTrue(billing.findViewById<ListView>(R.id.listViewBoughtItemList).count == 0)
        // Storage is granted first, so the refusals below come from the purchase check, not the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        drawer(R.id.nav_export_import)
        assertEquals("Export needs the Export/Import item. Buy it on the Purchase screen.",
            toastAfter { activity.findViewById<Button>(R.id.buttonExport).performClick() })
        assertEquals("Import needs the Export/Import item. Buy it on the Purchase screen.",
            toastAfter { activity.findViewById<Button>(R.id.buttonImport).performClick() })
        assertFalse(exportFile.exists())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        val file = File(app.filesDir, "data.csv")
        // The file passes the format checks, but opening it must still be refused for lack of the
        // item.
        file.writeText("TwoTouchMail2 all data\nVersion code,1\nx,y\n1,0\nData count,0\n")
        assertEquals("Import needs the Export/Import item. Buy it on the Purchase screen.", openWithApp(file))
        // Recreating the activity with the same intent must not handle the file again, so no new
        // toast appears.
        val toasts = ShadowToast.shownToastCount()
        main.recreate()
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertEquals("Kept", mailRow("Kept").getAsString("title"))
    }

    @Test
    fun withPurchase_exportAsksForStorageFirstAndImportExplains() {
        // With the item bought but storage not granted, Export asks for the permission first and
        // shows no dialog yet.
        startMain()
        buy(R.string.purchaseItem_export_import)
        drawer(R.id.nav_export_import)
        activity.findViewById<Button>(R.id.buttonExport).performClick()
        idle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        // Once the permission is granted, Export goes on to its dialog, and Import shows its own
        // explanation.
        assertEquals(app.getString(R.string.export_dialog), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        activity.findViewById<Button>(R.id.buttonImport).performClick()
        idle()
        assertEquals(app.getString(R.string.import_dialog), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun mailText_placeholdersBecomeDatesAndLoneMarkersDrop() {
        startMain()
        // %%DATE-%% becomes yyyy-MM-dd and %%DATE/%% becomes yyyy/MM/dd in the default locale; a
        // lone %% is dropped, so "100%% sure" becomes "100 sure".
        addTemplate("Dates", R.id.editTextMailText to "%%DATE-%% / %%DATE/%% / 100%% sure")
        row(0).findViewById<Button>(R.id.buttonMakeMail).performClick()
        val now = Date()
        val expected = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now) + " / " +
            SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(now) + " / 100 sure"
        assertEquals(expected, nextStarted()!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun blackSetting_coloursEveryScreenAndHidesRowButtons() {
        startMain()
        addTemplate("A")
        setColour(R.id.radioButtonBlack, hideButtons = true)
        // Black makes the list background black and the title button's text white, and hides the
        // setting, delete and drag handle icons.
        assertEquals(black, (activity.findViewById<View>(R.id.framelayoutTop).background as ColorDrawable).color)
        assertEquals(white, row(0).findViewById<Button>(R.id.buttonMakeMail).currentTextColor)
        for (id in listOf(R.id.buttonSetting, R.id.imageViewBatsu, R.id.imageViewHandler)) {
            assertEquals(View.INVISIBLE, row(0).findViewById<View>(id).visibility)
        }
        // A drag on the hidden handle leaves the single row in place.
        drag(0, listView.height - 5f)
        assertEquals(listOf("A"), titles())

        row(0).findViewById<Button>(R.id.buttonMakeMail).performClick()
        // The mail intent is read off the queue here so that follow below reads the settings
        // intent.
        nextStarted()
        activity.findViewById<View>(R.id.fab).performClick()
        val setting = follow(MailSettingActivity::class.java).get()
        // The black theme reaches the settings screen, the export/import screen and the version
        // screen too.
        assertEquals(black, (setting.findViewById<View>(R.id.scrollViewTop).background as ColorDrawable).color)
        assertEquals(white, setting.findViewById<EditText>(R.id.editTextSettingName).currentTextColor)
        setting.finish()
        backToMain()

        drawer(R.id.nav_export_import)
        assertEquals(white, activity.findViewById<Button>(R.id.buttonExport).currentTextColor)
        option(R.id.version)
        val version = follow(VersionActivity::class.java).get()
        assertEquals(black, (version.findViewById<View>(R.id.relativeLayoutTop).background as ColorDrawable).color)
        assertEquals(white, version.findViewById<TextView>(R.id.textViewVersionCopyrights).currentTextColor)
    }

    @Test
    fun contactWithoutAddress_showsNoDialog() {
        // The permission is granted up front, so the CC button goes straight to the contact pick.
        Robolectric.setupContentProvider(JobsTest.Contacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        startMain()
        activity.findViewById<View>(R.id.fab).performClick()
        val setting = follow(MailSettingActivity::class.java).get()
        setting.findViewById<Button>(R.id.buttonContactCC).performClick()
        val pick = shadowOf(setting).peekNextStartedActivityForResult().intent
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK,
            Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")))
        idle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("", setting.findViewById<EditText>(R.id.editTextMailAddress_CC).text.toString())
    }
}
