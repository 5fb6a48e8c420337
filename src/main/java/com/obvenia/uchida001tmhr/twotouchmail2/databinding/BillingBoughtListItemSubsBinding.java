/*
 * Gives typed access to a row whose only named child is one text view, under a RelativeLayout
 * root. The two inflate methods and direct callers all go through bind. bind looks the text view
 * up by id and wraps it together with the root. If the text view is missing, bind throws a
 * NullPointerException naming its id.
 */
package com.obvenia.uchida001tmhr.twotouchmail2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.twotouchmail2.R;

public final class BillingBoughtListItemSubsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textViewBoughtItem;

  private BillingBoughtListItemSubsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textViewBoughtItem) {
    this.rootView = rootView;
    this.textViewBoughtItem = textViewBoughtItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingBoughtListItemSubsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingBoughtListItemSubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while attaching is deferred, so the row joins the
    // parent only when attachToParent is true. A null parent in that case fails at addView.
    View root = inflater.inflate(R.layout.billing_bought_list_item_subs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingBoughtListItemSubsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textViewBoughtItem;
      TextView textViewBoughtItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewBoughtItem == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException after the lookup
      // has succeeded.
      return new BillingBoughtListItemSubsBinding((RelativeLayout) rootView, textViewBoughtItem);
    }
    // Reached only when the single lookup returned null, so id is always R.id.textViewBoughtItem
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
