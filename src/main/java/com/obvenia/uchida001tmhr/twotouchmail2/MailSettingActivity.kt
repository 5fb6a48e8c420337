/*
 * Lets the user create or edit one mail setting (name, TO, CC and BCC addresses, subject and body)
 * and stores it through DatabaseManager. onCreate loads an existing row when a nonzero
 * "databaseId" extra arrives, wires the buttons and colours every view from the "BackgroundColor"
 * preference. Each contact button runs a chain: permission check or request, snapshot of all three
 * address fields, contact picker, e-mail lookup in onMailAddressAddressBookResult, a
 * SingleSelectDialogFragment, and finally onMailAddressSelect, which appends the choice to the
 * snapshot of the field named by the request code. The snapshots survive recreation through
 * onSaveInstanceState, and Register either inserts a new row and links it into the order list or
 * replaces the existing row, then finishes.
 */
package com.obvenia.uchida001tmhr.twotouchmail2

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.provider.ContactsContract
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.obvenia.uchida001tmhr.databasequeuemanager.DatabaseQueueManager

/**
 * The form's views are nullable fields filled in onCreate, so every later use unwraps them with
 * !!; nothing may touch them before setContentView and the findViewById calls have run.
 */
class MailSettingActivity : AppCompatActivity() {

    private var editTextTitle: EditText? = null
    private var editTextMailAddressTO: EditText? = null
    private var editTextMailAddressCC: EditText? = null
    private var editTextMailAddressBCC: EditText? = null
    private var editTextSubject: EditText? = null
    private var editTextMailText: EditText? = null
    /**
     * Copies of the three address fields taken just before the contact picker opens;
     * onMailAddressSelect builds its result from the copy for the chosen field, not from that
     * field's live text.
     */
    private var currentMailAddressSettingTO: String? = null
    private var currentMailAddressSettingCC: String? = null
    private var currentMailAddressSettingBCC: String? = null
    /**
     * Request codes carried through the picker result and the dialog so onMailAddressSelect knows
     * which field to fill: 1 is TO, 2 is CC, 3 is BCC. They are only compared with each other and
     * are never handed to the system.
     */
    private val PICK_CONTACT_REQUEST_TO = 1
    private val PICK_CONTACT_REQUEST_CC = 2
    private val PICK_CONTACT_REQUEST_BCC = 3

