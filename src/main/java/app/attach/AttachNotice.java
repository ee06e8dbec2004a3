package app.attach;

/** Why the attachment tray took only part of a selection. */
public enum AttachNotice {
    FULL,
    PHOTO_LIMIT,
    ONE_VIDEO,
    PHOTOS_OR_VIDEO
}
