/*
 * Shows a billing screen with two lists: store products the user can still buy, and products
 * already bought. It also offers buttons to buy the checked items or to delete purchase
 * information. onCreate fills the shared companion state (binding, context, resources, SKU ids)
 * and starts a PurchaseService subclass that asks for purchase status. That status is handled by
 * MyPurchaseServiceBase.informPurchasedStatus, which removes owned SKUs from the buyable details,
 * rebuilds both adapters, writes two ownership flags through DatabaseManager, and keeps the
 * remaining SkuDetails. The Purchase button later matches checked rows against those kept
 * SkuDetails. Service callbacks reach the views only through the companion object, so onCreate
 * must set binding and mContext before any callback runs.
 */
package com.obvenia.uchida001tmhr.twotouchmail2

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.provider.BaseColumns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.obvenia.uchida001tmhr.billinglibrary.PurchaseService
import com.obvenia.uchida001tmhr.twotouchmail2.databinding.ActivityBillingBinding

import org.json.JSONException

class BillingActivity: AppCompatActivity(){

  companion object {

    /**
     * Kept in the companion so the nested, non-inner service and adapter classes can reach the
     * list views; it is assigned in onCreate and read by displayBuyableList and displayBoughtList.
     */
    private lateinit var binding : ActivityBillingBinding

    /**
     * mContext is the activity itself, used for the subscription dialog and the bought-list
     * adapter; mResources is used by displayBoughtList to compare purchased SKUs with the two item
     * ids.
     */
    lateinit var mContext : Context
    lateinit var mResources: Resources

    // 購入できる商品名
    var skuList = ArrayList<String>()

    /**
     * Replaced by a new list on every displayBuyableList call; the Purchase button reads each
     * bean's isChecked from whichever list is current.
     */
    private var listBuyable = ArrayList<ItemBeanBuyable>()

    internal var listBought = ArrayList<ItemBeanBought>()

    lateinit var listAdapterBuyable : ArrayAdapter<ItemBeanBuyable>

    lateinit var listAdapterBought : ArrayAdapter<ItemBeanBought>

    /**
     * Holds the in-app details followed by the subscription details that remain after owned SKUs
     * are removed; the Purchase button resolves checked item ids through it.
     */
    private var skuDetailsListBuyable: List<SkuDetails> = emptyList()

    /**
     * Maps subscription period codes to the suffix shown after the price; getValue in
     * displayBuyableList throws NoSuchElementException for any period not listed here.
     */
    val converter: Map<String, String> = mapOf(
        Pair("P1M", "/1month"),
        Pair("P6M", "/6months"),
        Pair("P1Y", "/1year")
    )

    /**
     * Looked up by item id when building the subscription confirmation text; onCreate resets it to
     * an empty map.
     */
    var descriptionMap = mapOf<String, String>()
  }

