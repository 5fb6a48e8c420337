/*
 * Binds the activity_version layout, a RelativeLayout root that holds one required TextView,
 * textViewVersionCopyrights. inflate parses the layout and passes it to bind. bind takes
 * relativeLayoutTop from the root itself and throws with the resource name if the TextView is
 * missing.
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

public final class ActivityVersionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind casts the root instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout relativeLayoutTop;

  @NonNull
  public final TextView textViewVersionCopyrights;

  private ActivityVersionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relativeLayoutTop, @NonNull TextView textViewVersionCopyrights) {
    this.rootView = rootView;
    this.relativeLayoutTop = relativeLayoutTop;
    this.textViewVersionCopyrights = textViewVersionCopyrights;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching waits for the flag check,
    // which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Fails with ClassCastException, not the missing-view error, when the root is not a
      // RelativeLayout.
      RelativeLayout relativeLayoutTop = (RelativeLayout) rootView;

      id = R.id.textViewVersionCopyrights;
      TextView textViewVersionCopyrights = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionCopyrights == null) {
        break missingId;
      }

      return new ActivityVersionBinding((RelativeLayout) rootView, relativeLayoutTop,
          textViewVersionCopyrights);
    }
    // The only break comes from the TextView lookup, so the message always names the
    // textViewVersionCopyrights id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
