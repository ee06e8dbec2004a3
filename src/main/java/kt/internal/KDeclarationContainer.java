/*
 * A member container that can report its backing Java class.
 */
package kt.internal;

public interface KDeclarationContainer {
    Class getJClass();
}
