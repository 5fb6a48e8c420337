/*
 * Binds a list screen with a floating action button and a drag-sortable list view under a
 * FrameLayout root. Both inflate methods and direct callers pass through bind, which looks up the
 * button and the list by id. bind uses the root itself as the framelayoutTop field. A missing
 * button or list makes bind throw a NullPointerException naming the first absent id.
 */
package com.obvenia.uchida001tmhr.twotouchmail2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvenia.uchida001tmhr.dragsortlistview.DragSortListView;
import com.obvenia.uchida001tmhr.twotouchmail2.R;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout framelayoutTop;

  @NonNull
  public final DragSortListView listViewMailList;

  private FragmentListBinding(@NonNull FrameLayout rootView, @NonNull FloatingActionButton fab,
      @NonNull FrameLayout framelayoutTop, @NonNull DragSortListView listViewMailList) {
    this.rootView = rootView;
    this.fab = fab;
    this.framelayoutTop = framelayoutTop;
    this.listViewMailList = listViewMailList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent gives the root that parent's layout parameters but leaves it
    // detached until the addView call below, which runs only when attachToParent is true and fails
    // on a null parent.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is looked up before the list, so when both are missing the message names
      // R.id.fab.
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // framelayoutTop is the root cast, not a child found by id, so framelayoutTop and getRoot()
      // return the same FrameLayout. A root of another type throws ClassCastException here, before
      // the list lookup runs.
      FrameLayout framelayoutTop = (FrameLayout) rootView;

      id = R.id.listViewMailList;
      DragSortListView listViewMailList = ViewBindings.findChildViewById(rootView, id);
      if (listViewMailList == null) {
        break missingId;
      }

      // The root is cast a second time here, and by this point every view passed in is non-null.
      return new FragmentListBinding((FrameLayout) rootView, fab, framelayoutTop, listViewMailList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
