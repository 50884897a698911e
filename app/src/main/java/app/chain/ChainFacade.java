/*
 * Static methods that pass their arguments unchanged to Chain's flow creation and wrapping, and
 * return BaseChain's marker, adding no logic of their own.
 */
package app.chain;

import app.function.Callback;
import app.function.Transformer;
import app.flow.Flow;

public final class ChainFacade extends BaseChain{
    public static Flow createFlow(Callback callback, Flow flow) {
        return Chain.createFlow(callback, flow);
    }

    public static Flow createFlow(Transformer transformer, Object obj, Flow flow) {
        return Chain.createFlow(transformer, obj, flow);
    }

    public static Flow wrapFlow(Flow flow) {
        return Chain.wrapFlow(flow);
    }

    public static Object getMarker() {
        return BaseChain.getMarker();
    }
}
