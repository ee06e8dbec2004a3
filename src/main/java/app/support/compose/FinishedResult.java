/*
 * Composer result pairing an optional toast resource id with the attachment selection that was
 * sent. The toast id may be null, but hashCode dereferences sent, so sent must be non-null there.
 */
package app.support.compose;

import app.attach.AttachmentSelection;


public final class FinishedResult implements ComposerResult {

    public FinishedResult(Integer toastRes, AttachmentSelection sent) {

        super();
        this._toastRes = toastRes;
        this.sent = sent;
    }

    public String toString() {
        return "Finished(toastRes=" + this._toastRes + ", sent=" + this.sent + ")";
    }

    public int hashCode() {
        // Hash is the toast id's hash (0 when null) times 31 plus sent's hash; with a null toast
        // id the result is just sent's hash.
        int result = (this._toastRes == null ? 0 : this._toastRes.hashCode()) * 31;
        return this.sent.hashCode() + result;
    }

    public boolean equals(Object other) {

        // Equal when it is the same reference, or the same type with a null-safe equal toast id
        // and an equal sent.
        return this == other ?
                true :
                        (!(other instanceof FinishedResult) ?
                               false :
                                   (!kotlin.jvm.internal.Intrinsics.areEqual(this._toastRes, ((FinishedResult) other)._toastRes) ?
                                            false :
                                                 (!kotlin.jvm.internal.Intrinsics.areEqual(this.sent, ((FinishedResult) other).sent) ?
                                                          false :
                                                               true
                                                 )
                                   )
                        );
    }

    public final Integer _toastRes;
    public final AttachmentSelection sent;
}
