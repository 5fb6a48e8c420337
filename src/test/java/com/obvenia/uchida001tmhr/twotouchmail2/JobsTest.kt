/*
 * Runs each user job end to end on Robolectric, starting MainActivity through AppTest's helpers
 * and checking both the screens (list titles, dialogs, started intents) and what was stored
 * (database rows, shared preferences, the exported file). Moving between screens is done by hand:
 * follow pauses MainActivity and builds the next activity from the intent the app recorded, and
 * backToMain resumes MainActivity before the list is read again. Contacts stands in for the system
 * contacts provider and must be registered under ContactsContract.AUTHORITY before MainActivity
 * starts. Purchases come from PurchaseService.markBoughtByTest and take effect when the purchase
 * screen opens; AppTest deletes them after each test.
 */
package com.obvenia.uchida001tmhr.twotouchmail2

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.obvenia.uchida001tmhr.billinglibrary.PurchaseService
import java.io.File
import java.nio.charset.Charset
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** One test a job of shared/JOBS.md (job 1 is StartTest), each from MainActivity through the app's screens. */
class JobsTest : AppTest() {

    /**
     * A template added through the fab is appended after the existing ones, and Cancel on the same
     * screen must finish it without storing anything.
     */
    @Test
    fun addTemplate_storesItLastAndCancelStoresNothing() {
        startMain()
        // With no extra fields, only the title is typed, so the other columns stay as the settings
        // screen leaves them.
        addTemplate("First")
        addTemplate("Second", R.id.editTextMailAddress to "to@example.com", R.id.editTextMailAddress_CC to "cc@example.com",
            R.id.editTextMailAddress_BCC to "bcc@example.com", R.id.editTextSubject to "Hello", R.id.editTextMailText to "Body")
        // titles() reads the adapter's items minus the footer views, so it reflects what the list
        // shows rather than the database.
        assertEquals(listOf("First", "Second"), titles())
        val row = mailRow("Second")
        assertEquals(listOf("to@example.com", "cc@example.com", "bcc@example.com", "Hello", "Body"),
            listOf("mail_address_TO", "mail_address_CC", "mail_address_BCC", "subject", "mail_text").map { row.getAsString(it) })
        // The second template appended gets order 2, because the stored order is numbered from 1.
        assertEquals(2L, row.getAsLong("mail_list_order"))

        // addTemplate cannot be used here because it always presses Register; this repeats its
        // steps but presses Cancel instead.
        activity.findViewById<View>(R.id.fab).performClick()
        val setting = follow(MailSettingActivity::class.java).get()
        fill(setting, R.id.editTextSettingName to "Dropped")
        setting.findViewById<Button>(R.id.buttonCancel).performClick()
        assertTrue(setting.isFinishing)
        backToMain()
        // The typed title "Dropped" must not reach the list, which still shows only the two
        // registered templates.
        assertEquals(listOf("First", "Second"), titles())
    }

    /**
     * Editing a template keeps its place in the list and keeps the columns that were not touched.
     */
    @Test
    fun editTemplate_updatesItInPlace() {
        startMain()
        listOf("Alpha", "Beta", "Gamma").forEach { addTemplate(it, R.id.editTextSubject to "$it subject") }
        // row() subtracts firstVisiblePosition, and all three rows fit on screen, so row 1 is
        // "Beta".
        row(1).findViewById<Button>(R.id.buttonSetting).performClick()
        val setting = follow(MailSettingActivity::class.java).get()
        assertEquals("Beta", setting.findViewById<EditText>(R.id.editTextSettingName).text.toString())
        assertEquals("Beta subject", setting.findViewById<EditText>(R.id.editTextSubject).text.toString())
        // Only the title is changed; the subject check below shows that the other columns survive
        // the update.
        fill(setting, R.id.editTextSettingName to "Beta 2")
        setting.findViewById<Button>(R.id.buttonRegister).performClick()
        backToMain()
        // "Beta 2" stays in the middle, so Register updated the existing row instead of appending
        // a new one.
        assertEquals(listOf("Alpha", "Beta 2", "Gamma"), titles())
        assertEquals("Beta subject", mailRow("Beta 2").getAsString("subject"))
    }

