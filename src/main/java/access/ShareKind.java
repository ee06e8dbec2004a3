package access;

/** Which kind of share flow a button shows: the bonus countdown (0) or the plain share (1). */
public enum ShareKind {
  BONUS_COUNTDOWN,
  SHARE_WITH_FRIENDS
}
