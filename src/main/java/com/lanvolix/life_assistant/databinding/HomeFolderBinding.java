/*
 * Binds the home_folder layout, a LinearLayoutCompat root with one required ByRecyclerView child,
 * folder_list. inflate builds the tree and passes its root to bind, which looks the list up and
 * either returns a binding holding both views or throws a NullPointerException naming folder_list.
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

public final class HomeFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ByRecyclerView folderList;

  private HomeFolderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ByRecyclerView folderList) {
    this.rootView = rootView;
    this.folderList = folderList;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false takes its layout parameters without attaching; addView then
    // attaches once when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.home_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFolderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.folder_list;
      ByRecyclerView folderList = ViewBindings.findChildViewById(rootView, id);
      if (folderList == null) {
        break missingId;
      }

      // Reached only when folder_list was found; the root cast can still fail with
      // ClassCastException if the root is not a LinearLayoutCompat.
      return new HomeFolderBinding((LinearLayoutCompat) rootView, folderList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