  /**
   * Ignores convertView and inflates a fresh row for every call, choosing the layout by skuType,
   * so each row's checkbox listener is bound to exactly one bean.
   */
  class ListAdapterBuyable(
    context: Context,
    private val objects: MutableList<ItemBeanBuyable>
  ) : ArrayAdapter<ItemBeanBuyable>(context, 0, objects) {

    private val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * These view fields are overwritten on every getView call, so they only ever point at the row
     * being built, not at any row kept on screen.
     */
    private var mTextViewBuyableItem: TextView? = null
    private var mTextViewBuyableItemPrice: TextView? = null
    private var mTextViewBuyableItemPeriod: TextView? = null

    private var mCheckBoxBuyableItem: CheckBox? = null

    override fun getCount(): Int {
      return objects.size
    }

    /**
     * When getItem returns null, convertView is returned unchanged, and the !! at the end throws
     * if that is also null.
     */
    override fun getView(
      position: Int,
      convertView: View?,
      parent: ViewGroup
    ): View {
      var view = convertView
      val item: ItemBeanBuyable? = getItem(position)
      if (item != null) {
        // 1: アプリ内アイテム, 2: 定期購入
        if (item.skuType == 1) {
          view = mInflater.inflate(R.layout.billing_buyable_list_item_inapp, null)
        } else {
          view = mInflater.inflate(R.layout.billing_buyable_list_item_subs, null)
        }
        mTextViewBuyableItem =
          view?.findViewById<View>(R.id.textViewBuyableItem) as TextView
        mTextViewBuyableItem!!.text = item.itemId
        mTextViewBuyableItemPrice =
          view?.findViewById<View>(R.id.textViewBuyableItemPrice) as TextView
        mTextViewBuyableItemPrice!!.text = item.price
        // Only subscription rows set the period text, because in-app beans never initialise the
        // lateinit period and reading it would throw UninitializedPropertyAccessException.
        if (item.skuType == 2) {
          mTextViewBuyableItemPeriod =
            view?.findViewById<View>(R.id.textViewBuyableItemPeriod) as TextView
          mTextViewBuyableItemPeriod!!.text = item.period
        }
        mCheckBoxBuyableItem = view?.findViewById<View>(R.id.checkBoxBuyableItem) as CheckBox
        // The stored state is applied before the listener is attached, so restoring it does not
        // trigger a confirmation dialog or a notify.
        mCheckBoxBuyableItem!!.isChecked = item.isChecked!!
        // Checking a subscription does not update the bean at once; a dialog shows the description
        // and price plus period (for example "$1.99" and "/1month" give "$1.99/1month"). Only the
        // positive button keeps the bean checked. Each branch calls notifyDataSetChanged, which
        // rebuilds every row from the beans.
        mCheckBoxBuyableItem!!.setOnCheckedChangeListener { _, b ->
          if (b) {
            if (item.skuType == 2) {
              val resource = context.resources
              val sb = (resource.
                  getString(R.string.subs_message_01) +
                  descriptionMap[item.itemId].toString() + "\n" +
                  resource.
                  getString(R.string.subs_message_02) +
                  item.price + item.period + "\n" +
                  resource.
                  getString(R.string.subs_message_03) + "\n" +
                  resource.
                  getString(R.string.subs_message_04))
              // Built on the companion mContext rather than the adapter's context, so it depends
              // on onCreate having run.
              AlertDialog.Builder(mContext)
                  .setMessage(sb)
                  .setPositiveButton(R.string.subs_buy) { _, _ ->
                    item.isChecked = true
                    listAdapterBuyable.notifyDataSetChanged()
                  }
                  .setNegativeButton(R.string.subs_no) { _, _ ->
                    item.isChecked = false
                    listAdapterBuyable.notifyDataSetChanged()
                  }
                  .show()
            }
            else {
              item.isChecked = true
              listAdapterBuyable.notifyDataSetChanged()
            }
          }
          else {
            item.isChecked = false
            listAdapterBuyable.notifyDataSetChanged()
          }
        }
      }
      return view!!
    }
  }

  /**
   * skuType is 1 for in-app items and 2 for subscriptions; period is filled only for type 2.
   */
  class ItemBeanBuyable {
    lateinit var itemId: String
    lateinit var price: String
    lateinit var period: String
    lateinit var priceCurrencyCode: String
    var skuType: Int = 0
    var isChecked: Boolean = false
  }