    /**
     * Tapping a title builds a mailto intent from the template, with the time placeholder filled
     * in.
     */
    @Test
    fun tapTitle_composesTheMail() {
        startMain()
        addTemplate("Late", R.id.editTextMailAddress to "boss@example.com", R.id.editTextMailAddress_CC to "team@example.com",
            R.id.editTextMailAddress_BCC to "me@example.com", R.id.editTextSubject to "Running late",
            R.id.editTextMailText to "Sent at %%TIME%%")
        row(0).findViewById<Button>(R.id.buttonMakeMail).performClick()
        // The mail intent goes to another app, so it is only read from the started-activity queue
        // and not followed.
        val mail = nextStarted()!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:"), mail.data)
        assertEquals(listOf("boss@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(listOf("team@example.com"), mail.getStringArrayExtra(Intent.EXTRA_CC)!!.toList())
        assertEquals(listOf("me@example.com"), mail.getStringArrayExtra(Intent.EXTRA_BCC)!!.toList())
        assertEquals("Running late", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // %%TIME%% is replaced by a time written as two digits each for hours, minutes and
        // seconds, which the regex checks without depending on the clock.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.matches(Regex("Sent at \\d\\d:\\d\\d:\\d\\d")))
    }

    @Test
    fun deleteTemplate_asksThenDeletes() {
        startMain()
        listOf("A", "B", "C").forEach { addTemplate(it) }
        // The delete icon only asks first; the negative button must leave all three rows in place.
        row(1).findViewById<View>(R.id.imageViewBatsu).performClick()
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(listOf("A", "B", "C"), titles())

        row(1).findViewById<View>(R.id.imageViewBatsu).performClick()
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("A", "C"), titles())
        // Reopening the list screen from the drawer reloads it from the database, which shows the
        // delete was stored and not only removed from the adapter.
        drawer(R.id.nav_main)
        assertEquals(listOf("A", "C"), titles())
    }

    /**
     * A drag from row 1 to the middle of row 3 moves B just below D: A, B, C, D, E becomes A, C,
     * D, B, E.
     */
    @Test
    fun dragHandle_reordersAndTheOrderIsKept() {
        startMain()
        listOf("A", "B", "C", "D", "E").forEach { addTemplate(it) }
        drag(1, middleOf(3))
        assertEquals(listOf("A", "C", "D", "B", "E"), titles())
        // Switching to another screen and back rebuilds the list from storage, so the new order
        // must have been saved.
        drawer(R.id.nav_export_import)
        drawer(R.id.nav_main)
        assertEquals(listOf("A", "C", "D", "B", "E"), titles())
    }

    /** Plays the contacts app's provider: contact 7 has two addresses, contact 8 none. */
    class Contacts : ContentProvider() {
        /**
         * Returning true makes the provider usable as soon as Robolectric creates it.
         */
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            if (uri.pathSegments[0] == "contacts") {
                MatrixCursor(arrayOf(ContactsContract.Contacts._ID)).apply { addRow(arrayOf(uri.lastPathSegment)) }
            } else {
                // Any other URI is treated as the email query: the selection is cut after its "="
                // and trimmed, only id 7 yields two addresses, and every other id gets an empty
                // cursor. A null selection throws here.
                MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Email.DATA)).apply {
                    if (selection!!.substringAfter("=").trim() == "7") {
                        addRow(arrayOf("ann@example.com"))
                        addRow(arrayOf("ann@work.example.com"))
                    }
                }
            }
        /**
         * The app only reads contacts, so type lookups and writes return null or 0.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun contactButton_asksPermissionPicksContactAndAppendsAddress() {
        // Registered before MainActivity starts so the app's content resolver finds it under the
        // contacts authority.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        startMain()
        activity.findViewById<View>(R.id.fab).performClick()
        val setting = follow(MailSettingActivity::class.java).get()
        fill(setting, R.id.editTextMailAddress to "boss@example.com")
        // The first press asks for the contacts permission; the answer is delivered directly as a
        // denial.
        setting.findViewById<Button>(R.id.buttonContactTO).performClick()
        val denied = shadowOf(setting).lastRequestedPermission
        setting.onRequestPermissionsResult(denied.requestCode, denied.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // With the rationale flag set, the second press must still produce a fresh permission
        // request, which the assertions below check.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true)
        setting.findViewById<Button>(R.id.buttonContactTO).performClick()

        val request = shadowOf(setting).lastRequestedPermission
        assertNotSame(denied, request)
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        // The permission is granted in the shadow application before the result arrives, so later
        // permission checks by the app also succeed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        setting.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()

        // After the grant, the app launches a pick for result; peek reads it without removing it
        // from the queue.
        val pick = shadowOf(setting).peekNextStartedActivityForResult().intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Feeding back a contact URI ending in 7 plays the user choosing contact 7 in the contacts
        // app.
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK,
            Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")))
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The provider returns two addresses for contact 7, so the choice dialog lists two items.
        assertEquals(2, dialog.listView.count)
        // Choosing item 1 selects the second address, and the positive button confirms it.
        shadowOf(dialog).clickOnItem(1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The picked address is appended after the existing one with a comma, not written over it.
        assertEquals("boss@example.com,ann@work.example.com",
            setting.findViewById<EditText>(R.id.editTextMailAddress).text.toString())
    }

    /**
     * Register stores the colour and the hide switch and returns to the list; Cancel keeps what
     * was stored.
     */
    @Test
    fun settings_saveColourAndHiddenButtonsThenGoBack() {
        startMain()
        addTemplate("A")
        setColour(R.id.radioButtonBlack, hideButtons = true)

        val preferences = activity.getSharedPreferences("setting", Context.MODE_PRIVATE)
        assertEquals(SettingFragment.BACKGROUND_BLACK, preferences.getInt("BackgroundColor", 0))
        assertTrue(preferences.getBoolean("InvisibleSettingButton", false))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_main) is ListFragment)
        // The top layout's background is opaque black, read as an ARGB int.
        assertEquals(0xFF000000.toInt(), (activity.findViewById<View>(R.id.framelayoutTop).background as ColorDrawable).color)
        assertEquals(View.INVISIBLE, row(0).findViewById<View>(R.id.buttonSetting).visibility)

