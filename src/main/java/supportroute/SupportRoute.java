package supportroute;

/**
 * Where a support link or a support push leads: the ticket list ({@code PushDefaults}) or one
 * ticket's conversation ({@code ConversationKey}). SupportRouter.destinationOf turns it into the
 * screen to open.
 */
public abstract class SupportRoute {
}
