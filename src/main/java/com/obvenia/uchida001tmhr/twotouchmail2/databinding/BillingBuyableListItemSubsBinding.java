/*
 * Binds a row made of a check box, a nested price container and four text views (name, period,
 * price and currency code) under a RelativeLayout root. Both inflate methods and direct callers go
 * through bind. bind finds all six children by id in the order they are declared. If one is
 * missing it throws a NullPointerException naming the first absent id, so every field of a
 * returned binding is non-null.
 */
package com.obvenia.uchida001tmhr.twotouchmail2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.twotouchmail2.R;

public final class BillingBuyableListItemSubsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBoxBuyableItem;

  /**
   * A container inside the row, found by its own id like the text views and distinct from the
   * root.
   */
  @NonNull
  public final RelativeLayout relativeLayoutPrice;

  @NonNull
  public final TextView textViewBuyableItem;

  @NonNull
  public final TextView textViewBuyableItemPeriod;

  @NonNull
  public final TextView textViewBuyableItemPrice;

  @NonNull
  public final TextView textViewBuyableItemPriceCurrencyCode;

  private BillingBuyableListItemSubsBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkBoxBuyableItem, @NonNull RelativeLayout relativeLayoutPrice,
      @NonNull TextView textViewBuyableItem, @NonNull TextView textViewBuyableItemPeriod,
      @NonNull TextView textViewBuyableItemPrice,
      @NonNull TextView textViewBuyableItemPriceCurrencyCode) {
    this.rootView = rootView;
    this.checkBoxBuyableItem = checkBoxBuyableItem;
    this.relativeLayoutPrice = relativeLayoutPrice;
    this.textViewBuyableItem = textViewBuyableItem;
    this.textViewBuyableItemPeriod = textViewBuyableItemPeriod;
    this.textViewBuyableItemPrice = textViewBuyableItemPrice;
    this.textViewBuyableItemPriceCurrencyCode = textViewBuyableItemPriceCurrencyCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingBuyableListItemSubsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingBuyableListItemSubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the row the parent's layout parameters
    // and leaves attachment to addView. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.billing_buyable_list_item_subs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingBuyableListItemSubsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it holds the id that failed. For example,
    // if the check box and the price container are found but the name view is not, id is
    // R.id.textViewBuyableItem, and the three views after it are not looked up.
    missingId: {
      id = R.id.checkBoxBuyableItem;
      CheckBox checkBoxBuyableItem = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxBuyableItem == null) {
        break missingId;
      }

      id = R.id.relativeLayoutPrice;
      // The nested container is looked up by id from the row root, which is the same way the text
      // views are found.
      RelativeLayout relativeLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutPrice == null) {
        break missingId;
      }

      id = R.id.textViewBuyableItem;
      TextView textViewBuyableItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuyableItem == null) {
        break missingId;
      }

      id = R.id.textViewBuyableItemPeriod;
      TextView textViewBuyableItemPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuyableItemPeriod == null) {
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

      // Reached only after all six lookups succeed. The root cast throws ClassCastException if the
      // row is not a RelativeLayout.
      return new BillingBuyableListItemSubsBinding((RelativeLayout) rootView, checkBoxBuyableItem,
          relativeLayoutPrice, textViewBuyableItem, textViewBuyableItemPeriod,
          textViewBuyableItemPrice, textViewBuyableItemPriceCurrencyCode);
    }
    // Turns the failed id into its resource name for the exception message, which reports only the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
