/*
 * Runnable that passes the stored a2_2 owner and the AdMetaInfo captured at construction to a2_2.b
 * for kind 0 and to a2_2.a for any other kind.
 */
package ads.adapters;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.a2_2;

public final class InfoRunnable implements Runnable {

  public final int kind;

  public final a2_2 owner;
  public final AdMetaInfo info;

  public InfoRunnable(a2_2 owner, AdMetaInfo info, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.info = info;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        a2_2.b(this.owner, this.info);
        return;
      default:
        a2_2.a(this.owner, this.info);
    }
  }
}
