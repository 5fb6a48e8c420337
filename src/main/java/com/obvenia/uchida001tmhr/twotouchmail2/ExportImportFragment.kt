/*
 * Provides a screen with Export and Import buttons that back up the mail list entries (title, TO,
 * CC, BCC, subject, text) and two display settings to a Shift_JIS CSV file, and restore them from
 * one. Both buttons first check the purchase flag. Export then makes sure write permission is
 * granted, confirms in a dialog, and runs FileIO.exportFile on a single-thread executor while a
 * snackbar shows a progress bar; the result message is posted back to the main thread. Import
 * follows the same path through AsyncImportProgress and ImportRunnable, which read their context,
 * anchor view and source Uri from DataCenter. The activity and root view are passed between these
 * classes by storing them in DataCenter during onCreate and onCreateView, so those must run before
 * any button, touch or export code reads them.
 */
package com.obvenia.uchida001tmhr.twotouchmail2

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.android.material.snackbar.Snackbar
import com.obvenia.uchida001tmhr.databasequeuemanager.DatabaseQueueManager

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/*--------------------------------------------------------------------------------------------------------------------------------
    Export Import Fragment
 --------------------------------------------------------------------------------------------------------------------------------*/

class ExportImportFragment : Fragment() {
    /**
     * Host callback, set in onAttach and cleared in onDetach; onButtonPressed does nothing while
     * it is null.
     */
    private var listener: OnFragmentInteractionListener? = null

    /**
     * Registered in a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires. When the user grants write permission, the export confirmation
     * dialog opens at once; a refusal does nothing.
     */
    val requestPermissionWriteExternalStorage = registerForActivityResult(ActivityResultContracts.RequestPermission()){isGranted: Boolean ->
        if (isGranted) {
            val exportDialog = ExportDialogFragment()
            exportDialog.show(parentFragmentManager, "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stores the hosting activity for the touch listener, AsyncExportProgress, ExportRunnable
        // and FileIO, which read it back through DataCenter instead of holding a fragment
        // reference.
        DataCenter().exportContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // インフレータを使用して、ビューを生成
        val inflaterResult = inflater.inflate(R.layout.fragment_export_import, container, false)
        /*
            アプリバーのタイトルを設定
        */
        requireActivity().setTitle(R.string.title_export_import)

        /*
            エクスポートのビュー情報を設定
        */
        val dataCenter = DataCenter()
        // The inflated root becomes the snackbar anchor in AsyncExportProgress.onPreExecute, which
        // throws on its !! if this view was never stored.
        dataCenter.exportView = inflaterResult


        // ボタン
        val buttonExport: Button = inflaterResult.findViewById(R.id.buttonExport)
        // The touch listener only swaps the pressed or unpressed drawable and returns false, so
        // the click listener on the same button still fires.
        buttonExport.setOnClickListener (exportOnClickListener())
        buttonExport.setOnTouchListener (buttonOnTouchListener())

        val buttonImport: Button = inflaterResult.findViewById(R.id.buttonImport)
        buttonImport.setOnClickListener ( importOnClickListener() )
        buttonImport.setOnTouchListener ( buttonOnTouchListener() )


        /*
            背景色設定
        */
        val sharedPref = requireActivity().getSharedPreferences("setting", MODE_PRIVATE)
        // Falls back to BACKGROUND_WHITE when the setting was never saved; a stored value that
        // matches neither case below leaves the layout's own colors and drawables in place.
        val settingBackgroundColor = sharedPref.getInt("BackgroundColor", SettingFragment.BACKGROUND_WHITE)

        when (settingBackgroundColor) {
            SettingFragment.BACKGROUND_WHITE -> {
                inflaterResult.setBackgroundColor(Color.parseColor(dataCenter.COLOR_WHITE_VIEW))
                buttonExport.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
                buttonExport.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white_unpressed, requireActivity().theme)
                buttonImport.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
                buttonImport.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white_unpressed, requireActivity().theme)
            }
            SettingFragment.BACKGROUND_BLACK -> {
                inflaterResult.setBackgroundColor(Color.parseColor(dataCenter.COLOR_BLACK_VIEW))
                buttonExport.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
                buttonExport.background = ResourcesCompat.getDrawable(resources, R.drawable.button_black_unpressed, requireActivity().theme)
                buttonImport.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
                buttonImport.background = ResourcesCompat.getDrawable(resources, R.drawable.button_black_unpressed, requireActivity().theme)
            }
        }

        return inflaterResult
    }

