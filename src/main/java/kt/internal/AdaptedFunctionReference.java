/*
 * Serializable description of a function reference bound to a receiver. It stores the receiver,
 * declaring class, name and signature, and reports a fixed arity of 2. Two references are equal
 * only when all six fields match, and hashCode folds in the same fields so that equal references
 * hash alike. toString defers to the reflection factory's lambda renderer.
 */
package kt.internal;

import java.io.Serializable;

public final class AdaptedFunctionReference implements FunctionBase, Serializable {
    public final Object receiver;
    @SuppressWarnings("rawtypes")
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;
    public final int flags;

    public AdaptedFunctionReference(Object receiver, Class owner, String name, String signature) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = false;
        // Every instance gets isTopLevel false and flags 2, so equality in practice compares
        // receiver, owner, name and signature.
        this.flags = 2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AdaptedFunctionReference) {
                AdaptedFunctionReference reference = (AdaptedFunctionReference) other;
                return this.isTopLevel == reference.isTopLevel
                        && this.flags == reference.flags
                        && this.receiver.equals(reference.receiver)
                        && this.owner.equals(reference.owner)
                        && this.name.equals(reference.name)
                        && this.signature.equals(reference.signature);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int getArity() {
        return 2;
    }

    @Override
    public final int hashCode() {
        // Receiver and owner combine as 31 * receiver + owner, then name and signature are mixed
        // in by hashCombine. The top-level flag then adds 1231 or 1237 (the Boolean hash values),
        // followed by a constant 2 and flags.
        return ((((app.util.hash.HashUtils.hashCombine(this.signature, app.util.hash.HashUtils.hashCombine(this.name, (this.owner.hashCode() + (this.receiver.hashCode() * 31)) * 31, 31), 31)
                + (this.isTopLevel ? 1231 : 1237)) * 31) + 2) * 31) + this.flags;
    }

    @Override
    public final String toString() {
        Reflection.factory.getClass();
        return ReflectionFactory.renderLambdaToString(this);
    }
}
