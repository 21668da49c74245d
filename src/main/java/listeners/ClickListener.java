/*
 * Adapts one View.OnClickListener type to thirty different click handlers. The constructor stores
 * a target object and an integer kind, and onClick switches on kind to pick one static method that
 * takes the target and the clicked view. Nothing is checked at construction, because the target is
 * cast only when a click arrives, so a target of the wrong type for its kind fails with a
 * ClassCastException inside onClick rather than when the listener is built. Both fields are final,
 * so an instance routes every click to the same handler for its whole life, whichever view it is
 * set on.
 */
package listeners;

import android.view.View;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.braze.ui.inappmessage.factories.DefaultInAppMessageModalViewFactory;
import com.braze.ui.inappmessage.views.InAppMessageModalView;
import com.chartboost.sdk.impl.g9;
import com.chartboost.sdk.impl.ql;
import com.facebook.internal.WebDialog;
import com.facebook.login.DeviceAuthDialog;
import com.facebook.login.widget.ToolTipPopup;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.inmobi.media.G3;
import com.inmobi.media.Mm;
import com.inmobi.media.Nm;
import com.inmobi.media.S3;
import com.mbridge.msdk.config.dynamic.baseview.ComponentButton;
import com.mbridge.msdk.config.dynamic.baseview.ComponentFrameLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentGridView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentHorizontalScrollView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentImageView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentInduceClickView;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView;
import com.moloco.sdk.internal.w_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.u;

import io.bidmachine.PrivacySheetData;
import io.bidmachine.nativead.view.NativeAdOverlayContainer;
import io.bidmachine.nativead.view.VideoPlayerActivity;

/** Forwards a click to the handler selected by {@code kind}. */
public final class ClickListener implements View.OnClickListener {
  /**
   * Picks the handler: values 0 to 28 each have their own case, and every other value, negatives
   * and anything above 28 included, reaches the default ComponentInduceClickView handler.
   */
  public final int kind;
  /**
   * Kept as Object and cast per kind in onClick, so its real type must match the cast in the case
   * for kind; for example kind 11 needs a SoundImageView and kind 6 a WebDialog.
   */
  public final Object target;

  /**
   * Only stores the pair; the match between kind and the target's type is first tested by the cast
   * on a click.
   */
  public ClickListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
  }

  @Override
  public final void onClick(View view) {
      // Each case returns right after its call, so one handler runs per click. For example, kind
      // 13 casts target to the fully qualified ui.b_2 type and runs b_2.a(target, view), and
      // nothing else runs.
      switch (kind) {
          case 0:
              g9.a((g9) target, view);
              return;
          case 1:
              ql.a((ql) target, view);
              return;
          // The target here is a MaxNativeAd, not the MaxNativeAdView whose static method receives
          // the click.
          case 2:
              MaxNativeAdView.b((MaxNativeAd) target, view);
              return;
          case 3:
              DefaultInAppMessageViewWrapper.d((DefaultInAppMessageViewWrapper) target, view);
              return;
          case 4:
              DefaultInAppMessageModalViewFactory.a((DefaultInAppMessageModalViewFactory) target, view);
              return;
          case 5:
              InAppMessageModalView.d((InAppMessageModalView) target, view);
              return;
          case 6:
              WebDialog.c((WebDialog) target, view);
              return;
          case 7:
              DeviceAuthDialog.d((DeviceAuthDialog) target, view);
              return;
          case 8:
              ToolTipPopup.a((ToolTipPopup) target, view);
              return;
          case 9:
              MaterialDatePicker.a((MaterialDatePicker) target, view);
              return;
          case 10:
              MoreOfferContainerView.c((MoreOfferContainerView) target, view);
              return;
          case 11:
              SoundImageView.b((SoundImageView) target, view);
              return;
          case 12:
              w_2.a((w_2) target, view);
              return;
          case 13:
              com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b_2.a(
                      (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b_2) target, view);
              return;
          case 14:
              com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.q.a(
                      (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.q) target, view);
              return;
          case 15:
              com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.s.a(
                      (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.s) target, view);
              return;
          case 16:
              u.a((u) target, view);
              return;
          case 17:
              G3.a((G3) target, view);
              return;
          // The target must be an Nm, although the static method called is on Mm.
          case 18:
              Mm.a((Nm) target, view);
              return;
          case 19:
              S3.a((S3) target, view);
              return;
          // The target is a PrivacySheetData, while the static method that takes it is on
          // NativeAdOverlayContainer.
          case 20:
              NativeAdOverlayContainer.a((PrivacySheetData) target, view);
              return;
          case 21:
              VideoPlayerActivity.c((VideoPlayerActivity) target, view);
              return;
          case 22:
              io.bidmachine.rendering.internal.view.privacy.b_2.c(
                      (io.bidmachine.rendering.internal.view.privacy.b_2) target, view);
              return;
          case 23:
              com.vungle.ads.internal.ui.view.n_2.a((com.vungle.ads.internal.ui.view.n_2) target, view);
              return;
          case 24:
              ComponentButton.a((ComponentButton) target, view);
              return;
          case 25:
              ComponentFrameLayout.a((ComponentFrameLayout) target, view);
              return;
          case 26:
              ComponentGridView.a((ComponentGridView) target, view);
              return;
          case 27:
              ComponentHorizontalScrollView.a((ComponentHorizontalScrollView) target, view);
              return;
          case 28:
              ComponentImageView.a((ComponentImageView) target, view);
              return;
          // Handles kind 29 and any value not matched above, so a kind outside 0 to 28 routes here
          // and throws on the cast unless the target is a ComponentInduceClickView.
          default:
              ComponentInduceClickView.a((ComponentInduceClickView) target, view);
              return;
      }
  }
}
