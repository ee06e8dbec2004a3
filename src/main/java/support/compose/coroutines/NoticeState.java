/*
 * Composer effect that carries a single ComposerNotice and compares equal on that notice.
 */
package support.compose.coroutines;

public final class NoticeState implements ComposerEffect {
    public final ComposerNotice notice;

    public NoticeState(ComposerNotice composerNotice) {
        this.notice = composerNotice;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NoticeState)) {
            return false;
        }
        // Compares notices by reference, so two states are equal only when they hold the same
        // notice instance; hashCode throws on a null notice.
        return this.notice == ((NoticeState) other).notice;
    }

    @Override
    public final int hashCode() {
        return this.notice.hashCode();
    }

    @Override
    public final String toString() {
        return "Notice(notice=" + this.notice + ")";
    }
}
