/*
 * Three distinct singleton kinds with no fields; no equals override is shown, so they are told
 * apart by identity.
 */
package app.feedback;

import premium.TextHelpers;

public final class PromptKind extends TextHelpers {
    public static final PromptKind KIND_FIRST = new PromptKind();
    public static final PromptKind KIND_SECOND = new PromptKind();
    public static final PromptKind KIND_THIRD = new PromptKind();
}
