/*
 * Builds a click listener from two captured objects. The target is cast to an owner or view type,
 * and extra is cast to the second value that handler needs, such as a card model, a RadioButton or
 * a String. onClick picks one of eleven static handlers by kind and passes target, extra and the
 * clicked view in that order. Both casts run only on a click, so target and extra must together
 * match the pair that kind expects.
 */
package listeners;

import android.view.TextureView;
import android.view.View;
import android.widget.RadioButton;

import com.braze.models.cards.CaptionedImageCard;
import com.braze.models.cards.ImageOnlyCard;
import com.braze.models.cards.ShortNewsCard;
import com.braze.models.cards.TextAnnouncementCard;
import com.braze.ui.inappmessage.views.InAppMessageFullView;
import com.braze.ui.widget.CaptionedImageCardView;
import com.braze.ui.widget.ImageOnlyCardView;
import com.braze.ui.widget.ShortNewsCardView;
import com.braze.ui.widget.TextAnnouncementCardView;
import com.chartboost.sdk.impl.vl;
import com.google.android.material.snackbar.Snackbar;
import com.inmobi.media.Vj;
import com.inmobi.media.ads.network.inmobiJson.model.Image;
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout;

import io.bidmachine.nativead.view.MediaView;

import kotlin.jvm.functions.Function0;

/** Forwards a click with an extra argument to the handler selected by {@code kind}. */
public final class PairClickListener implements View.OnClickListener {
  /**
   * The second argument passed to the handler; its required type depends on kind, for example
   * another View.OnClickListener for kind 6 or a RadioButton for kind 7.
   */
  public final Object extra;
  public final int kind;
  public final Object target;

  public PairClickListener(Object target, Object extra, int kind) {
      this.kind = kind;
      this.target = target;
      this.extra = extra;
  }

  @Override
  public final void onClick(View view) {
      // For example, kind 2 casts target to CaptionedImageCardView and extra to
      // CaptionedImageCard, then calls CaptionedImageCardView.c with both and the view; kinds 3 to
      // 5 follow the same card pattern.
      switch (kind) {
          case 0:
              vl.a((vl) target, (Function0) extra, view);
              return;
          case 1:
              InAppMessageFullView.c((InAppMessageFullView) target, (View) extra, view);
              return;
          case 2:
              CaptionedImageCardView.c((CaptionedImageCardView) target, (CaptionedImageCard) extra, view);
              return;
          case 3:
              ImageOnlyCardView.c((ImageOnlyCardView) target, (ImageOnlyCard) extra, view);
              return;
          case 4:
              ShortNewsCardView.c((ShortNewsCardView) target, (ShortNewsCard) extra, view);
              return;
          case 5:
              TextAnnouncementCardView.c((TextAnnouncementCardView) target, (TextAnnouncementCard) extra, view);
              return;
          case 6:
              Snackbar.a((Snackbar) target, (View.OnClickListener) extra, view);
              return;
          case 7:
              FeedBackLinerLayout.b((FeedBackLinerLayout) target, (RadioButton) extra, view);
              return;
          case 8:
              com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b_2.a(
                      (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b_2) target, (String) extra, view);
              return;
          case 9:
              Vj.a((Vj) target, (Image) extra, view);
              return;
          // Handles kind 10 and any value not matched above, and needs a MediaView target with a
          // TextureView extra.
          default:
              MediaView.c((MediaView) target, (TextureView) extra, view);
              return;
      }
  }
}
