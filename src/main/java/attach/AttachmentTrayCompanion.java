package attach;

/**
 * AttachmentTrayView's companion (its constant THUMB_CACHE_ENTRIES stands in the view).
 */
public final class AttachmentTrayCompanion {
}
