package app.feedback;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** The kinds of answer a feedback carries, in the order they are reported; value is the analytics name. */
public enum AttachmentKind {
    TEXT("text"),
    VOICE("voice"),
    PHOTO("photo"),
    VIDEO("video");

    public static final EnumEntries<AttachmentKind> ENTRIES = EnumEntriesKt.enumEntries(values());
    public final String value;

    AttachmentKind(String value) {
        this.value = value;
    }
}
