/*
 * Binds the home_init layout, a LinearLayoutCompat root with a single required ByRecyclerView,
 * init_templates. inflate creates the tree and hands the root to bind; bind returns a binding
 * holding the root and the list, or throws a NullPointerException with the full resource name of
 * init_templates when the list is absent.
 */
package com.lanvolix.life_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvolix.life_assistant.R;

import me.jingbin.library.ByRecyclerView;

public final class HomeInitBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ByRecyclerView initTemplates;

  private HomeInitBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ByRecyclerView initTemplates) {
    this.rootView = rootView;
    this.initTemplates = initTemplates;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout parameters here; the explicit addView below attaches the
    // root, once, when attachToParent is true, and needs parent non-null then.
    View root = inflater.inflate(R.layout.home_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInitBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.init_templates;
      ByRecyclerView initTemplates = ViewBindings.findChildViewById(rootView, id);
      if (initTemplates == null) {
        break missingId;
      }

      return new HomeInitBinding((LinearLayoutCompat) rootView, initTemplates);
    }
    // Only reachable after the break, with id equal to R.id.init_templates.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
