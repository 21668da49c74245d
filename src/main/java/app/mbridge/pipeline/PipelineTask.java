/*
 * Wraps one call to a static method of the pipeline class as a Runnable, so the call can run later
 * with all its arguments fixed at construction. The fields are final and set only in the
 * constructor, so every run of one instance makes the same call.
 */
package app.mbridge.pipeline;

import com.mbridge.msdk.config.component.base.b_2;

import java.util.Map;

public final class PipelineTask implements Runnable {

    public final com.mbridge.msdk.config.component.pipeline.a_2 pipeline;
    public final b_2 component;
    public final Map params;
    public final com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2 wrapper;
    public final String key;
    public final String value;
    /**
     * Selects which static method run calls: 0 picks b, and any other value picks a.
     */
    public final int mode;


    public PipelineTask(com.mbridge.msdk.config.component.pipeline.a_2 pipeline, b_2 component, Map params, com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2 wrapper, String key, String value, int mode) {
        this.mode = mode;
        this.pipeline = pipeline;
        this.component = component;
        this.params = params;
        this.wrapper = wrapper;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        // Both branches pass the same six stored fields in the same order; only the method name
        // differs.
        switch (mode) {
            case 0:
                com.mbridge.msdk.config.component.pipeline.a_2.b(pipeline, component, params, wrapper, key, value);
                break;
            default:
                com.mbridge.msdk.config.component.pipeline.a_2.a(pipeline, component, params, wrapper, key, value);
        }
    }
}
