/*
 * Dialog button listener tied to one WebView JsResult. Each click passes the result, the dialog
 * and the button index to bi.a, bi.b or bi.c for kind 0, kind 1 or any other value.
 */
package ads.adapters;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.bi;

public final class JsDialogListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final JsResult result;

  public JsDialogListener(JsResult result, int kind) {
    this.kind = kind;
    this.result = result;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (this.kind) {
      case 0:
        bi.a(this.result, dialog, which);
        return;
      case 1:
        bi.b(this.result, dialog, which);
        return;
      default:
        bi.c(this.result, dialog, which);
    }
  }
}
