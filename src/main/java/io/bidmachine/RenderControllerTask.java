/*
 * Pairs a stored boolean with a target, either lazily yielding a BidMachine string-flag value or
 * dispatching to a RenderController with the callback passed to execute.
 */
package io.bidmachine;

import io.bidmachine.rendering.internal.controller.ControllerCallback;
import io.bidmachine.rendering.internal.controller.RenderController;
import io.bidmachine.utils.lazy.LazyValue;

public final class RenderControllerTask implements LazyValue, io.bidmachine.util.Executable {

    /**
     * Holds a String or a RenderController depending on the constructor; get() works only with the
     * first and execute() only with the second, the other cast failing.
     */
    public final Object target;
    public final boolean flag;

    public RenderControllerTask(boolean flag, String str) {
        this.flag = flag;
        this.target = str;
    }

    @Override
    public void execute(Object p1) {
        RenderController.dispatch((RenderController) this.target, this.flag, (ControllerCallback) p1);
    }

    @Override
    public Object get() {
        return BidMachine.stringFlagValue((String) this.target, this.flag);
    }

    public RenderControllerTask(RenderController controller, boolean flag) {
        this.target = controller;
        this.flag = flag;
    }
}
