/*
 * View click listener that sends each click, with the clicked view and the stored owner, to oe.a
 * when kind is 0 and to oe.b for every other kind.
 */
package ads.adapters;

import android.view.View;

import com.inmobi.media.oe;

public final class ClickListener implements View.OnClickListener {
  public final int kind;

  public final oe owner;

  public ClickListener(oe owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    switch (this.kind) {
      case 0:
        oe.a(this.owner, v);
        return;
      default:
        oe.b(this.owner, v);
    }
  }
}
