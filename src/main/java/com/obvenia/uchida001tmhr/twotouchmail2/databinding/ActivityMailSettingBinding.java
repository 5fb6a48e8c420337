/*
 * Binds the activity_mail_setting layout, whose root is a ScrollView, to typed fields for its
 * buttons, six text inputs, seven labels and the container layouts. inflate parses the layout and
 * passes the root to bind. bind resolves most views as required and throws on the first one
 * absent, while four containers and the guideline are looked up as optional and may be left null.
 * The root serves as both rootView and scrollViewTop. The private constructor is reached only
 * through bind, so every @NonNull field has been checked before use.
 */
package com.obvenia.uchida001tmhr.twotouchmail2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.twotouchmail2.R;

public final class ActivityMailSettingBinding implements ViewBinding {
  /**
   * The root of the inflated tree and the value getRoot returns; scrollViewTop is this same
   * object.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Required: bind throws if the layout lacks it, so it is never null once the binding exists, and
   * the other buttons below follow the same rule.
   */
  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonContactBCC;

  @NonNull
  public final Button buttonContactCC;

  @NonNull
  public final Button buttonContactTO;

  @NonNull
  public final Button buttonRegister;

  /**
   * Null when the inflated layout has no view with this id, so code using it must check for null
   * first.
   */
  @Nullable
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final EditText editTextMailAddress;

  /**
   * This and the CC field are bound from ids spelled with an underscore, such as
   * editTextMailAddress_BCC, so searching the layout for the field name will not find them.
   */
  @NonNull
  public final EditText editTextMailAddressBCC;

  @NonNull
  public final EditText editTextMailAddressCC;

  @NonNull
  public final EditText editTextMailText;

  @NonNull
  public final EditText editTextSettingName;

  @NonNull
  public final EditText editTextSubject;

  /**
   * The four LinearLayout containers are required, unlike the RelativeLayouts and the
   * ConstraintLayout, so a layout without any one of them cannot be bound.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  /**
   * Like constraintLayout, this and the next two RelativeLayout fields may be null, because bind
   * does not require them.
   */
  @Nullable
  public final RelativeLayout relativeLayoutButton;

  @Nullable
  public final RelativeLayout relativeLayoutSettingLeft;

  @Nullable
  public final RelativeLayout relativeLayoutSettingRight;

  /**
   * Set by casting the root rather than by a child search, so it always equals rootView.
   */
  @NonNull
  public final ScrollView scrollViewTop;

  @NonNull
  public final TextView textViewMailAddress;

  @NonNull
  public final TextView textViewMailAddressBCC;

  @NonNull
  public final TextView textViewMailAddressCC;

  @NonNull
  public final TextView textViewMailAddressTO;

  @NonNull
  public final TextView textViewMailText;

  @NonNull
  public final TextView textViewSettingName;

  @NonNull
  public final TextView textViewSubject;

  /**
   * May be null; bind looks it up last, as an optional view.
   */
  @Nullable
  public final Guideline verticalGuideline;

