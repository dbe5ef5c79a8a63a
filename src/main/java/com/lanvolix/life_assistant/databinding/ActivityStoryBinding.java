/*
 * Binds the story list screen: inflate inflates activity_story and passes its root to bind, which
 * finds the ByRecyclerView list and the toolbar and throws if either is missing. The result has
 * final fields, so it stays tied to one inflated tree.
 */
package com.lanvolix.life_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvolix.life_assistant.R;

import me.jingbin.library.ByRecyclerView;

/**
 * Views of activity_story: the toolbar and the list of stories.
 */
public final class ActivityStoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ByRecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  private ActivityStoryBinding(@NonNull LinearLayoutCompat rootView, @NonNull ByRecyclerView list,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call returns the layout's own root because attachToRoot is false; a given parent only
    // supplies layout params, and addView attaches when asked.
    View root = inflater.inflate(R.layout.activity_story, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // list is checked before toolbar, so if both are missing the message names list.
      id = R.id.list;
      ByRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a LinearLayoutCompat.
      return new ActivityStoryBinding((LinearLayoutCompat) rootView, list, toolbar);
    }
    // Resolves the ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
