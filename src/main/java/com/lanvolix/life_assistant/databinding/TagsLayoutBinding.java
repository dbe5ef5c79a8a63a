/*
 * Holds typed references to the views of the tags_layout resource so callers skip repeated
 * lookups. Both inflate overloads end in bind, which finds textView2 and then toolbar by id under
 * the given root and passes them, with the root, to the private constructor. A failed lookup stops
 * the search at that view and throws, so a returned instance always has every field non-null.
 */
package com.lanvolix.life_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvolix.life_assistant.R;

public final class TagsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Toolbar toolbar;

  private TagsLayoutBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView textView2,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.textView2 = textView2;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TagsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the layout's root LayoutParams from XML are not applied, and the view is
    // left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated without attaching and added afterwards, so root stays the
    // layout's own top view that bind expects; when attachToParent is true the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.tags_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagsLayoutBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so when a lookup fails the break leaves it naming
    // the first missing view for the exception message.
    int id;
    missingId: {
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayoutCompat.
      return new TagsLayoutBinding((LinearLayoutCompat) rootView, textView2, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the resource name of the missing id rather than its number, which makes a layout
    // mismatch easy to trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
