/*
 * Binds the home_list_content_vh layout, a FrameLayout root holding twelve required child views: a
 * RealtimeBlurView, layout containers, a WMEditText, two ByRecyclerView lists, an ImageView and
 * three TextViews. inflate builds the tree and passes its root to bind. bind looks the children up
 * one by one in a fixed order, recording each ID before its lookup, and leaves the labeled block
 * at the first null so the exception names that child. Only when all twelve are found is the root
 * cast and the binding built.
 */
package com.lanvolix.life_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvolix.libeditor.wmview.WMEditText;
import com.lanvolix.life_assistant.R;
import com.github.mmin18.widget.RealtimeBlurView;

import me.jingbin.library.ByRecyclerView;

public final class HomeListContentVhBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is the child found under the matching ID; none is null once the constructor
   * has run, since bind passes only lookups that returned non-null.
   */
  @NonNull
  public final RealtimeBlurView blurView;

  @NonNull
  public final RelativeLayout contentHeader;

  @NonNull
  public final LinearLayoutCompat contentWrapper;

  @NonNull
  public final WMEditText desc;

  @NonNull
  public final LinearLayoutCompat folder;

  @NonNull
  public final ByRecyclerView imagesGrid;

  @NonNull
  public final ImageView more;

  @NonNull
  public final LinearLayoutCompat moreWrapper;

  @NonNull
  public final TextView needUpdateToServer;

  @NonNull
  public final TextView storyName;

  @NonNull
  public final ByRecyclerView tags;

  @NonNull
  public final TextView time;

  private HomeListContentVhBinding(@NonNull FrameLayout rootView,
      @NonNull RealtimeBlurView blurView, @NonNull RelativeLayout contentHeader,
      @NonNull LinearLayoutCompat contentWrapper, @NonNull WMEditText desc,
      @NonNull LinearLayoutCompat folder, @NonNull ByRecyclerView imagesGrid,
      @NonNull ImageView more, @NonNull LinearLayoutCompat moreWrapper,
      @NonNull TextView needUpdateToServer, @NonNull TextView storyName,
      @NonNull ByRecyclerView tags, @NonNull TextView time) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.contentHeader = contentHeader;
    this.contentWrapper = contentWrapper;
    this.desc = desc;
    this.folder = folder;
    this.imagesGrid = imagesGrid;
    this.more = more;
    this.moreWrapper = moreWrapper;
    this.needUpdateToServer = needUpdateToServer;
    this.storyName = storyName;
    this.tags = tags;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListContentVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeListContentVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout parameters only; when attachToParent is true the root is attached
    // once by addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.home_list_content_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListContentVhBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // Order matters for the message: if both desc and time are absent, desc is checked first, so
    // the exception names desc and time is never looked up.
    missingId: {
      id = R.id.blur_view;
      RealtimeBlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.content_header;
      RelativeLayout contentHeader = ViewBindings.findChildViewById(rootView, id);
      if (contentHeader == null) {
        break missingId;
      }

      id = R.id.content_wrapper;
      LinearLayoutCompat contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
        break missingId;
      }

      id = R.id.desc;
      WMEditText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.folder;
      // The result is assigned to a LinearLayoutCompat; if the view under this ID has another
      // type, the assignment throws ClassCastException rather than breaking out.
      LinearLayoutCompat folder = ViewBindings.findChildViewById(rootView, id);
      if (folder == null) {
        break missingId;
      }

      id = R.id.images_grid;
      ByRecyclerView imagesGrid = ViewBindings.findChildViewById(rootView, id);
      if (imagesGrid == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.more_wrapper;
      LinearLayoutCompat moreWrapper = ViewBindings.findChildViewById(rootView, id);
      if (moreWrapper == null) {
        break missingId;
      }

      id = R.id.need_update_to_server;
      TextView needUpdateToServer = ViewBindings.findChildViewById(rootView, id);
      if (needUpdateToServer == null) {
        break missingId;
      }

      id = R.id.story_name;
      TextView storyName = ViewBindings.findChildViewById(rootView, id);
      if (storyName == null) {
        break missingId;
      }

      id = R.id.tags;
      ByRecyclerView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; several share a type, such as the
      // three LinearLayoutCompat views and the two ByRecyclerView lists, so swapping them would
      // compile but bind the wrong views.
      return new HomeListContentVhBinding((FrameLayout) rootView, blurView, contentHeader,
          contentWrapper, desc, folder, imagesGrid, more, moreWrapper, needUpdateToServer,
          storyName, tags, time);
    }
    // id holds the ID of the child whose lookup failed, e.g. R.id.time when only time is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
