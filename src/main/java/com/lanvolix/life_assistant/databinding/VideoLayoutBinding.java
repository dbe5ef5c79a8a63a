/*
 * Gives typed access to the cover image, the HackVideoView and the progress bar of the
 * video_layout resource, under a FrameLayout root. The two inflate overloads inflate the layout
 * detached, optionally add it to the parent, and then call bind. bind looks up coverIv,
 * hackVideoView and progress in that order and stops at the first one not found. It throws naming
 * that view, so no instance is built with a null field.
 */
package com.lanvolix.life_assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.ui.player.HackVideoView;

public final class VideoLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final HackVideoView hackVideoView;

  @NonNull
  public final ProgressBar progress;

  private VideoLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView coverIv,
      @NonNull HackVideoView hackVideoView, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.coverIv = coverIv;
    this.hackVideoView = hackVideoView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is not attached and root LayoutParams from the
    // XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView afterwards keeps root as the layout's top view
    // instead of the parent; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup; after a break it names the missing view, for example
    // hackVideoView if the cover was found but the player was not.
    int id;
    missingId: {
      id = R.id.coverIv;
      ImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.hackVideoView;
      HackVideoView hackVideoView = ViewBindings.findChildViewById(rootView, id);
      if (hackVideoView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a FrameLayout.
      return new VideoLayoutBinding((FrameLayout) rootView, coverIv, hackVideoView, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
