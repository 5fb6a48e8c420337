/*
 * Binds a layout whose root is a ConstraintLayout and which has no looked-up children. The root is
 * exposed both as getRoot() and as the contentMain field, and both hold the same object. Both
 * inflate methods end in bind, which only checks for null and casts.
 */
package com.obvenia.uchida001tmhr.twotouchmail2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvenia.uchida001tmhr.twotouchmail2.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentMain;

  private ContentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentMain) {
    this.rootView = rootView;
    this.contentMain = contentMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters; attaching happens through addView, and only
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // With no child lookups there is nothing else to fail on, so a null root is reported here as a
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // contentMain is the root itself, cast rather than found by id, so a root that is not a
    // ConstraintLayout throws ClassCastException here.
    ConstraintLayout contentMain = (ConstraintLayout) rootView;

    return new ContentMainBinding((ConstraintLayout) rootView, contentMain);
  }
}
