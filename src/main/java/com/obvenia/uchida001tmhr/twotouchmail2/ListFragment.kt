/*
 * Shows the stored mail entries as a drag-sortable list, where each row's title button starts a
 * mailto ACTION_SENDTO intent carrying that entry's addresses, subject and text, with date and
 * time placeholders filled in. onCreate opens the databases and seeds the order table.
 * onCreateView wires the drag controller and builds the adapter through displayList, and onResume
 * reloads rows through updateList. The rows, the adapter and the pending deletion live in the
 * companion object and DataCenter, so the nested adapter, dialog and touch listener can reach them
 * without a fragment reference. Reordering and deletion first update the prev_id/next_id order
 * through DatabaseQueueManager, then apply the same change to the in-memory list.
 */
package com.obvenia.uchida001tmhr.twotouchmail2

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.obvenia.uchida001tmhr.databasequeuemanager.DatabaseQueueManager
import com.obvenia.uchida001tmhr.dragsortlistview.DragSortController
import com.obvenia.uchida001tmhr.dragsortlistview.DragSortListView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ListFragment : Fragment() {

    /**
     * Root view inflated in onCreateView; displayList looks up the list view through it, so
     * displayList must run only after onCreateView has set it.
     */
    private var thisView: View? = null
    /**
     * Entry count at which adding a new entry is refused unless a purchase row has a non-zero
     * purchase_number_unlimited value.
     */
    private val NUMBER_LIMITED = 8
    private var mDslv: DragSortListView? = null
    /**
     * Assigned in onCreateView before it is handed to the list as both float view manager and
     * touch listener.
     */
    private lateinit var mController: DragSortController

    /**
     * Drags start only from the view with id imageViewHandler inside each row, which is the handle
     * that getView hides when InvisibleSettingButton is set; removal by gesture is off, so rows
     * leave the list only through the delete dialog.
     */
    private fun buildController(dslv: DragSortListView): DragSortController {
        val controller = DragSortController(dslv)
        controller.setDragHandleId(R.id.imageViewHandler)
        controller.setRemoveEnabled(false)
        controller.setSortEnabled(true)
        controller.setDragInitMode(0)
        controller.setRemoveMode(1)
        return controller
    }

    /**
     * openDatabaseAll runs here, before onCreateView and onResume, which query through new
     * DatabaseManager instances without opening anything themselves. If the order table has no row
     * yet, one row of zeros is inserted before any reorder or delete touches it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val databaseManager = DatabaseManager()
        databaseManager.openDatabaseAll(requireActivity())

        val cursor = databaseManager.queryMailListOrderDatabase()
        if (!cursor.moveToFirst()) {
            databaseManager.insertMailListOrderDatabase(0L, 0L, 0L)
        }
        cursor.close()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        thisView = inflater.inflate(R.layout.fragment_list, container, false)
        val fab = thisView!!.findViewById<FloatingActionButton>(R.id.fab)
        // Decides whether a new entry may be created: with no purchase rows numberUnlimited stays
        // 0, and with several rows the last row read wins.
        fab.setOnClickListener {
            val databaseManager = DatabaseManager()
            var numberUnlimited = 0L

            val cursorPurchase = databaseManager.queryPurchaseDatabase()
            if (cursorPurchase.moveToFirst()) {
                do {
                    numberUnlimited = cursorPurchase.getLong(cursorPurchase
                            .getColumnIndexOrThrow("purchase_number_unlimited"))
                } while (cursorPurchase.moveToNext())
            }
            cursorPurchase.close()

            if (numberUnlimited != 0L) {
                val intent = Intent(activity, MailSettingActivity::class.java)
                startActivity(intent)

            } else {
                val cursor = databaseManager.queryMailListDatabase()
                // With the limit of 8, seven stored entries still open MailSettingActivity; at
                // eight or more a purchase suggestion toast is shown instead.
                if (cursor.count < NUMBER_LIMITED) {

                    val intent = Intent(activity, MailSettingActivity::class.java)
                    startActivity(intent)

                } else {
                    Toast.makeText(activity, R.string.purchase_recommendation_message_number_unlimited, Toast.LENGTH_SHORT).show()
                }
            }
        }
        requireActivity().setTitle(R.string.title_mail_list)

        // The activity is stored as listContext, and getView, the touch listener and the delete
        // dialog read it back through their own DataCenter instances.
        val dataCenter = DataCenter()
        dataCenter.listContext = activity

        //背景色の設定
        val preferences = requireActivity().getSharedPreferences("setting", Context.MODE_PRIVATE)
        val backgroundColor = preferences.getInt("BackgroundColor", SettingFragment.BACKGROUND_WHITE)
        val frameLayout = thisView!!.findViewById<FrameLayout>(R.id.framelayoutTop)
        // Only the white and black settings are handled; any other stored value leaves the
        // layout's own background.
        when (backgroundColor) {
            SettingFragment.BACKGROUND_WHITE -> frameLayout.setBackgroundColor(Color.parseColor(dataCenter.COLOR_WHITE_VIEW))
            SettingFragment.BACKGROUND_BLACK -> frameLayout.setBackgroundColor(Color.parseColor(dataCenter.COLOR_BLACK_VIEW))
        }

        mDslv = thisView!!.findViewById(R.id.listViewMailList)

        mController = buildController(mDslv!!)

        mDslv!!.setFloatViewManager(mController)
        mDslv!!.setOnTouchListener(mController)
        mDslv!!.setDragEnabled(true)

        // Touches go through the controller first, which starts a drag from the handle; the drop
        // is then reported to onDrop with adapter positions.
        mDslv!!.setDropListener(onDrop)

        //メールリストの表示
        displayList()

        return thisView
    }

    /**
     * Reorders in two stores, the database order first and the adapter second. For the database,
     * the dragged id is taken out of the order and re-inserted with a neighbour id chosen from the
     * positions the list had before the move.
     */
    private val onDrop = DragSortListView.DropListener { from, to ->
        val prevIdFrom: Long
        val prevIdTo: Long

        // A drop onto the same position changes neither the database nor the adapter.
        if (from == to) {
            // no change
        } else if (from < to) {
            prevIdFrom = myAdapter!!.getItem(from)!!.Id()
            prevIdTo = myAdapter!!.getItem(to)!!.Id()

            val databaseManager = DatabaseManager()
            val queueManager = DatabaseQueueManager(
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
            // Same three calls as the upward branch: remove the dragged id from the order, reset
            // it with queueInit, then insert it with the neighbour id. scanMailListOrder then runs
            // over the rewritten order.
            queueManager.remove(prevIdFrom)
            queueManager.queueInit(prevIdFrom)
            queueManager.insert(prevIdFrom, prevIdTo)
            databaseManager.scanMailListOrder()

            // ArrayAdapter keeps the list it was built with as its backing store, so remove and
            // insert here also move the item inside mList and redraw the rows.
            val item = myAdapter!!.getItem(from)
            myAdapter!!.remove(item!!)
            myAdapter!!.insert(item, to)

        } else {
            prevIdFrom = myAdapter!!.getItem(from)!!.Id()
            if (to == 0) {
                // Dropping at the top has no item above, so 0 is passed, the same value the seeded
                // order row starts with in onCreate.
                prevIdTo = 0
            } else {
                prevIdTo = myAdapter!!.getItem(to - 1)!!.Id()
            }

            val databaseManager = DatabaseManager()
            val queueManager = DatabaseQueueManager(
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
            queueManager.remove(prevIdFrom)
            queueManager.queueInit(prevIdFrom)
            queueManager.insert(prevIdFrom, prevIdTo)
            databaseManager.scanMailListOrder()

            val item = myAdapter!!.getItem(from)
            myAdapter!!.remove(item!!)
            myAdapter!!.insert(item, to)
        }
    }

    /**
     * Builds a new mList from every mail list row, keeping only _id and title, and installs a new
     * adapter on it. Each call also adds another non-selectable footer view, so it is only called
     * once per view, from onCreateView.
     */
    fun displayList() {
        mList = ArrayList()
        val databaseManager = DatabaseManager()
        val cursor = databaseManager.queryMailListDatabase()
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                val title = cursor.getString(cursor.getColumnIndexOrThrow("title"))

                val item = ItemBean()
                item.Id(id)
                item.Title(title)

                mList!!.add(item)

            } while (cursor.moveToNext())
        }

        cursor.close()

        val activity = requireActivity()
        // mList becomes the adapter's backing list. updateList and the delete dialog change it in
        // place and then only call notifyDataSetChanged.
        myAdapter = ListAdapter(activity, mList!!)

        val listView = thisView!!.findViewById<ListView>(R.id.listViewMailList)

        val footerView = LayoutInflater.from(activity).inflate(R.layout.list_footer, null)
        listView.addFooterView(footerView, null, false)

        listView.adapter = myAdapter
    }

    /**
     * Refills the same mList object instead of replacing it, so the adapter built by displayList
     * sees the new rows. It must not run before displayList has set mList and myAdapter; onResume
     * comes after onCreateView, so that order holds.
     */
    private fun updateList() {
        mList!!.clear()
        val databaseManager = DatabaseManager()
        val cursor = databaseManager.queryMailListDatabase()
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                val title = cursor.getString(cursor.getColumnIndexOrThrow("title"))

                val item = ItemBean()
                item.Id(id)
                item.Title(title)

                mList!!.add(item)
            } while (cursor.moveToNext())
        }
        cursor.close()
        myAdapter!!.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume so entries added or edited in MailSettingActivity show up when
        // returning to this list.
        updateList()
    }

    fun onButtonPressed(uri: Uri) {
        if (listener != null) {
            listener!!.onFragmentInteraction(uri)
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; attaching to any other
     * context throws at once.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach, so onButtonPressed does nothing while the fragment is not attached.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    private var listener: OnFragmentInteractionListener? = null

    /**
     * Builds rows from mail_list_item. A recycled row view is reused as it is, and all of its
     * listeners, colours and visibilities are set again for the item now at that position.
     */
    class ListAdapter(context: Context, objects: List<ItemBean>) : ArrayAdapter<ItemBean>(context, 0, objects) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = inflater.inflate(R.layout.mail_list_item, null)
            }

            val dataCenter = DataCenter()
            val databaseManager = DatabaseManager()
            val item = getItem(position)
            // Preferences, resources and activity launches use the context stored by onCreateView,
            // not the adapter's own context.
            val context = dataCenter.listContext!!

            // For a null item the view is returned without binding, keeping whatever it showed
            // before.
            if (item != null) {
                val preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                val backgroundColor = preferences.getInt("BackgroundColor", SettingFragment.BACKGROUND_WHITE)
                val invisibleSettingButton = preferences.getBoolean("InvisibleSettingButton", false)

                val resources = context.resources
                val title: Button
                val setting: Button
                val batsu: ImageView

                title = convertView!!.findViewById(R.id.buttonMakeMail)
                title.text = item.Title()

                title.setOnClickListener {
                    // Reads the entry by id when clicked, not when bound, so edits made since the
                    // last refresh are used. Every matching row starts its own mailto intent, with
                    // the single To, Cc and Bcc strings each wrapped in a one-element array.
                    val cursor = databaseManager.queryMailListDatabase(item.Id())
                    if (cursor.moveToFirst()) {
                        do {
                            val mailAddressTo = cursor.getString(cursor.getColumnIndexOrThrow("mail_address_TO"))
                            val addressTo = arrayOf(mailAddressTo)
                            val mailAddressCc = cursor.getString(cursor.getColumnIndexOrThrow("mail_address_CC"))
                            val addressCc = arrayOf(mailAddressCc)
                            val mailAddressBcc = cursor.getString(cursor.getColumnIndexOrThrow("mail_address_BCC"))
                            val addressBcc = arrayOf(mailAddressBcc)
                            val subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"))
                            val mailTextVariables = cursor.getString(cursor.getColumnIndexOrThrow("mail_text"))

                            // Replace %%TIME%%, %%DATE-%% and %%DATE/%% placeholders with the current time/date
                            var mailText = ""
                            // Splitting on %% and checking each piece whole means only a piece
                            // exactly equal to TIME, DATE- or DATE/ is replaced. For "Sent
                            // %%DATE/%% at %%TIME%%", the pieces are "Sent ", "DATE/", " at ",
                            // "TIME" and "". Other text keeps its content, but any %% markers
                            // around it are dropped.
                            val sArray = mailTextVariables.split("%%")
                            for (s in sArray) {
                                val now = Date()
                                when (s) {
                                    "TIME" -> {
                                        val sdpTime = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                                        mailText += sdpTime.format(now)
                                    }
                                    "DATE-" -> {
                                        val sdpDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                        mailText += sdpDate.format(now)
                                    }
                                    "DATE/" -> {
                                        val sdpDate = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                                        mailText += sdpDate.format(now)
                                    }
                                    else -> mailText += s
                                }
                            }

                            val intent = Intent(Intent.ACTION_SENDTO)
                            intent.data = Uri.parse("mailto:")
                            intent.putExtra(Intent.EXTRA_EMAIL, addressTo)
                            intent.putExtra(Intent.EXTRA_CC, addressCc)
                            intent.putExtra(Intent.EXTRA_BCC, addressBcc)
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                            intent.putExtra(Intent.EXTRA_TEXT, mailText)
                            context.startActivity(intent)
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                }

                // A fresh touch listener per bind swaps the pressed and unpressed drawables; the
                // unpressed drawable below is the starting state.
                title.setOnTouchListener(buttonOnTouchListener())

                when (backgroundColor) {
                    SettingFragment.BACKGROUND_WHITE -> {
                        title.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
                        title.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white_unpressed, context.theme)
                    }
                    SettingFragment.BACKGROUND_BLACK -> {
                        title.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
                        title.background = ResourcesCompat.getDrawable(resources, R.drawable.button_black_unpressed, context.theme)
                    }
                }

                // The settings button reopens MailSettingActivity with this entry's id as
                // databaseId, the same activity the add button opens without an id.
                setting = convertView.findViewById(R.id.buttonSetting)

                setting.setOnClickListener {
                    val intent = Intent(context, MailSettingActivity::class.java)
                    intent.putExtra("databaseId", item.Id())
                    context.startActivity(intent)
                }

                setting.setOnTouchListener(buttonOnTouchListener())

                when (backgroundColor) {
                    SettingFragment.BACKGROUND_WHITE -> {
                        setting.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
                        setting.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white_unpressed, context.theme)
                    }
                    SettingFragment.BACKGROUND_BLACK -> {
                        setting.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
                        setting.background = ResourcesCompat.getDrawable(resources, R.drawable.button_black_unpressed, context.theme)
                    }
                }

                //初期設定画面ボタン非表示設定
                if (invisibleSettingButton) {
                    // INVISIBLE rather than GONE keeps the space, so rows keep the same layout
                    // whether these buttons show or not.
                    setting.visibility = View.INVISIBLE
                }

                batsu = convertView.findViewById(R.id.imageViewBatsu)
                // The id and position are stored in DataCenter because the dialog is built by the
                // fragment manager and gets no arguments. The position is the one from when this
                // row was last bound.
                batsu.setOnClickListener {
                    dataCenter.listId = item.Id()
                    dataCenter.listPosition = position

                    val deleteConfirmationFragment = DeleteConfirmationFragment()
                    // The dialog is shown through the stored context cast to FragmentActivity; if
                    // that context is not one, the cast throws.
                    deleteConfirmationFragment.show((dataCenter.listContext as FragmentActivity).supportFragmentManager, "")
                }

                //初期設定画面ボタン非表示設定
                if (invisibleSettingButton) {
                    batsu.visibility = View.INVISIBLE
                }

                val handle = convertView.findViewById<ImageView>(R.id.imageViewHandler)
                //初期設定画面ボタン非表示設定
                if (invisibleSettingButton) {
                    handle.visibility = View.INVISIBLE
                }

            }
            return convertView!!
        }
    }

    /**
     * Asks for confirmation. On delete, it removes the entry saved in DataCenter from the order
     * chain first, then from the mail list table, then from mList by its saved position. Cancel
     * does nothing.
     */
    class DeleteConfirmationFragment : DialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val deleteConfirmationBuilder = AlertDialog.Builder(activity)
            deleteConfirmationBuilder
                    .setMessage(resources.getString(R.string.list_message_delete))
                    .setPositiveButton(resources.getString(R.string.button_delete)) { _, _ ->
                        val dataCenter = DataCenter()
                        val listId = dataCenter.listId
                        val listPosition = dataCenter.listPosition

                        val databaseManager = DatabaseManager()
                        val queueManager = DatabaseQueueManager(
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
                        // The order chain is unlinked before the row is deleted, while the mail
                        // list row with its prev_id/next_id still exists.
                        queueManager.remove(listId)
                        //データベース削除
                        databaseManager.deleteMailListDatabase(listId)

                        databaseManager.scanMailListOrder()
                        // Uses the position saved at click time, so it stays correct only if the
                        // list has not been reordered or reloaded since that row was bound.
                        mList!!.removeAt(listPosition)
                        myAdapter!!.notifyDataSetChanged()
                    }
                    .setNegativeButton(resources.getString(R.string.button_cancel)) { _, _ -> }
            return deleteConfirmationBuilder.create()
        }
    }

    /**
     * Holds one row's _id and title. Each property has a no-argument getter and a one-argument
     * setter with the same name.
     */
    class ItemBean {
        private var id: Long = 0
        private var title: String = ""

        fun Title(): String {
            return title
        }

        fun Title(title: String) {
            this.title = title
        }

        fun Id(): Long {
            return id
        }

        fun Id(id: Long) {
            this.id = id
        }
    }

    /**
     * Static so the nested ListAdapter-free DeleteConfirmationFragment and onDrop share one list
     * and adapter; displayList replaces both whenever it runs.
     */
    companion object {
        private var mList: ArrayList<ItemBean>? = null
        private var myAdapter: ListAdapter? = null
    }

    /**
     * Reads the background setting on every event, so a changed theme applies at the next press.
     * It returns false so the button still receives the event and its click listener fires.
     */
    private class buttonOnTouchListener : View.OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val dataCenter = DataCenter()
            val context = dataCenter.listContext
            val resources = context!!.resources
            val preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE)
            val backgroundColor = preferences.getInt("BackgroundColor", SettingFragment.BACKGROUND_WHITE)

            when (event.action) {
                // Only white and black are handled; any other setting leaves the background as it
                // is.
                MotionEvent.ACTION_DOWN -> when (backgroundColor) {
                    SettingFragment.BACKGROUND_WHITE -> v.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white_pressed, context.theme)
                    SettingFragment.BACKGROUND_BLACK -> v.background = ResourcesCompat.getDrawable(resources, R.drawable.button_black_pressed, context.theme)
                }
                MotionEvent.ACTION_UP -> when (backgroundColor) {
                    SettingFragment.BACKGROUND_WHITE -> v.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white_unpressed, context.theme)
                    SettingFragment.BACKGROUND_BLACK -> v.background = ResourcesCompat.getDrawable(resources, R.drawable.button_black_unpressed, context.theme)
                }
            }

            return false
        }
    }
}
