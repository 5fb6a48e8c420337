/*
 * Binds a screen with two buttons, export and import, under a RelativeLayout root. Either inflate
 * method, or a caller holding the view, reaches bind. bind finds both buttons by id and wraps them
 * with the root. If either button is missing, bind throws a NullPointerException that names its
 * id.
 */
package com.obvenia.uchida001tmhr.twotouchmail2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.twotouchmail2.R;

public final class FragmentExportImportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonImport;

  private FragmentExportImportBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonExport, @NonNull Button buttonImport) {
    this.rootView = rootView;
    this.buttonExport = buttonExport;
    this.buttonImport = buttonImport;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExportImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExportImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout parameters without attaching. The addView call below
    // attaches only when asked, and a null parent makes that call fail.
    View root = inflater.inflate(R.layout.fragment_export_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExportImportBinding bind(@NonNull View rootView) {
    int id;
    // The export button is searched first, so when both buttons are missing the exception names
    // R.id.buttonExport. When only the import button is missing, id has moved on to
    // R.id.buttonImport.
    missingId: {
      id = R.id.buttonExport;
      Button buttonExport = ViewBindings.findChildViewById(rootView, id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.buttonImport;
      Button buttonImport = ViewBindings.findChildViewById(rootView, id);
      if (buttonImport == null) {
        break missingId;
      }

      // Both buttons are non-null at this point. The cast throws ClassCastException when the root
      // is not a RelativeLayout.
      return new FragmentExportImportBinding((RelativeLayout) rootView, buttonExport, buttonImport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
