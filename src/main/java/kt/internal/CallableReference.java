/*
 * Base for references to callables. It holds the receiver, declaring class, name, signature and
 * whether the member is top-level, and subclasses provide computeReflected. The reflected field is
 * transient, so it is not serialized.
 */
package kt.internal;

import java.io.Serializable;

import kt.reflect.KCallable;

public abstract class CallableReference implements KCallable, Serializable {
    public transient KCallable reflected;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;

    public CallableReference(Object receiver, Class clazz, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = clazz;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public abstract KCallable computeReflected();

    /**
     * A null owner yields null. A top-level member is wrapped as a package reference; otherwise
     * the class's Kotlin class object is returned.
     */
    public final KDeclarationContainer getOwner() {
        Class clazz = this.owner;
        if (clazz == null) {
            return null;
        }
        if (this.isTopLevel) {
            Reflection.factory.getClass();
            return new PackageReference(clazz);
        }
        return Reflection.getOrCreateKotlinClass(clazz);
    }
}
