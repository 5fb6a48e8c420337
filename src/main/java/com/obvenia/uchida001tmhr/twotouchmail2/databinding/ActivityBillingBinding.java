/*
 * Looks up the views of the activity_billing layout by id and holds them as typed fields, so
 * callers reach two buttons, two list views and two labels without their own findViewById calls.
 * Either inflate overload parses the layout and hands the root to bind. bind resolves each
 * required child in a fixed order and fails on the first missing id. The private constructor is
 * reached only through bind.
 */
package com.obvenia.uchida001tmhr.twotouchmail2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.twotouchmail2.R;

public final class ActivityBillingBinding implements ViewBinding {
  /**
   * Top-level view of the inflated tree; layoutTop below refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDeleteBoughtInfo;

  @NonNull
  public final Button buttonPurchase;

  /**
   * Not searched among the children: bind fills it by casting the root, so it is always the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final ListView listViewBoughtItemList;

  @NonNull
  public final ListView listViewBuyableList;

  @NonNull
  public final TextView textViewBoughtItemList;

  @NonNull
  public final TextView textViewItemsBuyable;

  private ActivityBillingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDeleteBoughtInfo, @NonNull Button buttonPurchase,
      @NonNull ConstraintLayout layoutTop, @NonNull ListView listViewBoughtItemList,
      @NonNull ListView listViewBuyableList, @NonNull TextView textViewBoughtItemList,
      @NonNull TextView textViewItemsBuyable) {
    this.rootView = rootView;
    this.buttonDeleteBoughtInfo = buttonDeleteBoughtInfo;
    this.buttonPurchase = buttonPurchase;
    this.layoutTop = layoutTop;
    this.listViewBoughtItemList = listViewBoughtItemList;
    this.listViewBuyableList = listViewBuyableList;
    this.textViewBoughtItemList = textViewBoughtItemList;
    this.textViewItemsBuyable = textViewItemsBuyable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with the attach flag false so the root's layout params are built for
    // that parent, and attaching is then done by hand; a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each required lookup stores its id before searching, so when a null result breaks out of
      // the block, id still names the view that was not found.
      id = R.id.buttonDeleteBoughtInfo;
      Button buttonDeleteBoughtInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteBoughtInfo == null) {
        break missingId;
      }

      id = R.id.buttonPurchase;
      Button buttonPurchase = ViewBindings.findChildViewById(rootView, id);
      if (buttonPurchase == null) {
        break missingId;
      }

      // Throws ClassCastException, instead of the missing-view error, if the root is not a
      // ConstraintLayout; the two button lookups above have already run by then.
      ConstraintLayout layoutTop = (ConstraintLayout) rootView;

      id = R.id.listViewBoughtItemList;
      ListView listViewBoughtItemList = ViewBindings.findChildViewById(rootView, id);
      if (listViewBoughtItemList == null) {
        break missingId;
      }

      id = R.id.listViewBuyableList;
      ListView listViewBuyableList = ViewBindings.findChildViewById(rootView, id);
      if (listViewBuyableList == null) {
        break missingId;
      }

      id = R.id.textViewBoughtItemList;
      TextView textViewBoughtItemList = ViewBindings.findChildViewById(rootView, id);
      if (textViewBoughtItemList == null) {
        break missingId;
      }

      id = R.id.textViewItemsBuyable;
      TextView textViewItemsBuyable = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemsBuyable == null) {
        break missingId;
      }

      return new ActivityBillingBinding((ConstraintLayout) rootView, buttonDeleteBoughtInfo,
          buttonPurchase, layoutTop, listViewBoughtItemList, listViewBuyableList,
          textViewBoughtItemList, textViewItemsBuyable);
    }
    // Reached only by a break; for example, if buttonPurchase is absent, id holds
    // R.id.buttonPurchase and the message ends with its full resource name, in the
    // package:id/buttonPurchase form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