  /**
   * Only in-app rows get a checkbox; it is reset to unchecked each time the row is rebuilt,
   * whatever the bean holds, and later toggles write back to the bean.
   */
  class ListAdapterBought(
    context: Context,
    private val objects: MutableList<ItemBeanBought>
  ) : ArrayAdapter<ItemBeanBought>(context, 0, objects) {

    private val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private var mTextViewPurchaseItem: TextView? = null

    private var mCheckBoxPurchaseItem : CheckBox? = null

    override fun getCount(): Int {
      return objects.size
    }

    override fun getView(
      position: Int,
      convertView: View?,
      parent: ViewGroup
    ): View {
      var view = convertView
      val item: ItemBeanBought? = getItem(position)
      if (item != null) {
        // 1: アプリ内アイテム, 2: 定期購入
        if (item.skuType == 1) {
          view = mInflater.inflate(R.layout.billing_bought_list_item_inapp, null)
        } else {
          view = mInflater.inflate(R.layout.billing_bought_list_item_subs, null)
        }
        mTextViewPurchaseItem = view?.findViewById<View>(R.id.textViewBoughtItem) as TextView
        mTextViewPurchaseItem!!.text = item.itemId
        if (item.skuType == 1) {
          mCheckBoxPurchaseItem = view?.findViewById<View>(R.id.checkBoxBoughtItem) as CheckBox
          mCheckBoxPurchaseItem!!.isChecked = false
          mCheckBoxPurchaseItem!!.setOnCheckedChangeListener { _, b ->
            item.isChecked = b
          }
        }
      }
      return view!!
    }
  }

  class ItemBeanBought {
    lateinit var itemId: String
    var skuType: Int = 0
    var isChecked: Boolean = false
  }

