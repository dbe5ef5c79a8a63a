/*
 * Binds the home_introduce layout: a LinearLayoutCompat root holding a features container, a login
 * Button and three TextViews. bind checks features, login, subtitle, subtitle2 and title in that
 * order and reports the first one missing; when all are found it casts the root and builds the
 * binding. FragmentHomeBinding.bind also calls bind on the view found under its introduce_layout
 * ID, so these required children are checked there too.
 */
package com.lanvolix.life_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvolix.life_assistant.R;

public final class HomeIntroduceBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat features;

  @NonNull
  public final Button login;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView subtitle2;

  @NonNull
  public final TextView title;

  private HomeIntroduceBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat features, @NonNull Button login, @NonNull TextView subtitle,
      @NonNull TextView subtitle2, @NonNull TextView title) {
    this.rootView = rootView;
    this.features = features;
    this.login = login;
    this.subtitle = subtitle;
    this.subtitle2 = subtitle2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent, while attaching is left to addView; attachToParent true
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.home_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeIntroduceBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // Example: with features, login and subtitle present and subtitle2 absent, id is
    // R.id.subtitle2 at the break and title is never looked up.
    missingId: {
      id = R.id.features;
      LinearLayoutCompat features = ViewBindings.findChildViewById(rootView, id);
      if (features == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.subtitle2;
      TextView subtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type fails with ClassCastException only
      // after all five children were found.
      return new HomeIntroduceBinding((LinearLayoutCompat) rootView, features, login, subtitle,
          subtitle2, title);
    }
    // The message joins the fixed text with the full resource name, in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
