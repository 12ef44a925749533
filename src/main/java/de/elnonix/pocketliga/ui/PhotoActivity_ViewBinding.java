package de.elnonix.pocketliga.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.elnonix.pocketliga.R;

/**
 * Binds the player photo by id. The bound field must stay non-private.
 */
public class PhotoActivity_ViewBinding implements Unbinder {
  private PhotoActivity target;

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not an AppCompatImageView.
    target.playerPhoto = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'playerPhoto'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    PhotoActivity target = this.target;
    // Unbinding is allowed once. A second call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerPhoto = null;
  }
}