        drawer(R.id.nav_setting)
        // White is picked but not registered, so Cancel must leave black stored and still go back
        // to the list.
        activity.findViewById<RadioGroup>(R.id.radioGroupColor).check(R.id.radioButtonWhite)
        activity.findViewById<Button>(R.id.buttonCancel).performClick()
        idle()
        assertEquals(SettingFragment.BACKGROUND_BLACK, preferences.getInt("BackgroundColor", 0))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_main) is ListFragment)
    }

    @Test
    fun export_writesTheFileAndSharesIt() {
        startMain()
        addTemplate("Report", R.id.editTextSubject to "Weekly")
        // Export needs the export/import item; exportAll also grants storage and confirms the
        // dialog.
        buy(R.string.purchaseItem_export_import)
        exportAll()

        // The file is read as Shift_JIS: a marker line, the version code, the settings header,
        // then the values "1,0" (colour 1, buttons shown), the data count, and one line per
        // template: title, To, CC, BCC, subject, text.
        val lines = exportFile.readLines(Charset.forName("Shift_JIS"))
        assertEquals(listOf("TwoTouchMail2 all data", "Version code,1", "Background color,Invisible setting button", "1,0",
            "Data count,1", "Report,,,,Weekly,"), lines)
        // After writing, the app shares the file with ACTION_SEND, and the stream URI must come
        // from the app's own FileProvider authority.
        val share = nextStarted()!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.obvenia.uchida001tmhr.twotouchmail2.provider", uri.authority)
    }

    @Test
    fun openDataFile_importsTemplatesOrderAndSettings() {
        startMain()
        addTemplate("Old")
        buy(R.string.purchaseItem_export_import)
        val file = File(app.filesDir, "data.csv")
        val preferences = activity.getSharedPreferences("setting", Context.MODE_PRIVATE)
        // The file declares two templates but holds one, so it is refused as unreadable and
        // nothing changes: "Old" stays and the colour is not set to 2.
        file.writeText("TwoTouchMail2 all data\nVersion code,1\nBackground color,Invisible setting button\n2,1\n" +
            "Data count,2\nZeta,z@example.com,,,Hi,Line[CRLF]two\n", Charset.forName("Shift_JIS"))
        assertEquals("The file could not be read.", openWithApp(file))
        assertEquals(listOf("Old"), titles())
        assertEquals(1, preferences.getInt("BackgroundColor", 1))

        // Appending a second row makes the data count match, so the same file now imports.
        file.appendText("Alpha,a@example.com,,,Yo,\n", Charset.forName("Shift_JIS"))

        // A successful import replaces the existing templates and keeps the file's order, so "Old"
        // is gone.
        assertEquals("Done.", openWithApp(file))
        assertEquals(listOf("Zeta", "Alpha"), titles())
        // The [CRLF] token in a text field turns back into a line break.
        assertEquals("Line\ntwo", mailRow("Zeta").getAsString("mail_text"))
        // The settings line "2,1" sets colour 2 and hides the buttons.
        assertEquals(2, preferences.getInt("BackgroundColor", 0))
        assertTrue(preferences.getBoolean("InvisibleSettingButton", false))
    }

    @Test
    fun purchaseScreen_listsOfferAndBoughtAndRecordsThem() {
        startMain()
        drawer(R.id.nav_purchase)
        val billing = follow(BillingActivity::class.java).get()
        val offered = billing.findViewById<ListView>(R.id.listViewBuyableList)
        val bought = billing.findViewById<ListView>(R.id.listViewBoughtItemList)
        // Rows of the offer list are buyable beans and rows of the bought list are bought beans;
        // the helper reads the item id from either.
        fun ids(list: ListView) = (0 until list.count).map {
            (list.getItemAtPosition(it) as? BillingActivity.ItemBeanBuyable)?.itemId ?: (list.getItemAtPosition(it) as BillingActivity.ItemBeanBought).itemId
        }
        // Columns 1 and 2 of the first purchase row hold the flags for the export/import and
        // unlimited items, in that order.
        fun recorded() = DatabaseManager().queryPurchaseDatabase().use {
            it.moveToFirst(); listOf(it.getLong(1), it.getLong(2))
        }
        assertEquals(listOf("export_import", "number_unlimited"), ids(offered))
        assertEquals(emptyList<String>(), ids(bought))
        assertEquals(listOf(0L, 0L), recorded())

        // populateItems makes the ListView create its child views so that getChildAt(0) is not
        // null.
        shadowOf(offered).populateItems()
        // Ticking an offer and pressing Purchase does not move it to the bought list unless the
        // store reports it as bought.
        offered.getChildAt(0).findViewById<CheckBox>(R.id.checkBoxBuyableItem).performClick()
        billing.findViewById<Button>(R.id.buttonPurchase).performClick()
        idle()
        assertEquals(emptyList<String>(), ids(bought))

        billing.finish()
        backToMain()
        // Marking the item bought and reopening the screen makes it move lists and sets its stored
        // flag to 1.
        PurchaseService.markBoughtByTest("export_import")
        drawer(R.id.nav_purchase)
        val buyer = follow(BillingActivity::class.java).get()
        assertEquals(listOf("number_unlimited"), ids(buyer.findViewById(R.id.listViewBuyableList)))
        assertEquals(listOf("export_import"), ids(buyer.findViewById(R.id.listViewBoughtItemList)))
        assertEquals(listOf(1L, 0L), recorded())

        // Deleting the bought info returns both items to the offer list and sets both flags back
        // to 0.
        buyer.findViewById<Button>(R.id.buttonDeleteBoughtInfo).performClick()
        idle()
        assertEquals(listOf("export_import", "number_unlimited"), ids(buyer.findViewById(R.id.listViewBuyableList)))
        assertEquals(listOf(0L, 0L), recorded())
    }

    @Test
    fun versionScreen_showsNameVersionAndCopyright() {
        startMain()
        option(R.id.version)
        val version = follow(VersionActivity::class.java).get()
        assertEquals("TwoTouchMail2 Version 31.4.0\nCopyright (C) obvenia",
            version.findViewById<TextView>(R.id.textViewVersionCopyrights).text.toString())
    }

    @Test
    fun otherOptions_openTheirPagesMailAndStore() {
        startMain()
        // nextStarted removes each intent it returns, so every option is checked against its own
        // intent.
        option(R.id.privacy_policy)
        assertEquals(Uri.parse("https://example.com/privacy-policy"), nextStarted()!!.data)
        option(R.id.manual)
        assertEquals(Uri.parse("https://example.com/manual"), nextStarted()!!.data)
        option(R.id.opinion)
        val opinion = nextStarted()!!
        assertEquals(Intent.ACTION_SENDTO, opinion.action)
        assertEquals(Uri.parse("mailto:opinion@example.com"), opinion.data)
        assertEquals("Opinion", opinion.getStringExtra(Intent.EXTRA_SUBJECT))
        option(R.id.evaluation)
        val store = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.obvenia.uchida001tmhr.twotouchmail2"), store.data)
    }

    @Test
    fun drawerAndBack_switchScreensAndReturn() {
        startMain()
        drawer(R.id.nav_export_import)
        // After recreation, the export/import screen must still be shown.
        main.recreate()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_main) is ExportImportFragment)
        val drawerLayout = activity.findViewById<View>(R.id.nav_view).parent as DrawerLayout

        // The drawer is opened without animation, so Back has something to close.
        drawerLayout.openDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        // Plays the frames that the drawer's slide needs to settle.
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); drawerLayout.computeScroll() }
        // Back only closed the drawer: the activity is not finishing and the same screen stays.
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_main) is ExportImportFragment)

        drawer(R.id.nav_setting)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_main) is SettingFragment)
        // Back from the settings screen returns to the screen opened before it, and a further Back
        // finishes the activity.
        activity.onBackPressed()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_main) is ExportImportFragment)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
