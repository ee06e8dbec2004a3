/*
 * Keeps the state of ProtocolResolver.resolveProtocol across suspensions: the resume label, the
 * result delivered on resume, the resolver and a protocol value.
 */
package app.vpn;

import de.blinkt.openvpn.vpnservice.model.VpnProtocol;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveProtocolContinuation extends ContinuationImpl {
    public VpnProtocol protocol;
    public Object result;
    public int label;
    public ProtocolResolver resolver;
    public final ProtocolResolver owner;

    public ResolveProtocolContinuation(ProtocolResolver owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so resolveProtocol continues from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveProtocol(this);
    }
}
