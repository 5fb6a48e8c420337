/*
 * Binds the views of the mail list item layout to typed fields so callers need no lookups of their
 * own. Both inflate overloads inflate the layout unattached, add it to the parent on request, and
 * pass the root to bind. bind looks up the four required children by id and builds the binding
 * only when all are present, otherwise it throws with the first absent id's resource name.
 */
package com.obvenia.uchida001tmhr.twotouchmail2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.twotouchmail2.R;

public final class MailListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonMakeMail;

  @NonNull
  public final Button buttonSetting;

  @NonNull
  public final ImageView imageViewBatsu;

  @NonNull
  public final ImageView imageViewHandler;

  private MailListItemBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonMakeMail,
      @NonNull Button buttonSetting, @NonNull ImageView imageViewBatsu,
      @NonNull ImageView imageViewHandler) {
    this.rootView = rootView;
    this.buttonMakeMail = buttonMakeMail;
    this.buttonSetting = buttonSetting;
    this.imageViewBatsu = imageViewBatsu;
    this.imageViewHandler = imageViewHandler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false means the call returns the inflated item itself rather
    // than the parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.mail_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailListItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so breaking out leaves id on the view that was not
    // found; for example, if buttonSetting is absent, the block exits with id equal to
    // R.id.buttonSetting and the two image views are never searched.
    missingId: {
      id = R.id.buttonMakeMail;
      Button buttonMakeMail = ViewBindings.findChildViewById(rootView, id);
      if (buttonMakeMail == null) {
        break missingId;
      }

      id = R.id.buttonSetting;
      Button buttonSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetting == null) {
        break missingId;
      }

      id = R.id.imageViewBatsu;
      ImageView imageViewBatsu = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBatsu == null) {
        break missingId;
      }

      id = R.id.imageViewHandler;
      ImageView imageViewHandler = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHandler == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout, matching getRoot's return type.
      return new MailListItemBinding((RelativeLayout) rootView, buttonMakeMail, buttonSetting,
          imageViewBatsu, imageViewHandler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
