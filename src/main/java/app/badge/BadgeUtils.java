/*
 * Attaches a Material BadgeDrawable to an anchor view and later removes it. The badge is first
 * sized to the anchor's drawing rectangle and positioned, then set as the foreground of the object
 * returned by i() when that is non-null, or otherwise added to the anchor's overlay. detach makes
 * the same choice, so i() should give the same answer at both calls.
 */
package app.badge;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.badge.BadgeDrawable;

public class BadgeUtils {

  // Whether anchoring to a badge's custom parent view is enforced or not
  public static final boolean strictCustomParent = false;

  public static void attach(BadgeDrawable badge, View anchorView, FrameLayout customBadgeParent) {
    // Bounds and coordinates are set before the badge is added anywhere it gets drawn.
    layoutBadge(badge, anchorView, customBadgeParent);

    if (badge.i() != null) {
      badge.i().setForeground(badge);
    } else {
      if (strictCustomParent) {
        throw new IllegalArgumentException("Trying to reference null customBadgeParent");
      }

      anchorView.getOverlay().add(badge);
    }
  }

  public static void detach(BadgeDrawable badge, View anchorView) {
    if (badge == null) {
      return;
    }

    if (strictCustomParent || badge.i() != null) {
      badge.i().setForeground(null);
    } else {
      anchorView.getOverlay().remove(badge);
    }
  }

  public static void layoutBadge(BadgeDrawable badge, View anchor, FrameLayout customBadgeParent) {
    Rect rect = new Rect();
    anchor.getDrawingRect(rect);
    badge.setBounds(rect);

    badge.updateBadgeCoordinates(anchor, customBadgeParent);
  }

  public static void setRectAround(Rect rect, float x, float y, float width, float height) {
    // Width and height act as half-extents around the centre; for example x=10, y=20, width=3,
    // height=4 gives (7, 16, 13, 24), with each int cast truncating toward zero.
    rect.set((int) (x - width), (int) (y - height), (int) (x + width), (int) (y + height));
  }
}
