/*
 * Binds the fragment_home layout to typed fields, including two nested bindings for sub-layouts.
 * bind looks up six required children in a fixed order, each time storing the ID first so that, on
 * the first null lookup, control leaves the labeled block and the exception names that ID. The
 * views found under introduce_layout and notify are wrapped by HomeIntroduceBinding.bind and
 * HomeNotifyBinding.bind, so a failure inside those sub-layouts surfaces from the nested call
 * instead. Only after every lookup succeeds is the root cast to ConstraintLayout and the binding
 * built.
 */
package com.lanvolix.life_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvolix.life_assistant.R;

import me.jingbin.library.ByRecyclerView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat emptyList;

  @NonNull
  public final ByRecyclerView eventListView;

  /**
   * Holds the nested binding, not the raw view; its getRoot returns the view found under
   * introduce_layout.
   */
  @NonNull
  public final HomeIntroduceBinding introduceLayout;

  @NonNull
  public final HomeNotifyBinding notify;

  @NonNull
  public final FrameLayout refreshContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat emptyList, @NonNull ByRecyclerView eventListView,
      @NonNull HomeIntroduceBinding introduceLayout, @NonNull HomeNotifyBinding notify,
      @NonNull FrameLayout refreshContainer, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.eventListView = eventListView;
    this.introduceLayout = introduceLayout;
    this.notify = notify;
    this.refreshContainer = refreshContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout parameters but never attaches here; the addView below does
    // that, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.empty_list;
      LinearLayoutCompat emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.event_list_view;
      ByRecyclerView eventListView = ViewBindings.findChildViewById(rootView, id);
      if (eventListView == null) {
        break missingId;
      }

      id = R.id.introduce_layout;
      View introduceLayout = ViewBindings.findChildViewById(rootView, id);
      if (introduceLayout == null) {
        break missingId;
      }
      // Binding the nested layout right after its lookup means a missing child inside it, such as
      // login, throws from HomeIntroduceBinding.bind with that child's ID before notify is even
      // checked.
      HomeIntroduceBinding binding_introduceLayout = HomeIntroduceBinding.bind(introduceLayout);

      id = R.id.notify;
      View notify = ViewBindings.findChildViewById(rootView, id);
      if (notify == null) {
        break missingId;
      }
      HomeNotifyBinding binding_notify = HomeNotifyBinding.bind(notify);

      id = R.id.refresh_container;
      FrameLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, emptyList, eventListView,
          binding_introduceLayout, binding_notify, refreshContainer, swipeRefreshLayout);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
