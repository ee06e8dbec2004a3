/*
 * Exposes the underlying Function that an adapter object delegates to.
 */
package kt.internal;

import kt.core.Function;

public interface FunctionAdapter {
    Function getFunctionDelegate();
}
