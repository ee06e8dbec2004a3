/*
 * Exposes the shared SupportRepositoryLocator singleton as the implicitly static constant locator.
 */
package app.support5;

public interface SupportRepository {
    SupportRepositoryLocator locator = SupportRepositoryLocator.INSTANCE;
}
