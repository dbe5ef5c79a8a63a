/*
 * Binds the registration screen's views once so callers use fields instead of repeated lookups.
 * inflate inflates activity_register and passes the root to bind, which finds the code field, its
 * layout, the email field, the register button and the toolbar, throwing if any is absent.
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
import com.google.android.material.textfield.TextInputLayout;
import com.lanvolix.life_assistant.R;

/**
 * Views of activity_register. codeLayout wraps the code field, and its suffix text is the
 * "get code" action.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText code;

  @NonNull
  public final TextInputLayout codeLayout;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final Button register;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRegisterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText code, @NonNull TextInputLayout codeLayout,
      @NonNull TextInputEditText email, @NonNull Button register, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.code = code;
    this.codeLayout = codeLayout;
    this.email = email;
    this.register = register;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the call returns the layout's own root; a
    // given parent only supplies layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // The check order decides which ID is reported when several are missing: with email and
      // toolbar both gone, the message names email.
      id = R.id.code;
      TextInputEditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.code_layout;
      TextInputLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayoutCompat.
      return new ActivityRegisterBinding((LinearLayoutCompat) rootView, code, codeLayout, email,
          register, toolbar);
    }
    // Resolves the numeric ID to its full name, package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
