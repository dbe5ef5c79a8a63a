/*
 * Binds the settings screen: the toolbar, the delete-account button, five rows and a divider. bind
 * finds each include's root by its include ID and hands it to the nested binding's own bind, so a
 * row's name, value and arrow are looked up only inside that row. inflate inflates
 * activity_settings and delegates to bind. A missing view at either level ends in a
 * NullPointerException naming its ID.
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

import com.lanvolix.life_assistant.R;

/**
 * Views of activity_settings. Each settings row is an included setting_item with its own
 * nested binding, and updateLine is the included divider above the update row.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Bound from the include root rather than a single view, so its getRoot() is the whole row.
   */
  @NonNull
  public final SettingItemBinding about;

  @NonNull
  public final Button deleteAccount;

  @NonNull
  public final SettingItemBinding feedback;

  @NonNull
  public final SettingItemBinding privacy;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SettingItemBinding update;

  /**
   * Wraps the included divider, whose binding holds only its root view.
   */
  @NonNull
  public final DividerLineBinding updateLine;

  @NonNull
  public final SettingItemBinding wechat;

  private ActivitySettingsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SettingItemBinding about, @NonNull Button deleteAccount,
      @NonNull SettingItemBinding feedback, @NonNull SettingItemBinding privacy,
      @NonNull Toolbar toolbar, @NonNull SettingItemBinding update,
      @NonNull DividerLineBinding updateLine, @NonNull SettingItemBinding wechat) {
    this.rootView = rootView;
    this.about = about;
    this.deleteAccount = deleteAccount;
    this.feedback = feedback;
    this.privacy = privacy;
    this.toolbar = toolbar;
    this.update = update;
    this.updateLine = updateLine;
    this.wechat = wechat;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root since attachToRoot is false; parent only lends layout params,
    // and addView attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // Every row includes the same setting_item layout; only the include IDs tell them apart.
      id = R.id.about;
      // Looked up as a plain View, since the include's root is handed to the nested bind instead
      // of being stored directly.
      View about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }
      // If the row lacks arrow, name or value, this nested bind throws first, naming that inner ID
      // rather than about.
      SettingItemBinding binding_about = SettingItemBinding.bind(about);

      id = R.id.delete_account;
      Button deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.feedback;
      View feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }
      SettingItemBinding binding_feedback = SettingItemBinding.bind(feedback);

      id = R.id.privacy;
      View privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }
      SettingItemBinding binding_privacy = SettingItemBinding.bind(privacy);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.update;
      View update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }
      SettingItemBinding binding_update = SettingItemBinding.bind(update);

      id = R.id.update_line;
      View updateLine = ViewBindings.findChildViewById(rootView, id);
      if (updateLine == null) {
        break missingId;
      }
      // DividerLineBinding.bind only checks for null, so any view found under update_line is
      // accepted.
      DividerLineBinding binding_updateLine = DividerLineBinding.bind(updateLine);

      id = R.id.wechat;
      View wechat = ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }
      SettingItemBinding binding_wechat = SettingItemBinding.bind(wechat);

      // Throws ClassCastException if rootView is not a LinearLayoutCompat.
      return new ActivitySettingsBinding((LinearLayoutCompat) rootView, binding_about,
          deleteAccount, binding_feedback, binding_privacy, toolbar, binding_update,
          binding_updateLine, binding_wechat);
    }
    // Uses the ID from the last assignment before the break, resolved to its package:id/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
