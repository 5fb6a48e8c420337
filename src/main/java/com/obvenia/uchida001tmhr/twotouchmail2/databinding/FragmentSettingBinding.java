/*
 * Binds a settings screen of twelve named views under a RelativeLayout root: cancel and register
 * buttons, a color radio group with black and white radio buttons, two container layouts, a
 * switch, and four text views. Both inflate methods and direct callers reach bind. bind finds each
 * view by id in a fixed order and builds the binding only when all twelve are present. Otherwise
 * it throws a NullPointerException naming the first id it could not find.
 */
package com.obvenia.uchida001tmhr.twotouchmail2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.twotouchmail2.R;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final RadioButton radioButtonBlack;

  @NonNull
  public final RadioButton radioButtonWhite;

  @NonNull
  public final RadioGroup radioGroupColor;

  @NonNull
  public final RelativeLayout relativeLayoutColor;

  @NonNull
  public final RelativeLayout relativeLayoutInvisibleSettingButton;

  /**
   * An appcompat SwitchCompat, which is a different class from the platform Switch. The view with
   * this id must therefore be a SwitchCompat for the typed field to hold it.
   */
  @NonNull
  public final SwitchCompat switchInvisibleSettingButton;

  @NonNull
  public final TextView textViewBackgroundBlack;

  @NonNull
  public final TextView textViewBackgroundColor;

  @NonNull
  public final TextView textViewBackgroundWhite;

  @NonNull
  public final TextView textViewInInvisibleSettingButton;

  private FragmentSettingBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonRegister, @NonNull RadioButton radioButtonBlack,
      @NonNull RadioButton radioButtonWhite, @NonNull RadioGroup radioGroupColor,
      @NonNull RelativeLayout relativeLayoutColor,
      @NonNull RelativeLayout relativeLayoutInvisibleSettingButton,
      @NonNull SwitchCompat switchInvisibleSettingButton,
      @NonNull TextView textViewBackgroundBlack, @NonNull TextView textViewBackgroundColor,
      @NonNull TextView textViewBackgroundWhite, @NonNull TextView textViewInInvisibleSettingButton) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonRegister = buttonRegister;
    this.radioButtonBlack = radioButtonBlack;
    this.radioButtonWhite = radioButtonWhite;
    this.radioGroupColor = radioGroupColor;
    this.relativeLayoutColor = relativeLayoutColor;
    this.relativeLayoutInvisibleSettingButton = relativeLayoutInvisibleSettingButton;
    this.switchInvisibleSettingButton = switchInvisibleSettingButton;
    this.textViewBackgroundBlack = textViewBackgroundBlack;
    this.textViewBackgroundColor = textViewBackgroundColor;
    this.textViewBackgroundWhite = textViewBackgroundWhite;
    this.textViewInInvisibleSettingButton = textViewInInvisibleSettingButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; attachment is left to the addView call below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    int id;
    // The twelve lookups run in alphabetical order of their id names, and id is overwritten before
    // each check. For example, if both buttons and both radio buttons are found but the radio
    // group is not, the break leaves id at R.id.radioGroupColor. The seven lookups after that one
    // are skipped.
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonRegister;
      Button buttonRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegister == null) {
        break missingId;
      }

      // The radio buttons are found by their own ids starting from the root, not through
      // radioGroupColor. Each of them therefore needs a distinct id somewhere in the layout.
      id = R.id.radioButtonBlack;
      RadioButton radioButtonBlack = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonBlack == null) {
        break missingId;
      }

      id = R.id.radioButtonWhite;
      RadioButton radioButtonWhite = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonWhite == null) {
        break missingId;
      }

      id = R.id.radioGroupColor;
      RadioGroup radioGroupColor = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupColor == null) {
        break missingId;
      }

      id = R.id.relativeLayoutColor;
      RelativeLayout relativeLayoutColor = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutColor == null) {
        break missingId;
      }

      id = R.id.relativeLayoutInvisibleSettingButton;
      RelativeLayout relativeLayoutInvisibleSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutInvisibleSettingButton == null) {
        break missingId;
      }

      id = R.id.switchInvisibleSettingButton;
      SwitchCompat switchInvisibleSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (switchInvisibleSettingButton == null) {
        break missingId;
      }

      id = R.id.textViewBackgroundBlack;
      TextView textViewBackgroundBlack = ViewBindings.findChildViewById(rootView, id);
      if (textViewBackgroundBlack == null) {
        break missingId;
      }

      id = R.id.textViewBackgroundColor;
      TextView textViewBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (textViewBackgroundColor == null) {
        break missingId;
      }

      id = R.id.textViewBackgroundWhite;
      TextView textViewBackgroundWhite = ViewBindings.findChildViewById(rootView, id);
      if (textViewBackgroundWhite == null) {
        break missingId;
      }

      id = R.id.textViewInInvisibleSettingButton;
      TextView textViewInInvisibleSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (textViewInInvisibleSettingButton == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed. The root cast throws ClassCastException when
      // the root is not a RelativeLayout.
      return new FragmentSettingBinding((RelativeLayout) rootView, buttonCancel, buttonRegister,
          radioButtonBlack, radioButtonWhite, radioGroupColor, relativeLayoutColor,
          relativeLayoutInvisibleSettingButton, switchInvisibleSettingButton, textViewBackgroundBlack,
          textViewBackgroundColor, textViewBackgroundWhite, textViewInInvisibleSettingButton);
    }
    // Converts the failed id to its resource name, so the message points at one view even when
    // several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
