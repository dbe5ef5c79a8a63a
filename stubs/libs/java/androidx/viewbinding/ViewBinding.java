// Stand-in for androidx.viewbinding:viewbinding (ViewBinding), which no registry here serves.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A generated binding: holds the views of one layout and gives back its root.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
