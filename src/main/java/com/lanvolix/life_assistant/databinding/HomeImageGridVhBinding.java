/*
 * Binds the home_image_grid_vh layout, whose LinearLayoutCompat root holds a SquareImageView and a
 * HackVideoView. bind looks up image first and video_view second, storing each ID before its
 * lookup so that the exception after the labeled block names the first one absent; when both exist
 * it builds the binding with the cast root.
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
import com.lanvolix.life_assistant.ui.common.SquareImageView;
import com.lanvolix.life_assistant.ui.player.HackVideoView;

public final class HomeImageGridVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final SquareImageView image;

  @NonNull
  public final HackVideoView videoView;

  private HomeImageGridVhBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SquareImageView image, @NonNull HackVideoView videoView) {
    this.rootView = rootView;
    this.image = image;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeImageGridVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeImageGridVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout parameters from parent without being attached; attaching happens only
    // through addView, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.home_image_grid_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeImageGridVhBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.image;
      SquareImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.video_view;
      // If image was found but this lookup returns null, id is already R.id.video_view, so the
      // message names video_view rather than image.
      HackVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new HomeImageGridVhBinding((LinearLayoutCompat) rootView, image, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
