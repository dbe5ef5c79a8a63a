/*
 * Binds one settings row: inflate inflates setting_item and passes its root to bind, which finds
 * the arrow, name and value views inside that root and throws if any is missing. Because the
 * lookup is scoped to the given root, several rows on one screen can share these IDs without
 * clashing.
 */
package com.lanvolix.life_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvolix.life_assistant.R;

/**
 * One row of the settings page: a name, an optional value and an arrow. Bound as an included
 * layout by ActivitySettingsBinding.
 */
public final class SettingItemBinding implements ViewBinding {
  /**
   * Must be a LinearLayoutCompat, since bind casts the root to that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView value;

  private SettingItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView arrow,
      @NonNull TextView name, @NonNull TextView value) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.name = name;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the row's own root; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.setting_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // Checked as arrow, name, value; e.g. if name and value are both missing the message names
      // name.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayoutCompat.
      return new SettingItemBinding((LinearLayoutCompat) rootView, arrow, name, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