  /**
   * Stores references only; because it is private and called only from bind, its non-null
   * arguments have already been checked there.
   */
  private ActivityMailSettingBinding(@NonNull ScrollView rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonContactBCC, @NonNull Button buttonContactCC,
      @NonNull Button buttonContactTO, @NonNull Button buttonRegister,
      @Nullable ConstraintLayout constraintLayout, @NonNull EditText editTextMailAddress,
      @NonNull EditText editTextMailAddressBCC, @NonNull EditText editTextMailAddressCC,
      @NonNull EditText editTextMailText, @NonNull EditText editTextSettingName,
      @NonNull EditText editTextSubject, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout4, @Nullable RelativeLayout relativeLayoutButton,
      @Nullable RelativeLayout relativeLayoutSettingLeft,
      @Nullable RelativeLayout relativeLayoutSettingRight, @NonNull ScrollView scrollViewTop,
      @NonNull TextView textViewMailAddress, @NonNull TextView textViewMailAddressBCC,
      @NonNull TextView textViewMailAddressCC, @NonNull TextView textViewMailAddressTO,
      @NonNull TextView textViewMailText, @NonNull TextView textViewSettingName,
      @NonNull TextView textViewSubject, @Nullable Guideline verticalGuideline) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonContactBCC = buttonContactBCC;
    this.buttonContactCC = buttonContactCC;
    this.buttonContactTO = buttonContactTO;
    this.buttonRegister = buttonRegister;
    this.constraintLayout = constraintLayout;
    this.editTextMailAddress = editTextMailAddress;
    this.editTextMailAddressBCC = editTextMailAddressBCC;
    this.editTextMailAddressCC = editTextMailAddressCC;
    this.editTextMailText = editTextMailText;
    this.editTextSettingName = editTextSettingName;
    this.editTextSubject = editTextSubject;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.relativeLayoutButton = relativeLayoutButton;
    this.relativeLayoutSettingLeft = relativeLayoutSettingLeft;
    this.relativeLayoutSettingRight = relativeLayoutSettingRight;
    this.scrollViewTop = scrollViewTop;
    this.textViewMailAddress = textViewMailAddress;
    this.textViewMailAddressBCC = textViewMailAddressBCC;
    this.textViewMailAddressCC = textViewMailAddressCC;
    this.textViewMailAddressTO = textViewMailAddressTO;
    this.textViewMailText = textViewMailText;
    this.textViewSettingName = textViewSettingName;
    this.textViewSubject = textViewSubject;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that scrollViewTop holds.
    return rootView;
  }

  @NonNull
  public static ActivityMailSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping the attach flag false lets the inflater build layout params for
    // that parent; attaching happens by hand below and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mail_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The required lookups run in field order, and each one sets id before it searches, so the
      // first null result leaves id pointing at that view for the error message after the block.
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonContactBCC;
      Button buttonContactBCC = ViewBindings.findChildViewById(rootView, id);
      if (buttonContactBCC == null) {
        break missingId;
      }

      id = R.id.buttonContactCC;
      Button buttonContactCC = ViewBindings.findChildViewById(rootView, id);
      if (buttonContactCC == null) {
        break missingId;
      }

      id = R.id.buttonContactTO;
      Button buttonContactTO = ViewBindings.findChildViewById(rootView, id);
      if (buttonContactTO == null) {
        break missingId;
      }

      id = R.id.buttonRegister;
      Button buttonRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegister == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView,
          R.id.constraintLayout);

      id = R.id.editTextMailAddress;
      EditText editTextMailAddress = ViewBindings.findChildViewById(rootView, id);
      if (editTextMailAddress == null) {
        break missingId;
      }

      id = R.id.editTextMailAddress_BCC;
      EditText editTextMailAddressBCC = ViewBindings.findChildViewById(rootView, id);
      if (editTextMailAddressBCC == null) {
        break missingId;
      }

      id = R.id.editTextMailAddress_CC;
      EditText editTextMailAddressCC = ViewBindings.findChildViewById(rootView, id);
      if (editTextMailAddressCC == null) {
        break missingId;
      }

      id = R.id.editTextMailText;
      EditText editTextMailText = ViewBindings.findChildViewById(rootView, id);
      if (editTextMailText == null) {
        break missingId;
      }

      id = R.id.editTextSettingName;
      EditText editTextSettingName = ViewBindings.findChildViewById(rootView, id);
      if (editTextSettingName == null) {
        break missingId;
      }

      id = R.id.editTextSubject;
      EditText editTextSubject = ViewBindings.findChildViewById(rootView, id);
      if (editTextSubject == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      // Optional views: may be absent in some layout variants.
      RelativeLayout relativeLayoutButton = ViewBindings.findChildViewById(rootView,
          R.id.relativeLayoutButton);

      // Optional lookups pass the id straight in and leave the id variable untouched, so a null
      // here neither breaks out of the block nor changes which id a later failure reports.
      RelativeLayout relativeLayoutSettingLeft = ViewBindings.findChildViewById(rootView,
          R.id.relativeLayoutSettingLeft);

      RelativeLayout relativeLayoutSettingRight = ViewBindings.findChildViewById(rootView,
          R.id.relativeLayoutSettingRight);

      // Throws ClassCastException instead of the missing-view error if the root is not a
      // ScrollView, though the required lookups above have already succeeded by then.
      ScrollView scrollViewTop = (ScrollView) rootView;

      // The label checks run after the input checks, so a layout missing both an input and a label
      // reports the input's id, which is checked earlier.
      id = R.id.textViewMailAddress;
      TextView textViewMailAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewMailAddress == null) {
        break missingId;
      }

      id = R.id.textViewMailAddress_BCC;
      TextView textViewMailAddressBCC = ViewBindings.findChildViewById(rootView, id);
      if (textViewMailAddressBCC == null) {
        break missingId;
      }

      id = R.id.textViewMailAddress_CC;
      TextView textViewMailAddressCC = ViewBindings.findChildViewById(rootView, id);
      if (textViewMailAddressCC == null) {
        break missingId;
      }

      id = R.id.textViewMailAddress_TO;
      TextView textViewMailAddressTO = ViewBindings.findChildViewById(rootView, id);
      if (textViewMailAddressTO == null) {
        break missingId;
      }

      id = R.id.textViewMailText;
      TextView textViewMailText = ViewBindings.findChildViewById(rootView, id);
      if (textViewMailText == null) {
        break missingId;
      }

      id = R.id.textViewSettingName;
      TextView textViewSettingName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettingName == null) {
        break missingId;
      }

      id = R.id.textViewSubject;
      TextView textViewSubject = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubject == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView,
          R.id.verticalGuideline);

      // The root is passed twice, as rootView and as scrollViewTop, and the optional values go in
      // as found, possibly null.
      return new ActivityMailSettingBinding((ScrollView) rootView, buttonCancel, buttonContactBCC,
          buttonContactCC, buttonContactTO, buttonRegister, constraintLayout, editTextMailAddress,
          editTextMailAddressBCC, editTextMailAddressCC, editTextMailText, editTextSettingName,
          editTextSubject, linearLayout, linearLayout2, linearLayout3, linearLayout4,
          relativeLayoutButton, relativeLayoutSettingLeft, relativeLayoutSettingRight,
          scrollViewTop, textViewMailAddress, textViewMailAddressBCC, textViewMailAddressCC,
          textViewMailAddressTO, textViewMailText, textViewSettingName, textViewSubject,
          verticalGuideline);
    }
    // Reached only by breaking out of the block; for example, a layout lacking editTextSubject
    // yields a message ending in that id's full resource name, in the package:id/editTextSubject
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
