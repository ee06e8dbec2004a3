/*
 * Stateless marker variant of ViewHelpers, shared through one instance.
 */
package app.feedback;

import app.premium.ViewHelpers;

public final class Idle extends ViewHelpers {
  public static final Idle INSTANCE = new Idle();
}
