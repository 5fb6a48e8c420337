/*
 * Process-wide holder for Android contexts, views, an import URI and a selected list position and
 * id, so that separately created objects can share them. Every value lives in the companion
 * object, and each DataCenter instance only forwards its properties to those fields, so a value
 * set through one instance is what any other instance reads. Nothing is cleared automatically, so
 * a stored Context or View stays referenced until it is overwritten.
 */
package com.obvenia.uchida001tmhr.twotouchmail2

import android.content.Context
import android.net.Uri
import android.view.View

class DataCenter{

    // Shared state is kept in static storage and reached through instance accessors
    companion object {
        private var exportContext : Context? = null
        private var exportView : View? = null

        private var importContext : Context? = null
        private var importView : View? = null
        private var importUri : Uri? = null

        private var listContext: Context? = null
        /**
         * Both list fields start at 0 and keep whatever value was last assigned, from any
         * instance.
         */
        private var listPosition: Int = 0
        private var listId: Long = 0

        private var purchaseContext: Context? = null

        private var settingView: View? = null
    }

    /**
     * ARGB hex colour strings in pairs: the white scheme uses a #FFFFFFFF view with #FF000000
     * text, and the black scheme swaps the two.
     */
    val COLOR_WHITE_VIEW = "#FFFFFFFF"
    val COLOR_WHITE_TEXT = "#FF000000"
    val COLOR_BLACK_VIEW = "#FF000000"
    val COLOR_BLACK_TEXT =  "#FFFFFFFF"

    var listId: Long
        get() = Companion.listId
        set(value) {
            Companion.listId = value
        }

    var listPosition: Int
        get() = Companion.listPosition
        set(value) {
            Companion.listPosition = value
        }

    var listContext: Context?
        get() = Companion.listContext
        set(value) {
            Companion.listContext = value
        }

    var exportContext: Context?
        get() = Companion.exportContext
        set(value) {
            Companion.exportContext = value
        }

    var importContext: Context?
        get() = Companion.importContext
        set(value) {
            Companion.importContext = value
        }

    var purchaseContext: Context?
        get() = Companion.purchaseContext
        set(value) {
            Companion.purchaseContext = value
        }

    var settingView: View?
        get() = Companion.settingView
        set(value) {
            Companion.settingView = value
        }

    var exportView: View?
        get() = Companion.exportView
        set(value) {
            Companion.exportView = value
        }

    var importView: View?
        get() = Companion.importView
        set(value) {
            Companion.importView = value
        }

    /**
     * Read-only as a property; the only writer is setImportUri, which takes a non-null Uri, so
     * once set it cannot be reset to null through this class.
     */
    val importUri: Uri?
        get() = Companion.importUri

    fun setImportUri(importUri: Uri) {
        Companion.importUri = importUri
    }

}