  /**
   * Binding, mContext and mResources are set before any purchase service is created, because the
   * service callbacks read them through the companion.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityBillingBinding.inflate(layoutInflater)
    val view = binding.root
    setContentView(view)

    mContext = this@BillingActivity
    mResources = resources

    val dataCenter = DataCenter()
    dataCenter.purchaseContext = mContext

    supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    // Cleared first so that recreating the activity does not add the two ids twice; these are the
    // same resource strings that displayBoughtList compares purchases against.
    skuList.clear()

    skuList.add(resources.getString(R.string.purchaseItem_export_import))
    skuList.add(resources.getString(R.string.purchaseItem_number_unlimited))
    descriptionMap = mapOf()

    // Has no overrides, so status changes and results go through MyPurchaseServiceBase.
    class MyPurchaseServiceInPurchase(context: Context, activity: Activity)
      : MyPurchaseServiceBase(context, activity)

    val purchaseService = MyPurchaseServiceInPurchase(applicationContext, this)

    // 購入情報の削除後、最初のサービスで購入状態を取り直す
    class MyPurchaseServiceAfterDeleteInfo(context: Context, activity: Activity)
      : MyPurchaseServiceBase(context, activity) {
      // Re-queries status through the service created in onCreate instead of this instance.
      override fun informStatusChanged() {
        purchaseService.getPurchaseStatus(skuList)
      }
    }

    // ストアと接続開始
    purchaseService.startPurchaseService()

    // List表示
    displayList()

    // "Purchase" ボタン
    binding.buttonPurchase.setOnClickListener {
      // Collects the SkuDetails of every checked row by matching itemId against sku. For example,
      // if "a" is checked and the stored details are for "a" and "b", the list holds only a's
      // details. Nothing is bought when no row is checked.
      val skuDetails = ArrayList<SkuDetails>()
      if (listBuyable.isNotEmpty()) {
        for (itemBeanBuyable in listBuyable) {
          if (itemBeanBuyable.isChecked!!) {
            for (skuDetail in skuDetailsListBuyable) {
              if (itemBeanBuyable.itemId!! == skuDetail.sku) {
                skuDetails.add(skuDetail)
              }
            }
          }
        }
      }
      if (skuDetails.isNotEmpty()) {
        // A new service instance is created for each click and handed only the matched details.
        MyPurchaseServiceInPurchase(applicationContext, this).buyItems(skuDetails)
      }
    }

    // "Remove Information" ボタン
    binding.buttonDeleteBoughtInfo.setOnClickListener {
      // The delete handler's informStatusChanged override makes the status reload after deletion
      // go through purchaseService.
      val deleteInfo = MyPurchaseServiceAfterDeleteInfo(
        applicationContext,
        this
      )
      deleteInfo.deleteBoughtInfo()
    }

  }

  // アプリ内アイテムの購入状態を表示
  private fun displayList() {
    // A separate local subclass, also with no overrides; it only triggers a status query for
    // skuList.
    class MyPurchaseServiceInPurchase(context: Context, activity: Activity)
      : MyPurchaseServiceBase(context, activity)

    val purchaseStatus =
      MyPurchaseServiceInPurchase(
        applicationContext, this)
    purchaseStatus.getPurchaseStatus(skuList)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        finish()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  /**
   * The whole task is moved to the background before the default back-key handling runs.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    return if (keyCode == KeyEvent.KEYCODE_BACK) {
      moveTaskToBack(true)
      super.onKeyDown(keyCode, event)
    } else {
      super.onKeyDown(keyCode, event)
    }
  }

  /**
   * Base for every service used here; on a status change it re-queries status for the companion
   * skuList.
   */
  open class MyPurchaseServiceBase (context: Context, activity: Activity)
    : PurchaseService(context, activity) {

    override fun informStatusChanged() {
      getPurchaseStatus(skuList)
    }

    /**
     * For each product type, records the indexes of details whose sku equals the first SKU of some
     * purchase, then removes them from the highest index down so earlier removals do not shift
     * later ones. For example, details [a, b, c] with purchases of a and c give indexes [0, 2];
     * removing 2 and then 0 leaves [b].
     */
    override fun informPurchasedStatus(purchaseItems: PurchaseService.PurchaseItems) {
      var list = ArrayList<Int>()

      // 購入済みのアプリ内商品を購入可能アイテムリストから除く
      if (purchaseItems.inapp.skuDetails!=null &&
          purchaseItems.inapp.skuDetails!!.isNotEmpty() &&
          purchaseItems.inapp.purchaseList != null &&
          purchaseItems.inapp.purchaseList!!.isNotEmpty()) {
        var index = 0
        for (skuDetails in purchaseItems.inapp.skuDetails!!) {
          for (purchase in purchaseItems.inapp.purchaseList!!) {
            if (purchase.skus[0] == skuDetails.sku) {
              list.add(index)
            }
          }
          index++
        }
        for (i in list.asReversed()) {
          purchaseItems.inapp.skuDetails!!.removeAt(i)
        }
      }

      // The same index list is reused for subscriptions, so it must be emptied before that pass.
      list.clear()

      // 購入済みの定期購入商品を購入可能アイテムリストから除く
      if (purchaseItems.subs.skuDetails != null &&
          purchaseItems.subs.skuDetails!!.isNotEmpty() &&
          purchaseItems.subs.purchaseList != null &&
          purchaseItems.subs.purchaseList!!.isNotEmpty()
      ) {
        var index = 0
        for (skuDetails in purchaseItems.subs.skuDetails!!) {
          for (purchase in purchaseItems.subs.purchaseList!!) {
            if (purchase.skus[0] == skuDetails.sku) {
              list.add(index)
            }
          }
          index++
        }
        for (i in list.asReversed()) {
          purchaseItems.subs.skuDetails!!.removeAt(i)
        }
      }

      // 購入可能な商品一覧を表示
      displayBuyableList(purchaseItems)

      // 購入済みの商品一覧を表示
      displayBoughtList(purchaseItems)

      // 購入可能なアイテム情報を保持しておく
      if (purchaseItems.inapp.skuDetails!=null &&
          purchaseItems.subs.skuDetails!=null) {
        // Updated only when both lists are non-null; otherwise the previous combined list stays in
        // place.
        skuDetailsListBuyable = purchaseItems.inapp.skuDetails!! +
            purchaseItems.subs.skuDetails!!
      }

    }

    /**
     * Rows are ordered with in-app items first, then subscriptions, and a new adapter is set on
     * every call.
     */
    private fun displayBuyableList(purchaseItems: PurchaseService.PurchaseItems) {
      listBuyable = ArrayList()

      if (purchaseItems.inapp.skuDetails!=null &&
          purchaseItems.inapp.skuDetails!!.isNotEmpty()) {
        for (skuDetail in purchaseItems.inapp.skuDetails!!) {
          val item = ItemBeanBuyable()
          with(item) {
            itemId = skuDetail.sku
            price = skuDetail.price
            priceCurrencyCode = skuDetail.priceCurrencyCode
            skuType = 1
          }
          listBuyable.add(item)
        }
      }

      if (purchaseItems.subs.skuDetails!=null &&
        purchaseItems.subs.skuDetails!!.isNotEmpty()) {
        for (skuDetails in purchaseItems.subs.skuDetails!!) {
          val item = ItemBeanBuyable()
          with(item) {
            itemId = skuDetails.sku
            price = skuDetails.price
            period = converter.getValue(skuDetails.subscriptionPeriod)
            priceCurrencyCode = skuDetails.priceCurrencyCode
            skuType = 2
          }
          listBuyable.add(item)
        }
      }

      // listViewBuyableList に表示
      listAdapterBuyable = ListAdapterBuyable(getThisContext(), listBuyable)
      binding.listViewBuyableList.adapter = listAdapterBuyable
    }

    /**
     * flag01 becomes 1 when the export/import item is owned and flag02 becomes 1 when the
     * unlimited item is owned, whether it was bought in-app or as a subscription.
     */
    private fun displayBoughtList(purchaseItems: PurchaseService.PurchaseItems) {
      listBought = ArrayList()

      // listViewBoughtItemList に表示するために listBought を Bean オブジェクトとして作製
      var flag01: Long = 0
      var flag02: Long = 0
      if (purchaseItems.inapp.purchaseList!=null &&
            purchaseItems.inapp.purchaseList!!.isNotEmpty()) {
          for (purchase in purchaseItems.inapp.purchaseList!!) {
          val item = ItemBeanBought()
          item.itemId = purchase.skus[0]
          item.skuType = 1
          listBought.add(item)
          try {
            if (purchase.skus[0] ==
              (mResources.getString(R.string.purchaseItem_export_import))) {
              flag01 = 1
            }
            else if (purchase.skus[0] ==
              (mResources.getString(R.string.purchaseItem_number_unlimited))) {
              flag02 = 1
            }
          } catch (e: JSONException) {
            e.printStackTrace()
          }
        }
      }

      if (purchaseItems.subs.purchaseList!=null &&
          purchaseItems.subs.purchaseList!!.isNotEmpty()) {
        for (purchase in purchaseItems.subs.purchaseList!!) {
          val item = ItemBeanBought()
          item.itemId = purchase.skus[0]
          item.skuType = 2
          listBought.add(item)
          try {
            if (purchase.skus[0] ==
                (mResources.getString(R.string.purchaseItem_export_import))) {
              flag01 = 1
            }
            else if (purchase.skus[0] ==
                (mResources.getString(R.string.purchaseItem_number_unlimited))) {
              flag02 = 1
            }
          } catch (e: JSONException) {
            e.printStackTrace()
          }
        }
      }

      // Every existing row is overwritten with the current flags, keyed by _ID; only an empty
      // table gets a new row. With no purchases, both flags are still written as 0.
      val dm = DatabaseManager()
      // 購入済みのアイテムの情報をデータベースに書き込む
      val cursor = dm.queryPurchaseDatabase()
      if (cursor.moveToFirst()) {
        do {
          dm.replacePurchaseDatabase(
            cursor.getLong(
              cursor.getColumnIndexOrThrow(
                BaseColumns._ID)),
              flag01, flag02)
        } while(cursor.moveToNext())
      }
      else {
        dm.insertPurchaseDatabase(flag01, flag02)
      }
      cursor.close()

      // listViewBoughtItemList に表示
      listAdapterBought = ListAdapterBought(mContext, listBought)
      binding.listViewBoughtItemList.adapter = listAdapterBought
    }

    override fun returnStoredPurchasedInfo(list: MutableList<out Purchase>) {
    }

  }

}
