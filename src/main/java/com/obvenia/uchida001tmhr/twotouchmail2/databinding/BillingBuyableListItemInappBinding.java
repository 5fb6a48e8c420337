/*
 * Binds a row made of a check box, a name text view, a price text view and a separate
 * currency-code text view, all under a LinearLayout root. Inflation through either inflate method,
 * or a view passed in by the caller, reaches bind. bind resolves the four children by id one after
 * another and builds the binding only once all four are present. The first child it cannot find
 * ends the search, and bind throws a NullPointerException that names that child.
 */
package com.obvenia.uchida001tmhr.twotouchmail2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.twotouchmail2.R;

public final class BillingBuyableListItemInappBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxBuyableItem;

  @NonNull
  public final TextView textViewBuyableItem;

  @NonNull
  public final TextView textViewBuyableItemPrice;

  @NonNull
  public final TextView textViewBuyableItemPriceCurrencyCode;

  private BillingBuyableListItemInappBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxBuyableItem, @NonNull TextView textViewBuyableItem,
      @NonNull TextView textViewBuyableItemPrice,
      @NonNull TextView textViewBuyableItemPriceCurrencyCode) {
    this.rootView = rootView;
    this.checkBoxBuyableItem = checkBoxBuyableItem;
    this.textViewBuyableItem = textViewBuyableItem;
    this.textViewBuyableItemPrice = textViewBuyableItemPrice;
    this.textViewBuyableItemPriceCurrencyCode = textViewBuyableItemPriceCurrencyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingBuyableListItemInappBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingBuyableListItemInappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters; the attach flag stays false so that
    // the addView call below decides attachment. Calling with attachToParent true and parent null
    // throws at addView.
    View root = inflater.inflate(R.layout.billing_buyable_list_item_inapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingBuyableListItemInappBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written, and each one overwrites id before it is checked. For
    // example, with the check box and name view present but the price view missing, the break
    // leaves id at R.id.textViewBuyableItemPrice, and the currency-code view is never searched
    // for.
    missingId: {
      id = R.id.checkBoxBuyableItem;
      CheckBox checkBoxBuyableItem = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxBuyableItem == null) {
        break missingId;
      }

      id = R.id.textViewBuyableItem;
      TextView textViewBuyableItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuyableItem == null) {
        break missingId;
      }

      id = R.id.textViewBuyableItemPrice;
      TextView textViewBuyableItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuyableItemPrice == null) {
        break missingId;
      }

      id = R.id.textViewBuyableItemPriceCurrencyCode;
      TextView textViewBuyableItemPriceCurrencyCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuyableItemPriceCurrencyCode == null) {
        break missingId;
      }

      // The root must be a LinearLayout, unlike the RelativeLayout roots of the other row
      // bindings; any other root type makes this cast throw ClassCastException.
      return new BillingBuyableListItemInappBinding((LinearLayout) rootView, checkBoxBuyableItem,
          textViewBuyableItem, textViewBuyableItemPrice, textViewBuyableItemPriceCurrencyCode);
    }
    // id names the first child found missing, so the message reports one missing view even when
    // several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