    /**
     * Launchers are created as property initializers so registration happens during construction,
     * before the activity starts, as registerForActivityResult requires. This one handles the
     * answer to the TO permission request: on grant it takes the same snapshot as the button's
     * granted path and opens the picker; on denial nothing happens. Its callback refers to
     * startActivityForResultTO, declared below, which works because the callback only runs after
     * construction has finished.
     */
    private val requestPermissionRequestReadContactsTO = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // "以降再表示しない"のチェックが外れている場合に、権限付与されたあとにこの処理に来る
            currentMailAddressSettingTO = editTextMailAddressTO!!.text.toString()
            currentMailAddressSettingCC = editTextMailAddressCC!!.text.toString()
            currentMailAddressSettingBCC = editTextMailAddressBCC!!.text.toString()
            // ACTION_PICK on the Contacts content URI returns the chosen contact's URI in the
            // result Intent, which onMailAddressAddressBookResult queries.
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            startActivityForResultTO.launch(intent)
        }
    }

    /**
     * Receives the picked contact for TO; any result code other than RESULT_OK, such as a
     * cancelled picker, is ignored and the field is left as it was.
     */
    private val startActivityForResultTO = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            onMailAddressAddressBookResult(result.data, PICK_CONTACT_REQUEST_TO)
        }
    }

    /**
     * Same flow as the TO permission launcher, but the picker it opens feeds the CC field.
     */
    private val requestPermissionRequestReadContactsCC = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // "以降再表示しない"のチェックが外れている場合に、権限付与されたあとにこの処理に来る
            currentMailAddressSettingTO = editTextMailAddressTO!!.text.toString()
            currentMailAddressSettingCC = editTextMailAddressCC!!.text.toString()
            currentMailAddressSettingBCC = editTextMailAddressBCC!!.text.toString()
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            startActivityForResultCC.launch(intent)
        }
    }

    /**
     * CC counterpart of startActivityForResultTO, tagging the result with PICK_CONTACT_REQUEST_CC
     * (2).
     */
    private val startActivityForResultCC = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            onMailAddressAddressBookResult(result.data, PICK_CONTACT_REQUEST_CC)
        }
    }

    /**
     * Same flow as the TO permission launcher, but the picker it opens feeds the BCC field.
     */
    private val requestPermissionRequestReadContactsBCC = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // "以降再表示しない"のチェックが外れている場合に、権限付与されたあとにこの処理に来る
            currentMailAddressSettingTO = editTextMailAddressTO!!.text.toString()
            currentMailAddressSettingCC = editTextMailAddressCC!!.text.toString()
            currentMailAddressSettingBCC = editTextMailAddressBCC!!.text.toString()
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            startActivityForResultBCC.launch(intent)
        }
    }

    /**
     * BCC counterpart of startActivityForResultTO, tagging the result with
     * PICK_CONTACT_REQUEST_BCC (3).
     */
    private val startActivityForResultBCC = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            onMailAddressAddressBookResult(result.data, PICK_CONTACT_REQUEST_BCC)
        }
    }

    /**
     * Shows the found addresses as a single-choice list and reports the selection back to the host
     * activity. Its inputs come only through the Bundle built by newInstance, so the framework can
     * recreate it with the no-argument constructor; it casts activity to MailSettingActivity, so
     * it works only when hosted by that activity.
     */
    public class SingleSelectDialogFragment : DialogFragment() {
        /**
         * Starts empty and is overwritten with items[0] in onCreateDialog, so pressing the select
         * button without touching the list returns the first address.
         */
        private var selectedItem = ""
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val title = requireArguments().getInt("title")
            val items = requireArguments().getStringArray("items")
            val select_kind = requireArguments().getInt("select_kind")
            // items must be non-null and non-empty here; onMailAddressAddressBookResult returns
            // before creating the dialog when no address was found, so index 0 exists on that
            // path.
            selectedItem = items!![0] // デフォルトの選択要素を選択済にする
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(title)
            // The checked index 0 given here matches the default already in selectedItem. Each tap
            // replaces selectedItem, and the select button passes the latest value with
            // select_kind to onMailAddressSelect; Cancel has a null listener, so it only closes
            // the dialog and no field changes.
            builder.setSingleChoiceItems(items, 0) { dialog, which -> selectedItem = items[which] }
                .setPositiveButton(R.string.button_select
                ) { _, _ ->
                    (activity as MailSettingActivity).onMailAddressSelect(selectedItem,select_kind)
                }
                .setNegativeButton(R.string.button_cancel, null)
            return builder.create()
        }

        companion object {
            /**
             * Packs the title resource id, the address array and the request code under the keys
             * that onCreateDialog reads back, so the keys must stay identical on both sides.
             */
            fun newInstance(
                title: Int,
                items: Array<String?>,
                selectKind: Int
            ): SingleSelectDialogFragment {
                val fragment = SingleSelectDialogFragment()
                val args = Bundle()
                args.putInt("title", title)
                args.putStringArray("items", items)
                args.putInt("select_kind", selectKind)
                fragment.setArguments(args)
                return fragment
            }
        }
    }

    /**
     * Steps run in a fixed order: layout before findViewById, database open before the row query,
     * snapshot restore, loading the row, button wiring, then colours.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mail_setting)
        setTitle(R.string.title_setting)

        //データベース
        val databaseManager = DatabaseManager()
        // Must run before queryMailListDatabase below; the Register handler also captures this
        // same databaseManager and uses it later.
        databaseManager.openDatabaseAll(this)

        editTextTitle = findViewById(R.id.editTextSettingName)
        editTextMailAddressTO = findViewById(R.id.editTextMailAddress)
        editTextMailAddressCC = findViewById(R.id.editTextMailAddress_CC)
        editTextMailAddressBCC = findViewById(R.id.editTextMailAddress_BCC)
        editTextSubject = findViewById(R.id.editTextSubject)
        editTextMailText = findViewById(R.id.editTextMailText)
        // Restored so that an address picked after the screen was recreated is still appended.
        currentMailAddressSettingTO = savedInstanceState?.getString("currentMailAddressSettingTO")
        currentMailAddressSettingCC = savedInstanceState?.getString("currentMailAddressSettingCC")
        currentMailAddressSettingBCC = savedInstanceState?.getString("currentMailAddressSettingBCC")

        //既存のメール設定を変更の場合
        id = intent.getLongExtra("databaseId", 0)
        if(id != 0L){
            // Each returned row is copied into the fields; if several came back, the last one's
            // values remain. With no rows the fields stay empty, and Register still replaces by
            // this id.
            val cursor: Cursor = databaseManager.queryMailListDatabase(id)
            if(cursor.moveToFirst()) {
                do{
                    val title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                    val mailAddressTO = cursor.getString(cursor.getColumnIndexOrThrow("mail_address_TO"))
                    val mailAddressCC = cursor.getString(cursor.getColumnIndexOrThrow("mail_address_CC"))
                    val mailAddressBCC = cursor.getString(cursor.getColumnIndexOrThrow("mail_address_BCC"))
                    val subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"))
                    val mailText = cursor.getString(cursor.getColumnIndexOrThrow("mail_text"))

                    editTextTitle!!.setText(title)
                    editTextMailAddressTO!!.setText(mailAddressTO)
                    editTextMailAddressCC!!.setText(mailAddressCC)
                    editTextMailAddressBCC!!.setText(mailAddressBCC)
                    editTextSubject!!.setText(subject)
                    editTextMailText!!.setText(mailText)
                } while(cursor.moveToNext())
            }
            cursor.close()
        }

        val buttonMailAddressContactTO: Button = findViewById(R.id.buttonContactTO)
        buttonMailAddressContactTO.setOnClickListener(
            object : View.OnClickListener {
                // Without READ_CONTACTS the permission launcher is used, and the picker opens only
                // from its callback on grant; with the permission, the snapshot is taken and the
                // picker opens right away.
                override fun onClick(view: View?) {
                    // READ_CONTACTS権限を持っているか判断
                    if (ContextCompat.checkSelfPermission(
                            this@MailSettingActivity, Manifest.permission.READ_CONTACTS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // The request is launched again after an earlier denial too; the system
                        // itself answers at once when the user chose not to be asked again.
                        requestPermissionRequestReadContactsTO.launch(
                            Manifest.permission.READ_CONTACTS
                        )
                    } else {
                        // All three snapshots are refreshed even though only TO will be appended
                        // to, so every snapshot reflects the fields as they were when the latest
                        // picker opened.
                        currentMailAddressSettingTO = editTextMailAddressTO!!.text.toString()
                        currentMailAddressSettingCC = editTextMailAddressCC!!.text.toString()
                        currentMailAddressSettingBCC = editTextMailAddressBCC!!.text.toString()
                        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                        startActivityForResultTO.launch(intent)
                    }
                }
            }
        )
        // Attached alongside the click listener; the touch listener only changes the drawable and
        // does not take over the click.
        buttonMailAddressContactTO.setOnTouchListener(ButtonOnTouchListener())


        val buttonMailAddressContactCC: Button = findViewById(R.id.buttonContactCC)
        buttonMailAddressContactCC.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // READ_CONTACTS権限を持っているか判断
                    if (ContextCompat.checkSelfPermission(
                            this@MailSettingActivity, Manifest.permission.READ_CONTACTS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // Same permission-then-picker choice as the TO button, routed to the CC
                        // launchers.
                        requestPermissionRequestReadContactsCC.launch(
                            Manifest.permission.READ_CONTACTS
                        )
                    } else {
                        currentMailAddressSettingTO = editTextMailAddressTO!!.text.toString()
                        currentMailAddressSettingCC = editTextMailAddressCC!!.text.toString()
                        currentMailAddressSettingBCC = editTextMailAddressBCC!!.text.toString()
                        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                        startActivityForResultCC.launch(intent)
                    }
                }
            }
        )
        buttonMailAddressContactCC.setOnTouchListener(ButtonOnTouchListener())

        val buttonMailAddressContactBCC: Button = findViewById(R.id.buttonContactBCC)
        buttonMailAddressContactBCC.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // READ_CONTACTS権限を持っているか判断
                    if (ContextCompat.checkSelfPermission(this@MailSettingActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        // Same permission-then-picker choice as the TO button, routed to the BCC
                        // launchers.
                        requestPermissionRequestReadContactsBCC.launch(Manifest.permission.READ_CONTACTS)
                    } else {
                        currentMailAddressSettingTO = editTextMailAddressTO!!.text.toString()
                        currentMailAddressSettingCC = editTextMailAddressCC!!.text.toString()
                        currentMailAddressSettingBCC = editTextMailAddressBCC!!.text.toString()
                        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                        startActivityForResultBCC.launch(intent)
                    }
                }
            }
        )
        buttonMailAddressContactBCC.setOnTouchListener(ButtonOnTouchListener())

        //登録ボタン
        val buttonRegister: Button = findViewById(R.id.buttonRegister)
        buttonRegister.setOnClickListener(
            object : View.OnClickListener {
                // All six fields are read as entered and nothing is validated, so empty strings
                // are stored as they are.
                override fun onClick(view: View?) {
                    val title = editTextTitle!!.text.toString()
                    val mailAddressTo = editTextMailAddressTO!!.text.toString()
                    val mailAddressCc = editTextMailAddressCC!!.text.toString()
                    val mailAddressBcc = editTextMailAddressBCC!!.text.toString()
                    val subject = editTextSubject!!.text.toString()
                    val mailText = editTextMailText!!.text.toString()

                    // A new setting gets a row built with the three trailing zero arguments and is
                    // then linked into the order list; an existing one only has its row replaced,
                    // so its place in the order is left unchanged.
                    if(id == 0L){
                        // The id returned by the insert is the value linked into the order list
                        // below.
                        val newId = databaseManager.insertMailListDatabase(title,mailAddressTo,mailAddressCc,mailAddressBcc,subject,mailText,0,0,0)
                        var prevId = 0L
                        // Only the first row of the order query is read, and its prev_id becomes
                        // the node the new setting is placed after. With an empty result prevId
                        // stays 0.
                        val cursor: Cursor = databaseManager.queryMailListOrderDatabase()
                        if(cursor.moveToFirst()) {
                            //順序リストの最後が新しいメール設定の手前になる
                            prevId = cursor.getLong(cursor.getColumnIndexOrThrow("prev_id"))
                        }
                        cursor.close()
                        // Configured with the order table and the mail list table, each named
                        // through databaseManager, and the _id, prev_id and next_id columns of
                        // both.
                        val dQueueManager = DatabaseQueueManager(
                            databaseManager.mailListOrderDatabase,
                            databaseManager.dbMailListOrderDatabaseName,
                            "_id",
                            "prev_id",
                            "next_id",
                            null,
                            0,
                            databaseManager.mailListDatabase,
                            databaseManager.dbMailListDatabaseName,
                            "_id",
                            "prev_id",
                            "next_id")
                        // queueInit is given newId before insert places newId after prevId; both
                        // calls go to the same manager object.
                        dQueueManager.queueInit(newId)
                        dQueueManager.insert(newId,prevId)
                        databaseManager.scanMailListOrder() //再度順序リストを取得
                    }else{
                        databaseManager.replaceMailListDatabase(id,title,mailAddressTo,mailAddressCc,mailAddressBcc,subject,mailText)
                    }
                    // Runs in both branches once the write has returned, closing the screen
                    // without setting a result.
                    finish()
                }
            }
        )
        buttonRegister.setOnTouchListener(ButtonOnTouchListener())

        //キャンセルボタン
        val buttonCancel: Button = findViewById(R.id.buttonCancel)
        buttonCancel.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Leaves without writing to the database. Addresses already chosen from
                    // contacts were written to SharedPreferences by onMailAddressSelect, and that
                    // write stays in place.
                    finish()
                }
            }
        )
        buttonCancel.setOnTouchListener(ButtonOnTouchListener())

        //---------------------------------------------------------------------
        val scrollViewTop  = findViewById<View>(R.id.scrollViewTop)
        val textViewSettingName = findViewById<TextView>(R.id.textViewSettingName)
        val textViewMailAddress = findViewById<TextView>(R.id.textViewMailAddress)
        val textViewMailAddressTO = findViewById<TextView>(R.id.textViewMailAddress_TO)
        val textViewMailAddressCC = findViewById<TextView>(R.id.textViewMailAddress_CC)
        val textViewMailAddressBCC = findViewById<TextView>(R.id.textViewMailAddress_BCC)
        val textViewSubject = findViewById<TextView>(R.id.textViewSubject)
        val textViewMailText = findViewById<TextView>(R.id.textViewMailText)

        // 背景色 1:白 2:黒
        val sharedPreferences = this.getSharedPreferences("setting", Context.MODE_PRIVATE)
        // Falls back to the white scheme when the preference was never written; any value other
        // than the two known constants leaves the layout's own colours.
        val backgroundColor = sharedPreferences.getInt("BackgroundColor", SettingFragment.BACKGROUND_WHITE)
        // DataCenter supplies colour strings that Color.parseColor turns into ints; a string it
        // cannot parse would throw IllegalArgumentException.
        val dataCenter = DataCenter()
        if (backgroundColor == SettingFragment.BACKGROUND_WHITE) {
            // White branch: every label, field and button gets the text colour, and every button
            // gets the unpressed drawable, which ButtonOnTouchListener later swaps.
            scrollViewTop.setBackgroundColor(Color.parseColor(dataCenter.COLOR_WHITE_VIEW))
            textViewSettingName.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            editTextTitle!!.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            textViewMailAddress.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            textViewMailAddressTO.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            editTextMailAddressTO!!.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            buttonMailAddressContactTO.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            buttonMailAddressContactTO.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_white_unpressed, theme))
            textViewMailAddressCC.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            editTextMailAddressCC!!.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            buttonMailAddressContactCC.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            buttonMailAddressContactCC.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_white_unpressed, theme))
            textViewMailAddressBCC.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            editTextMailAddressBCC!!.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            buttonMailAddressContactBCC.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            buttonMailAddressContactBCC.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_white_unpressed, theme))
            textViewSubject.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            editTextSubject!!.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            textViewMailText.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            editTextMailText!!.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            buttonRegister.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            buttonRegister.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_white_unpressed, theme))
            buttonCancel.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
            buttonCancel.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_white_unpressed, theme))
        } else if (backgroundColor == SettingFragment.BACKGROUND_BLACK) {
            // Black branch mirrors the white one view for view, with the black colours and
            // drawables.
            scrollViewTop.setBackgroundColor(Color.parseColor(dataCenter.COLOR_BLACK_VIEW))
            textViewSettingName.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            editTextTitle!!.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            textViewMailAddress.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            textViewMailAddressTO.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            editTextMailAddressTO!!.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            buttonMailAddressContactTO.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            buttonMailAddressContactTO.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_black_unpressed, theme))
            textViewMailAddressCC.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            editTextMailAddressCC!!.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            buttonMailAddressContactCC.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            buttonMailAddressContactCC.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_black_unpressed, theme))
            textViewMailAddressBCC.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            editTextMailAddressBCC!!.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            buttonMailAddressContactBCC.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            buttonMailAddressContactBCC.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_black_unpressed, theme))
            textViewSubject.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            editTextSubject!!.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            textViewMailText.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            editTextMailText!!.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            buttonRegister.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            buttonRegister.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_black_unpressed, theme))
            buttonCancel.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
            buttonCancel.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_black_unpressed, theme))
        }
        //---------------------------------------------------------------------

    }

    /**
     * Stores only the three snapshots under the keys read back in onCreate; the EditText contents
     * are not written here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("currentMailAddressSettingTO", currentMailAddressSettingTO)
        outState.putString("currentMailAddressSettingCC", currentMailAddressSettingCC)
        outState.putString("currentMailAddressSettingBCC", currentMailAddressSettingBCC)
    }

    /**
     * Turns the picked contact URI into its _ID, reads every e-mail row of that contact into
     * mailAddresses and then shows the selection dialog. data, its URI and both query results are
     * unwrapped with !!, so each of them must be present.
     */
    private fun onMailAddressAddressBookResult(data: Intent?, requestCode: Int) {
        var mailAddresses: Array<String?> = arrayOf()
        val cr = this@MailSettingActivity.contentResolver
        val cursor = cr.query(data!!.data!!, null, null, null, null)!!
        // When the contact cursor is empty, mailAddresses stays the empty array and the method
        // returns below without showing a dialog.
        if (cursor.moveToFirst()) {
            val contactID = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
            // Queries the e-mail rows whose CONTACT_ID equals the picked contact's _ID.
            val mailAddressesCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactID, null, null)!!
            if (mailAddressesCursor.moveToFirst()) {
                // Sized from the cursor count so each row gets one slot: a contact with two
                // addresses gives an array of 2, filled at indexes 0 and 1.
                mailAddresses = arrayOfNulls(mailAddressesCursor.count)
                var i = 0
                do {
                    mailAddresses[i] = mailAddressesCursor.getString(mailAddressesCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA))
                    i++
                } while (mailAddressesCursor.moveToNext())
            }
            mailAddressesCursor.close()
        }
        cursor.close()
        // A contact without any e-mail row stops here, and every field keeps its value.
        if (mailAddresses.isEmpty()) {
            return
        }

        // requestCode travels as the dialog's select_kind so the answer can be routed back to the
        // right field.
        val dialog = SingleSelectDialogFragment.newInstance(R.string.dialog_title_select_mail_address,mailAddresses,requestCode)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(dialog, null)
        // commitAllowingStateLoss does not throw when state has already been saved, unlike commit;
        // the added dialog can then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss()
    }

    fun onMailAddressSelect(mailAddress: String, requestCode: Int) {
        val prefs = getSharedPreferences(
            "MailSetting01Activity",
            Context.MODE_PRIVATE
        )
        val editor = prefs.edit()
        if (requestCode == PICK_CONTACT_REQUEST_TO) {
            // Looked up again by id; the local name shadows the property but refers to the same
            // view in this layout.
            val editTextMailAddressTO: EditText = findViewById(R.id.editTextMailAddress)
            var mailaddressTO = mailAddress
            if (!currentMailAddressSettingTO.isNullOrEmpty()) {
                mailaddressTO = currentMailAddressSettingTO + "," + mailaddressTO
            }
            editTextMailAddressTO.setText(mailaddressTO)
            editor.putString("mail_address", mailaddressTO)
            // apply saves in the background without blocking the UI thread.
            editor.apply()
        }else if (requestCode == PICK_CONTACT_REQUEST_CC) {
            val editTextMailAddressCC: EditText = findViewById(R.id.editTextMailAddress_CC)
            var mailaddressCC = mailAddress
            if (!currentMailAddressSettingCC.isNullOrEmpty()) {
                mailaddressCC = currentMailAddressSettingCC + "," + mailaddressCC
            }
            editTextMailAddressCC.setText(mailaddressCC)
            editor.putString("mail_address_CC", mailaddressCC)
            editor.apply()
        }else if (requestCode == PICK_CONTACT_REQUEST_BCC) {
            val editTextMailAddressBCC: EditText = findViewById(R.id.editTextMailAddress_BCC)
            var mailaddressBCC = mailAddress
            if (!currentMailAddressSettingBCC.isNullOrEmpty()) {
                mailaddressBCC = currentMailAddressSettingBCC + "," + mailaddressBCC
            }
            editTextMailAddressBCC.setText(mailaddressBCC)
            editor.putString("mail_address_BCC", mailaddressBCC)
            editor.apply()
        }
    }

    /**
     * Gives buttons a pressed look: ACTION_DOWN sets the pressed drawable and ACTION_UP the
     * unpressed one. It picks white or black from the preference, which is read on every touch, so
     * a changed setting takes effect without reopening the screen; other actions are ignored.
     */
    private inner class ButtonOnTouchListener : OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val sharedPreferences : SharedPreferences = this@MailSettingActivity.getSharedPreferences("setting" , Context.MODE_PRIVATE)
            val backgroundColor : Int = sharedPreferences.getInt("BackgroundColor", SettingFragment.BACKGROUND_WHITE)
            val action = event.action
            if (backgroundColor == SettingFragment.BACKGROUND_WHITE) {
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        v.setBackground(
                            ResourcesCompat.getDrawable(
                                getResources(),
                                R.drawable.button_white_pressed,
                                theme
                            )
                        )
                    }
                    MotionEvent.ACTION_UP -> {
                        v.setBackground(
                            ResourcesCompat.getDrawable(
                                getResources(),
                                R.drawable.button_white_unpressed,
                                theme
                            )
                        )
                    }
                }
            }else if (backgroundColor == SettingFragment.BACKGROUND_BLACK) {
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        v.setBackground(
                            ResourcesCompat.getDrawable(
                                getResources(),
                                R.drawable.button_black_pressed,
                                theme
                            )
                        )
                    }
                    MotionEvent.ACTION_UP -> {
                        v.setBackground(
                            ResourcesCompat.getDrawable(
                                getResources(),
                                R.drawable.button_black_unpressed,
                                theme
                            )
                        )
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the button's own handling, including
            // the click, still runs.
            return false
        }
    }

    companion object {
        /**
         * Kept for as long as the process lives; onCreate overwrites it from the intent each time,
         * and the Register handler reads it to choose between insert and replace.
         */
        var id: Long = 0
    }

}
