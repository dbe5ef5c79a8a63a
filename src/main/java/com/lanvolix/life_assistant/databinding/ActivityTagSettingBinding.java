/*
 * Binds the screen that edits one tag: inflate inflates activity_tag_setting and passes its root
 * to bind, which finds the description and name fields, the save button and the toolbar. The first
 * one missing stops bind with a NullPointerException naming its ID, so a returned binding has all
 * four fields set.
 */
package com.lanvolix.life_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.lanvolix.life_assistant.R;

/**
 * Views of activity_tag_setting: the name and description fields of one tag and the save
 * button.
 */
public final class ActivityTagSettingBinding implements ViewBinding {
  /**
   * Must be a LinearLayoutCompat, since bind casts the root to that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText desc;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final Button save;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTagSettingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText desc, @NonNull TextInputEditText name, @NonNull Button save,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.desc = desc;
    this.name = name;
    this.save = save;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached, without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the layout's own root; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_tag_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // The first missing ID in the order desc, name, save, toolbar is reported, e.g. save if save
      // and toolbar are both absent.
      id = R.id.desc;
      TextInputEditText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a LinearLayoutCompat.
      return new ActivityTagSettingBinding((LinearLayoutCompat) rootView, desc, name, save,
          toolbar);
    }
    // Turns the ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
