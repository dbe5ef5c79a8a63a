/*
 * Binds the views of the activity_folder layout. inflate creates the layout, bind looks up each
 * required child by ID and hands it to the private constructor, and the result exposes the
 * children as final fields, with getRoot giving the CoordinatorLayout root. The lookups run in a
 * fixed order, and the first null stops binding with an exception naming that ID. A returned
 * binding therefore has every field set.
 */
package com.lanvolix.life_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvolix.life_assistant.R;

import me.jingbin.library.ByRecyclerView;

/**
 * Views of activity_folder. collapsing is a second Toolbar under the action bar toolbar; it
 * shows the story name as title and its description as subtitle.
 */
public final class ActivityFolderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar collapsing;

  @NonNull
  public final ByRecyclerView eventListView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked that each view exists.
   */
  private ActivityFolderBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar collapsing,
      @NonNull ByRecyclerView eventListView, @NonNull FloatingActionButton fab,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.collapsing = collapsing;
    this.eventListView = eventListView;
    this.fab = fab;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, then adds the view itself. Otherwise
    // inflate would return the parent, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.activity_folder, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFolderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.collapsing;
      // findChildViewById searches below the root, not the root itself, so a child may sit at any
      // depth but the root cannot match.
      Toolbar collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.event_list_view;
      ByRecyclerView eventListView = ViewBindings.findChildViewById(rootView, id);
      if (eventListView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ActivityFolderBinding((CoordinatorLayout) rootView, collapsing, eventListView, fab,
          swipeRefreshLayout, toolbar);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/fab, so the
    // exception message shows a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
