/*
 * Wraps one inflated row with a check box and a text view so that callers reach both through typed
 * fields instead of repeated lookups. Both inflate methods end in bind, and callers that already
 * hold a row view can call bind directly. bind finds each child by id in a fixed order and keeps
 * nothing beyond the three view references. If any child is absent it throws a
 * NullPointerException that names that view's resource.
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

public final class BillingBoughtListItemInappBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBoxBoughtItem;

  @NonNull
  public final TextView textViewBoughtItem;

  private BillingBoughtListItemInappBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkBoxBoughtItem, @NonNull TextView textViewBoughtItem) {
    this.rootView = rootView;
    this.checkBoxBoughtItem = checkBoxBoughtItem;
    this.textViewBoughtItem = textViewBoughtItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingBoughtListItemInappBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingBoughtListItemInappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout parameters from that parent, while
    // false keeps it detached so that attaching happens only in the addView call below.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.billing_bought_list_item_inapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingBoughtListItemInappBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break leaves it on the first view not found. If the
    // check box is found but the text view is not, id is R.id.textViewBoughtItem and the exception
    // message names that resource.
    missingId: {
      id = R.id.checkBoxBoughtItem;
      CheckBox checkBoxBoughtItem = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxBoughtItem == null) {
        break missingId;
      }

      id = R.id.textViewBoughtItem;
      TextView textViewBoughtItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewBoughtItem == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // both children were found.
      return new BillingBoughtListItemInappBinding((RelativeLayout) rootView, checkBoxBoughtItem,
          textViewBoughtItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