    /*--------------------------------------------------------------------------------------------------------------------------------
        Export Button
     --------------------------------------------------------------------------------------------------------------------------------*/
    private inner class exportOnClickListener : View.OnClickListener {
        /**
         * Reads purchase_export_import from the first purchase row. The value stays -1 when the
         * table is empty, so only a stored 1 unlocks export; for example 0, or no row at all,
         * shows the purchase toast instead.
         */
        override fun onClick(v: View?) {
            // 機能購入データを照会
            val manager = DatabaseManager()
            val purchaseCursor = manager.queryPurchaseDatabase()
            var purchase_export_import = -1L

            purchaseCursor.let {
                if (it.moveToFirst()) {
                    purchase_export_import = it.getLong(it.getColumnIndexOrThrow("purchase_export_import"))
                }
            }

            when (purchase_export_import) {
                1L -> {
                    // When WRITE_EXTERNAL_STORAGE is already granted, the dialog opens directly;
                    // otherwise the launcher asks for it and its callback opens the same dialog
                    // after a grant.
                    if (ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        val exportDialog = ExportDialogFragment()
                        exportDialog.show(parentFragmentManager, "")
                    } else {
                        requestPermissionWriteExternalStorage.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }

                else -> {
                    Toast.makeText(requireActivity(), resources.getString(R.string.purchase_recommendation_message_export), Toast.LENGTH_LONG).show()
                }
            }

            // The cursor is closed after the flag was copied out, on both branches of the when.
            purchaseCursor.close()
        }
    }

    /*--------------------------------------------------------------------------------------------------------------------------------
        Import Button
     --------------------------------------------------------------------------------------------------------------------------------*/
    private inner class importOnClickListener : View.OnClickListener {
        /**
         * Uses the same purchase gate as export, again defaulting to -1 for an empty table, but
         * asks for no storage permission before opening its dialog.
         */
        override fun onClick(v: View?) {
            // 機能購入データを照会
            val manager = DatabaseManager()
            val purchaseCursor = manager.queryPurchaseDatabase()
            var purchase_export_import = -1L

            purchaseCursor.let {
                if (it.moveToFirst()) {
                    purchase_export_import = it.getLong(it.getColumnIndexOrThrow("purchase_export_import"))
                }
            }

            when (purchase_export_import) {
                1L -> {
                    val importDialog = ImportDialogFragment()
                    importDialog.show(parentFragmentManager, "")
                }

                else -> {
                    Toast.makeText(activity, resources.getString(R.string.purchase_recommendation_message_import), Toast.LENGTH_LONG).show()
                }
            }

            purchaseCursor.close()
        }
    }


    /*--------------------------------------------------------------------------------------------------------------------------------
        ボタンのタッチ
     --------------------------------------------------------------------------------------------------------------------------------*/
    private inner class buttonOnTouchListener : View.OnTouchListener {
        /**
         * Reads the background setting through the activity saved as exportContext, so it throws
         * if onCreate has not stored one. ACTION_DOWN shows the pressed drawable for the current
         * theme and ACTION_UP restores the unpressed one; other actions and a null event change
         * nothing. Returning false leaves the event unconsumed, so the button still performs its
         * click.
         */
        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
            if (view != null) {
                val dataCenter = DataCenter()
                val context = dataCenter.exportContext
                val sharedPref = context!!.getSharedPreferences("setting", MODE_PRIVATE)
                val settingBackgroundColor = sharedPref.getInt("BackgroundColor", SettingFragment.BACKGROUND_WHITE)

                when (settingBackgroundColor) {
                    SettingFragment.BACKGROUND_WHITE ->
                        when (motionEvent?.action) {
                            /*
                                ボタン押下
                            */
                            MotionEvent.ACTION_DOWN -> view.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white_pressed, context.theme)
                            /*
                                ボタン解放
                            */
                            MotionEvent.ACTION_UP -> view.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white_unpressed, context.theme)
                        }
                    SettingFragment.BACKGROUND_BLACK ->
                        when (motionEvent?.action) {
                            /*
                                ボタン押下
                            */
                            MotionEvent.ACTION_DOWN -> view.background = ResourcesCompat.getDrawable(resources, R.drawable.button_black_pressed, context.theme)
                            /*
                                ボタン解放
                            */
                            MotionEvent.ACTION_UP -> view.background = ResourcesCompat.getDrawable(resources, R.drawable.button_black_unpressed, context.theme)
                        }
                }
            }
            return false
        }
    }

    /**
     * Forwards a Uri to the host activity; this is a no-op after onDetach.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnFragmentInteractionListener, otherwise attaching fails with a
        // RuntimeException that names the context.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference means a detached fragment no longer calls into the old activity.
        listener = null
    }

    /**
     * Callback contract for the host activity; the fragment calls it only through onButtonPressed.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    /*--------------------------------------------------------------------------------------------------------------------------------
        Export ダイアログ
     --------------------------------------------------------------------------------------------------------------------------------*/
    class ExportDialogFragment : DialogFragment() {
        /**
         * The positive button builds an AsyncExportProgress and calls execute on the main thread,
         * so the snackbar is showing before the background export begins. The negative button only
         * lets the dialog close.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // ダイアログビルダー
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(resources.getString(R.string.export_dialog))
                .setPositiveButton(resources.getString(R.string.output)) { _, _ ->
                    AsyncExportProgress().execute()
                }
                .setNegativeButton(resources.getString(R.string.cancel)) { _, _ ->
                }
            return builder.create()
        }
    }

    /*--------------------------------------------------------------------------------------------------------------------------------
        Export Async Class
     --------------------------------------------------------------------------------------------------------------------------------*/
    private class AsyncExportProgress() {
        /**
         * Both fields are set in onPreExecute and later read with !!, so execute must call
         * onPreExecute before anything else.
         */
        var progressBar: ProgressBar? = null
        var snackBar: Snackbar? = null

        fun onPreExecute() {

            val dataCenter = DataCenter()
            val context = dataCenter.exportContext
            val view = dataCenter.exportView

            // Indefinite length keeps the snackbar up until onPostExecute dismisses it. The
            // horizontal ProgressBar is added inside the snackbar layout and handed to the
            // runnable, which sets its max and progress as rows are written.
            snackBar = Snackbar.make(view!!, "", Snackbar.LENGTH_INDEFINITE)
            progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
            (snackBar!!.view as Snackbar.SnackbarLayout).addView(progressBar)
            snackBar!!.show()
        }

        fun execute() {
            onPreExecute()

            // 出力は即時終了
            val executorService: ExecutorService = Executors.newSingleThreadExecutor()
            // The bound onPostExecute is handed to the runnable, which posts it to the main looper
            // when the export ends.
            executorService.submit(ExportRunnable(progressBar!!, this::onPostExecute))
            // The thread ends once the submitted export is done.
            executorService.shutdown()
        }

        /**
         * Runs on the main thread. It dismisses the progress snackbar if it is still shown, then
         * toasts the message chosen by ExportRunnable; for example FAIL_IN_FILE_OPEN shows the
         * file open error text.
         */
        fun onPostExecute(result: String) {
            if (snackBar!!.isShown) {
                snackBar!!.dismiss()
            }

            val dataCenter = DataCenter()
            val context = dataCenter.exportContext
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show()
        }
    }

    private class ExportRunnable(val progressBar: ProgressBar, val onPostExecute: (String) -> Unit) : Runnable {
        /**
         * Bound to the main looper, so the posted callback always runs on the UI thread whichever
         * executor thread runs run().
         */
        val handler = Handler(Looper.getMainLooper())

        override fun run() {
            val fileIO = FileIO()

            val dataCenter = DataCenter()
            val context = dataCenter.exportContext
            // Requires exportContext to be stored; a null value throws here on the worker thread.
            val resources = context!!.resources

            // 全データをEXPORT
            val returnCode = fileIO.exportFile(context, progressBar)

            // The two folder failures share one message. Any code not listed, including SUCCESS,
            // shows the success message.
            val result = when (returnCode) {
                FAIL_IN_MAKE_DIRECTORY_1 -> { resources.getString(R.string.error_make_folder) }
                FAIL_IN_MAKE_DIRECTORY_2 -> { resources.getString(R.string.error_make_folder) }
                FAIL_IN_FILE_OPEN -> { resources.getString(R.string.error_file_open) }
                FAIL_IN_FILE_WRITE -> { resources.getString(R.string.error_file_write) }
                else -> { resources.getString(R.string.success) }

            }

            // UIスレッド上で onPostExecute() を実行
            handler.post {
                // The message string computed on the worker thread is captured and passed to the
                // callback, which dismisses the snackbar and shows the toast.
                this.onPostExecute(result)
            }
        }
    }

    /*--------------------------------------------------------------------------------------------------------------------------------
        Import ダイアログ
     --------------------------------------------------------------------------------------------------------------------------------*/
    class ImportDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // ダイアログビルダー
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(resources.getString(R.string.import_dialog))
                .setPositiveButton(resources.getString(R.string.yes)) { _, _ ->
                }
            return builder.create()
        }
    }

    /*--------------------------------------------------------------------------------------------------------------------------------
        Import Async Class
     --------------------------------------------------------------------------------------------------------------------------------*/
    class AsyncImportProgress {
        /**
         * Set in onPreExecute and read with !! later, so execute must call onPreExecute first. The
         * snackbar anchors on importView and the progress bar uses importContext, both read from
         * DataCenter.
         */
        private var progressBar: ProgressBar? = null
        private var snackBar: Snackbar? = null

        fun onPreExecute() {

            val dataCenter = DataCenter()
            val context = dataCenter.importContext
            val view = dataCenter.importView

            snackBar = Snackbar.make(view!!, "", Snackbar.LENGTH_INDEFINITE)
            progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
            (snackBar!!.view as Snackbar.SnackbarLayout).addView(progressBar)
            snackBar!!.show()
        }

        fun execute() {
            onPreExecute()

            // 読み込みは即時終了
            val executorService: ExecutorService = Executors.newSingleThreadExecutor()
            // The runnable reads importContext and importUri itself, so both must already be
            // stored in DataCenter when execute is called.
            executorService.submit(ImportRunnable(progressBar!!, this::onPostExecute))
            executorService.shutdown()
        }

        /**
         * Runs on the main thread after ImportRunnable posts it. After the toast, it replaces
         * content_main with a new ListFragment on every outcome, success or failure. importContext
         * must be a FragmentActivity, or the cast throws.
         */
        private fun onPostExecute(result: String) {
            if (snackBar!!.isShown) {
                snackBar!!.dismiss()
            }

            val dataCenter = DataCenter()
            val context = dataCenter.importContext
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show()

            val listFragment = ListFragment()
            val activity = context as FragmentActivity
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.replace(R.id.content_main, listFragment)
            transaction.commit()
        }
    }

    private class ImportRunnable(val progressBar: ProgressBar, val onPostExecute: (String) -> Unit) : Runnable {
        /**
         * Main-looper handler, so the result callback runs on the UI thread.
         */
        val handler = Handler(Looper.getMainLooper())

        override fun run() {
            val fileIO = FileIO()

            val dataCenter = DataCenter()

            val context = dataCenter.importContext
            val resources = context!!.resources
            // importUri must be stored before the runnable runs; a null value throws at the call
            // below.
            val importUri = dataCenter.importUri

            // データをIMPORT
            val returnCode = fileIO.importFile(context, importUri!!, progressBar)

            // Only the open, read and foreign-file failures have messages. Every other code,
            // including SUCCESS, shows the success message.
            val result = when (returnCode) {
                FAIL_IN_FILE_OPEN -> { resources.getString(R.string.error_file_open) }
                FAIL_IN_FILE_READ -> { resources.getString(R.string.error_file_read) }
                NOT_TWO_TOUCH_MAIL_2_FILE -> { resources.getString(R.string.error_not_two_touch_mail_2) }
                else -> { resources.getString(R.string.success) }
            }

            // UIスレッド上で onPostExecute() を実行
            handler.post {
                this.onPostExecute(result)
            }
        }
    }

    /*--------------------------------------------------------------------------------------------------------------------------------
        ファイル入出力用クラス
     --------------------------------------------------------------------------------------------------------------------------------*/
    class FileIO {
        // AllData書き込みファイル名
        private val EXPORT_FILE = "TwoTouchMail2AllData.csv"

        // ファイルから全データを読み込み、データベースを改変するメソッド
        fun importFile(context: Context, importUri: Uri, progressBar: ProgressBar): Int {
            // Opens the Uri through the content resolver as Shift_JIS text and compares the first
            // line with the app marker string. readLine returns null for an empty file, and the
            // nullable equals then yields false, so an empty or foreign file returns
            // NOT_TWO_TOUCH_MAIL_2_FILE without touching the database. Only a matching file
            // reaches importFileOfTwoTouchMail2, whose return code becomes the result.
            val resources = context.resources

            // 読み込み結果コード
            var readResult = FAIL_IN_FILE_READ

            // The FileNotFoundException catch must stay ahead of the IOException one because it is
            // a subclass. Any other IOException, and a short, truncated or non-numeric line, leaves
            // readResult at FAIL_IN_FILE_READ.
            try {
                // inputStreamを開く
                val importInputStream: InputStream? = context.contentResolver.openInputStream(importUri)
                // The charset must match the Shift_JIS that exportFile writes with, or non-ASCII
                // text such as Japanese titles decodes wrongly.
                val importInputStreamReader = InputStreamReader(importInputStream, "Shift_JIS")
                val importBufferedReader = BufferedReader(importInputStreamReader)

                // 書き込んだファイルが本アプリのデータファイルかを読込
                val readString = importBufferedReader.readLine()

                readResult = if (readString.equals(resources.getString(R.string.two_touch_mail_2_all_data))) {
                    importFileOfTwoTouchMail2(context, importBufferedReader, progressBar)
                } else {
                    NOT_TWO_TOUCH_MAIL_2_FILE
                }
                // Closing the BufferedReader also closes the wrapped reader and the input stream.
                importBufferedReader.close()
            } catch (fileNotFoundException: FileNotFoundException) {
                // openInputStream throws FileNotFoundException when the Uri cannot be opened.
                readResult = FAIL_IN_FILE_OPEN
            } catch (ioException: IOException) {
                // 読み込み結果コード変更なし
            } catch (runtimeException: RuntimeException) {
                // 読み込み結果コード変更なし
            }

            // A RuntimeException raised inside importFileOfTwoTouchMail2, such as a
            // NumberFormatException from a bad count, reaches the catch above only after that
            // method's finally block has ended both transactions without marking them successful.
            // The deletions are then rolled back and FAIL_IN_FILE_READ is returned.
            return readResult
        }

        // ファイルから全データを読み込み、データベースを改変するメソッド
        private fun importFileOfTwoTouchMail2(context: Context, importBufferedReader: BufferedReader, progressBar: ProgressBar): Int {
            /*
                データベース操作の準備
            */
            val manager = DatabaseManager()

            // Receives the reader positioned just after the marker line. The expected layout after
            // it is: a version line whose second field is the number, a header line, a settings
            // line of background color and 0 or 1, a count line whose second field is the record
            // count, then that many six-field records. newId holds each inserted row id for the
            // order queue.
            var newId: Long

            /*
                既存のデータを破棄。IDは保持しないので削除のみ
            */
            // データベース件数取得
            manager.mailListDatabase.beginTransaction()
            // Both transactions begin before any delete and end in reverse order in the finally
            // block below. Deletes and inserts on each database are kept only if
            // setTransactionSuccessful is reached.
            manager.mailListOrderDatabase.beginTransaction()
            var readCursor = manager.queryMailListDatabase()
            // Existing mail list and order rows are deleted before the version line is even read,
            // but the transactions keep the deletes only when the whole file was read, so a file
            // that fails part way leaves the stored data as it was.
            val databaseCount = readCursor.count
            // The progress bar first tracks the deletion pass, one step per existing row; it is
            // reset to the file's record count once that count is read.
            progressBar.max = databaseCount

            // データを削除
            if (readCursor.moveToFirst()) {
                var counter = 0

                do {
                    val id = readCursor.getLong(readCursor.getColumnIndexOrThrow("_id"))
                    manager.deleteMailListDatabase(id)

                    progressBar.progress = ++counter
                } while (readCursor.moveToNext())
            }
            // カーソルを閉じる
            readCursor.close()

            // 順序データベースをクリア
            readCursor = manager.queryMailListOrderDatabase()
            // The order table is cleared without progress updates; its first row is recreated by
            // insertMailListOrderDatabase(0, 0, 0) after the version is accepted.
            if (readCursor.moveToFirst()) {
                do {
                    val id = readCursor.getLong(readCursor.getColumnIndexOrThrow("_id"))
                    manager.deleteMailListOrderDatabase(id)

                } while (readCursor.moveToNext())
            }
            // カーソルを閉じる
            readCursor.close()

            try {
                /*
                    書き込んでいるファイルのバージョンを確認
                */
                val readString = importBufferedReader.readLine()
                // 実際のバージョン数値列を dataArray[1] に格納
                val dataArray = readString.split(",")
                // For a version line such as label,1 this gives 1. A line without a comma throws
                // IndexOutOfBoundsException and a non-number throws NumberFormatException;
                // importFile reports both as FAIL_IN_FILE_READ after the rollback.
                val fileVersionCode =  dataArray[1].toInt()

                // Version 1 is the only version exportFile writes and the only layout parsed here.
                if (fileVersionCode == 1) {
                    /*
                        読取ヘッダー
                    */
                    // ヘッダー読取 BackgroundColor, InvisibleSettingButton
                    importBufferedReader.readLine()

                    /*
                        背景色・"よく使う操作"ボタンの表示・非表示の処理
                    */
                    val readString = importBufferedReader.readLine()
                    // 設定データ記録
                    val settingDataArray = readString.split(",")
                    // 背景色
                    val importedBackgroundColor = settingDataArray[0].toInt()
                    // "よく使う操作"ボタンの表示・非表示
                    val importedInvisibleSettingButton = settingDataArray[1].toInt()

                    // SharedPreferencesに書き込み
                    val sharedPref = context.getSharedPreferences("setting", MODE_PRIVATE)
                    val sharedPrefEditor = sharedPref.edit()
                    // Example: a settings line of 2,1 stages BackgroundColor 2 and
                    // InvisibleSettingButton true. Only 0 in the second field maps to false; any
                    // other number maps to true.
                    sharedPrefEditor.putInt("BackgroundColor", importedBackgroundColor)
                    if (importedInvisibleSettingButton == 0) {
                        // "よく使う操作"ボタン表示
                        sharedPrefEditor.putBoolean("InvisibleSettingButton", false)
                    } else {
                        // "よく使う操作"ボタン非表示
                        sharedPrefEditor.putBoolean("InvisibleSettingButton", true)
                    }

                    // 順序テーブルにitem1を格納
                    manager.insertMailListOrderDatabase(0, 0, 0)

                    /*
                        読取データベース件数
                    */
                    // データベース件数取得
                    val dataCountLine: String = importBufferedReader.readLine()
                    // The label in the count line is ignored and only the second field is used;
                    // for example label,25 means 25 record lines follow.
                    val dataCountArray = dataCountLine.split(",")
                    // 件数をStringからIntに変換
                    val readDatabaseCount = dataCountArray[1].toInt()
                    progressBar.max = readDatabaseCount

                    /*
                        読取データ
                    */
                    if (readDatabaseCount > 0) {
                        // The do-while reads exactly readDatabaseCount lines, and a count of 0
                        // skips it. If the file has fewer record lines than the count, readLine
                        // returns null, which throws on the String-typed variable and rolls the
                        // import back.
                        var counter = 0

                        do {
                            val dataRecordString: String = importBufferedReader.readLine()
                            // Kotlin's split keeps empty fields, so an empty CC or BCC still takes
                            // its index. A line with fewer than six fields throws
                            // IndexOutOfBoundsException.
                            val read = dataRecordString.split(",")

                            // Undoes exportFile's escaping: [comma] becomes a comma, [quote] a
                            // double quote and [CRLF] a newline. For example Hi[comma]
                            // all[CRLF]Bye becomes "Hi, all", a line break, then "Bye".
                            val read_title = read[0].replace("[comma]", ",")
                            val read_title_return = read_title.replace("[quote]", "\"")
                            val title = read_title_return.replace("[CRLF]", "\n")

                            val read_mail_address_TO = read[1].replace("[comma]", ",")
                            val read_mail_address_TO_return = read_mail_address_TO.replace("[quote]", "\"")
                            val mail_address_TO = read_mail_address_TO_return.replace("[CRLF]", "\n")

                            val read_mail_address_CC = read[2].replace("[comma]", ",")
                            val read_mail_address_CC_return = read_mail_address_CC.replace("[quote]", "\"")
                            val mail_address_CC = read_mail_address_CC_return.replace("[CRLF]", "\n")

                            val read_mail_address_BCC = read[3].replace("[comma]", ",")
                            val read_mail_address_BCC_return = read_mail_address_BCC.replace("[quote]", "\"")
                            val mail_address_BCC = read_mail_address_BCC_return.replace("[CRLF]", "\n")

                            val read_subject = read[4].replace("[comma]", ",")
                            val read_subject_return = read_subject.replace("[quote]", "\"")
                            val subject = read_subject_return.replace("[CRLF]", "\n")

                            val read_mail_text = read[5].replace("[comma]", ",")
                            val read_mail_text_return = read_mail_text.replace("[quote]", "\"")
                            val mail_text = read_mail_text_return.replace("[CRLF]", "\n")

                            // 読取データをデータベースに挿入
                            newId = manager.insertMailListDatabase(title, mail_address_TO, mail_address_CC, mail_address_BCC, subject, mail_text, 0, 0, 0)

                            // 順序データベースを処理
                            readCursor = manager.queryMailListOrderDatabase()
                            // prevId is the prev_id of the first row the order query returns, or 0
                            // when it returns none; it is passed with the new id to the queue
                            // insert.
                            var prevId:Long = 0

                            if (readCursor.moveToFirst()) {
                                prevId = readCursor.getLong(readCursor.getColumnIndexOrThrow("prev_id"))
                            }
                            readCursor.close()
                            // A new DatabaseQueueManager is built for each record over the order
                            // table and the mail list table, with _id, prev_id and next_id named
                            // as the link columns of each. queueInit and then insert are called
                            // with the new row id.
                            val queueMailListOrderDatabase = DatabaseQueueManager(
                                manager.mailListOrderDatabase, manager.dbMailListOrderDatabaseName, "_id", "prev_id", "next_id", null, 0L,
                                manager.mailListDatabase, manager.dbMailListDatabaseName, "_id", "prev_id", "next_id")

                            queueMailListOrderDatabase.queueInit(newId)
                            queueMailListOrderDatabase.insert(newId, prevId)

                            // 進捗更新
                            progressBar.progress = ++counter
                        } while (counter < readDatabaseCount)
                    }

                    // 順序データベースをスキャン
                    manager.scanMailListOrder()

                    // The settings are written only once every record was read.
                    sharedPrefEditor.apply()
                }

                // Reached only when parsing finished without an exception. Marking both
                // transactions here is what lets the finally block commit the deletes and inserts.
                manager.mailListDatabase.setTransactionSuccessful()
                manager.mailListOrderDatabase.setTransactionSuccessful()
            } catch (e: FileNotFoundException) {
                return FAIL_IN_FILE_OPEN
            } catch (e: IOException) {
                return FAIL_IN_FILE_READ
            } finally {
                // Ends the order transaction before the mail list one, the reverse of the begin
                // order; without setTransactionSuccessful both roll back. The early returns from
                // the catches still pass through here.
                manager.mailListOrderDatabase.endTransaction()
                manager.mailListDatabase.endTransaction()
            }

            return SUCCESS
        }

        // データベースから全データを読み込み、ファイルへ書き込むメソッド
        fun exportFile(context: Context, progressBar: ProgressBar?): Int {
            // Export所定フォルダ
            val exportFile = File(context.getExternalFilesDir(null), EXPORT_FILE)
            // Writes the layout importFile reads: marker line, version line ending in 1, header
            // line, settings line, count line, then one line per mail list row. The output is
            // Shift_JIS and goes to a fixed file name in the app's external files directory, so
            // each export overwrites the previous one. After a successful write, it starts an
            // ACTION_SEND activity with the file attached through FileProvider.
            val resources = context.resources

            // A FileNotFoundException, thrown when the file cannot be created, maps to
            // FAIL_IN_FILE_OPEN; any other IOException maps to FAIL_IN_FILE_WRITE. In both cases
            // no send intent is started.
            try {
                /*
                    書き込み準備
                */
                // fileOutputStreamを開く
                val fileOutputStream: OutputStream = FileOutputStream(exportFile)
                val outputStreamWriter = OutputStreamWriter(fileOutputStream, "Shift_JIS")
                val printWriter = PrintWriter(outputStreamWriter)

                /*
                    書ヘッダー 1行目
                */
                printWriter.append(resources.getString(R.string.two_touch_mail_2_all_data) + "\n")

                /*
                    書ヘッダー 2行目
                */
                printWriter.append(resources.getString(R.string.data_file_version_code) + "," + "1" + "\n")

                /*
                    書ヘッダー 3行目
                */
                val importDescription1 =  resources.getString(R.string.data_file_background_color)
                val importDescription2 =  resources.getString(R.string.data_file_invisible_setting_button)
                printWriter.append(importDescription1 + "," + importDescription2 + "\n")

                /*
                    設定データ 4行目
                 */
                val sharedPref = context.getSharedPreferences("setting", MODE_PRIVATE)
                // 背景色 1 or 2
                val settingBackgroundColor = sharedPref.getInt("BackgroundColor", SettingFragment.BACKGROUND_WHITE)
                // "よく使う操作"ボタン表示 false or true  (InvisibleSettingButton true ⇒ 非表示)
                val settingInvisibleSettingButton = sharedPref.getBoolean("InvisibleSettingButton", false)
                // For example, background 2 with the button hidden writes 2,1; importFile maps the
                // 1 back to true.
                printWriter.append( when (settingInvisibleSettingButton) {
                    false -> "$settingBackgroundColor,0\n"
                    true -> "$settingBackgroundColor,1\n"
                })

                /*
                    データベース件数
                */
                // データベース件数取得
                val manager = DatabaseManager()
                val writeCursor = manager.queryMailListDatabase()
                // importFile uses this count to decide how many record lines to read, so it must
                // equal the number of rows written below. The progressBar parameter is nullable
                // but is dereferenced with !! just after, so callers must pass one.
                val databaseCount = writeCursor.count

                // プログレス設定
                progressBar!!.max = databaseCount

                // データベース件数書き込み
                printWriter.append(resources.getString(R.string.data_file_data_count) + "," + databaseCount + "\n")

                /*
                    ファイルへの書き込み
                */
                if (writeCursor.moveToFirst()) {
                    // Each field is escaped commas first, then double quotes, then newlines, so a
                    // record can be split on commas and stays on one line. For example, a subject
                    // of a,b"c is written as a[comma]b[quote]c.
                    var read_title: String
                    var read_title_comma: String
                    var read_title_return: String

                    var read_mail_address_TO: String
                    var read_mail_address_TO_comma: String
                    var read_mail_address_TO_return: String

                    var read_mail_address_CC: String
                    var read_mail_address_CC_comma: String
                    var read_mail_address_CC_return: String

                    var read_mail_address_BCC: String
                    var read_mail_address_BCC_comma: String
                    var read_mail_address_BCC_return: String

                    var read_subject: String
                    var read_subject_comma: String
                    var read_subject_return: String

                    var read_mail_text: String
                    var read_mail_text_comma: String
                    var read_mail_text_return: String

                    var counter = 0

                    do {
                        read_title = writeCursor.getString(writeCursor.getColumnIndexOrThrow("title"))
                        read_title_comma = read_title.replace(",", "[comma]")
                        read_title_return = read_title_comma.replace("\"","[quote]")
                        val write_title = read_title_return.replace("\n", "[CRLF]")

                        read_mail_address_TO = writeCursor.getString(writeCursor.getColumnIndexOrThrow("mail_address_TO"))
                        read_mail_address_TO_comma = read_mail_address_TO.replace(",", "[comma]")
                        read_mail_address_TO_return = read_mail_address_TO_comma.replace("\"","[quote]")
                        val write_mail_address_TO = read_mail_address_TO_return.replace("\n", "[CRLF]")

                        read_mail_address_CC = writeCursor.getString(writeCursor.getColumnIndexOrThrow("mail_address_CC"))
                        read_mail_address_CC_comma = read_mail_address_CC.replace(",", "[comma]")
                        read_mail_address_CC_return = read_mail_address_CC_comma.replace("\"","[quote]")
                        val write_mail_address_CC = read_mail_address_CC_return.replace("\n", "[CRLF]")

                        read_mail_address_BCC = writeCursor.getString(writeCursor.getColumnIndexOrThrow("mail_address_BCC"))
                        read_mail_address_BCC_comma = read_mail_address_BCC.replace(",", "[comma]")
                        read_mail_address_BCC_return = read_mail_address_BCC_comma.replace("\"","[quote]")
                        val write_mail_address_BCC = read_mail_address_BCC_return.replace("\n", "[CRLF]")

                        read_subject = writeCursor.getString(writeCursor.getColumnIndexOrThrow("subject"))
                        read_subject_comma = read_subject.replace(",", "[comma]")
                        read_subject_return = read_subject_comma.replace("\"","[quote]")
                        val write_subject = read_subject_return.replace("\n", "[CRLF]")

                        read_mail_text = writeCursor.getString(writeCursor.getColumnIndexOrThrow("mail_text"))
                        read_mail_text_comma = read_mail_text.replace(",", "[comma]")
                        read_mail_text_return = read_mail_text_comma.replace("\"","[quote]")
                        val write_mail_text = read_mail_text_return.replace("\n", "[CRLF]")

                        // Fields are joined in the fixed order title, TO, CC, BCC, subject, text;
                        // importFileOfTwoTouchMail2 reads them by index 0 to 5 in this same order.
                        val line = "$write_title,$write_mail_address_TO,$write_mail_address_CC,$write_mail_address_BCC,$write_subject,$write_mail_text\n"

                        // 書き込みの実行
                        printWriter.append(line)

                        // 進捗更新
                        progressBar.progress = ++counter
                    } while (writeCursor.moveToNext())
                }

                // カーソルを閉じる
                writeCursor.close()

                // Closing the PrintWriter flushes and closes the writer chain and the file stream,
                // and it must happen before the file is handed to another app.
                printWriter.close()
            } catch (e: FileNotFoundException) {
                return FAIL_IN_FILE_OPEN
            } catch (e: IOException) {
                return FAIL_IN_FILE_WRITE
            }

            /*
                インテントによるデータファイル送信
            */
            val intentAllData = Intent()
            // The subject and text of the send intent both carry the marker string; the data
            // itself travels as the stream extra.
            intentAllData.action = Intent.ACTION_SEND
            intentAllData.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.two_touch_mail_2_all_data))
            intentAllData.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.two_touch_mail_2_all_data))
            intentAllData.type = "text/plain"

            // The authority is the package name plus .provider and must match a FileProvider
            // declared for the app, or getUriForFile throws IllegalArgumentException.
            val fileUri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", exportFile)
            intentAllData.putExtra(Intent.EXTRA_STREAM, fileUri)
            // Started directly without a chooser; if no activity handles ACTION_SEND for
            // text/plain, startActivity throws ActivityNotFoundException.
            context.startActivity(intentAllData)

            return SUCCESS
        }
    }

    /**
     * Result codes that FileIO returns and the runnables map to messages. SUCCESS is 0 and every
     * failure code is negative.
     */
    companion object {
        // ResultCode
        private const val SUCCESS = 0
        private const val FAIL_IN_MAKE_DIRECTORY_1 = -1
        private const val FAIL_IN_MAKE_DIRECTORY_2 = -2
        private const val FAIL_IN_FILE_OPEN = -3
        private const val FAIL_IN_FILE_WRITE = -4
        private const val FAIL_IN_FILE_READ = -5
        private const val NOT_TWO_TOUCH_MAIL_2_FILE = -6
    }
}
