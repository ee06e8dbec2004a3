/*
 * Wraps a DeviceLinker notice as a ComposerNotice value, with equality by reference on the wrapped
 * notice and a hash taken from it.
 */
package app.support.compose;

public final class NoticeMessage implements ComposerNotice {
    public final DeviceLinker notice;

    public NoticeMessage(DeviceLinker noticeKind) {
        this.notice = noticeKind;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NoticeMessage)) return false;
        NoticeMessage m = (NoticeMessage) obj;
        // This reference check matches how ComposerUiState.equals compares the same type.
        if (this.notice != m.notice) return false;
        return true;
    }

    public final int hashCode() {
        return this.notice.hashCode();
    }

    public final String toString() {
        return "Notice(notice=" + this.notice + ")";
    }
}
