/*
 * A Function that also reports how many parameters it takes.
 */
package kt.internal;

import kt.core.Function;

public interface FunctionBase extends Function {
    int getArity();
}
