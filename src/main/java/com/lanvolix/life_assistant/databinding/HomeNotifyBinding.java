/*
 * Binds the notice bar: inflate inflates home_notify and hands its root to bind, which finds the
 * goSet button and throws if it is absent. bind also works on the root of an included home_notify,
 * where the button is searched only inside that bar.
 */
package com.lanvolix.life_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvolix.life_assistant.R;

/**
 * Views of home_notify, the bar asking the user to set a password. Also bound as an included
 * layout by FragmentHomeBinding.
 */
public final class HomeNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button goSet;

  private HomeNotifyBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button goSet) {
    this.rootView = rootView;
    this.goSet = goSet;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root since attachToRoot is false; parent only lends layout params.
    View root = inflater.inflate(R.layout.home_notify, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNotifyBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.go_set;
      Button goSet = ViewBindings.findChildViewById(rootView, id);
      if (goSet == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayoutCompat.
      return new HomeNotifyBinding((LinearLayoutCompat) rootView, goSet);
    }
    // Resolves the ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
