package listeners;

import android.view.View;

import com.chartboost.sdk.impl.m_2;

/** Runs one of two deferred view actions on {@code owner}, selected by {@code kind}. */
public final class DeferredRunnable implements Runnable {
  public final int kind;
  public final m_2 owner;
  public final View view;

  public DeferredRunnable(m_2 owner, View view, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.view = view;
  }

  @Override
  public final void run() {
    // Kind 0 calls b and every other value calls a; owner and view are passed unchanged.
    switch (kind) {
      case 0:
        m_2.b(owner, view);
        return;
      default:
        m_2.a(owner, view);
        return;
    }
  }
}
