/*
 * Builds threads for an executor by handing the stored name and daemon flag to a Util.b helper
 * from one of two okhttp3 packages.
 */
package threading;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int action;
    public final boolean daemon;
    public final String threadName;

    public NamedThreadFactory(String threadName, boolean daemon, int action) {
        this.action = action;
        this.threadName = threadName;
        this.daemon = daemon;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        // Only code 0 uses the com.applovin.shadow copy; every other value uses
        // okhttp3.internal.Util.
        switch (this.action) {
            case 0:
                return com.applovin.shadow.okhttp3.internal.Util.b(this.threadName, this.daemon, runnable);
            default:
                return okhttp3.internal.Util.b(this.threadName, this.daemon, runnable);
        }
    }
}
