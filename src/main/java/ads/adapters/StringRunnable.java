/*
 * Runnable that passes the stored Ha owner and one captured string to Ha.c, Ha.b or Ha.a for kind
 * 0, kind 1 or any other value.
 */
package ads.adapters;

import com.inmobi.media.Ha;

public final class StringRunnable implements Runnable {

  public final int kind;
  public final Ha owner;
  public final String text;

  public StringRunnable(Ha owner, String text, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.text = text;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        Ha.c(this.owner, this.text);
        return;
      case 1:
        Ha.b(this.owner, this.text);
        return;
      default:
        Ha.a(this.owner, this.text);

    }
  }
}
