/*
 * Routes an uncaught exception to one of three static handlers chosen by kind, passing the thread
 * and the throwable along.
 */
package listeners;

import com.chartboost.sdk.impl.v7;
import com.helpshift.exception.HSUncaughtExceptionHandler;
import com.moloco.sdk.internal.error.crash.b_2$a;

/** Forwards an uncaught exception to the handler selected by {@code kind}. */
public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
  public final int kind;
  public final Object target;

  public UncaughtHandler(Object target, int kind) {
      this.kind = kind;
      this.target = target;
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable th) {
      // Kinds 0 and 1 expect target to be another Thread.UncaughtExceptionHandler, passed to the
      // static method with the thread and throwable; any other kind needs a crash-package b_2
      // instance.
      switch (kind) {
          case 0:
              v7.a((Thread.UncaughtExceptionHandler) target, thread, th);
              return;
          case 1:
              HSUncaughtExceptionHandler.a((Thread.UncaughtExceptionHandler) target, thread, th);
              return;
          default:
              b_2$a.a((com.moloco.sdk.internal.error.crash.b_2) target, thread, th);
              return;
      }
  }
}
