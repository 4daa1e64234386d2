package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * OutlineProvider implementation that draw circle.
 * @see {@link ViewOutlineProvider}
 */
public final class CircleOutlineProvider extends ViewOutlineProvider {

  public final CircularImageView view;

  public CircleOutlineProvider(CircularImageView $view) {
    super();
    view = $view;
  }

  @Override
  public void getOutline(View $view, Outline $outline) {
    // A null outline is ignored instead of throwing.
    if ($outline == null) return;
    // Both axes span 0 to the smaller side of the view, so the oval is a circle of that
    // diameter, read fresh on each call.
    $outline.setOval(0, 0, Math.min(view.getWidth(), view.getHeight()), Math.min(view.getWidth(), view.getHeight()));
  }
}
