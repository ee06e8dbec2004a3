/*
 * Starts five background observers for the fragment: render state, conversation events, global
 * events, pending uploads and conversation polling. The launcher is built from the fragment and a
 * completion. create makes a copy that also holds the scope object. invoke casts its arguments,
 * copies through create and runs invokeSuspend on that copy. invokeSuspend reads the stored scope
 * and passes l_2.o one job per observer, each built around the same fragment.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import aj.c0_2;
import aj.l_2;

import bi.n_2;

import com.google.android.gms.internal.measurement.o4_2;

import fi.f_2;

import coroutines.a_2;

import hi.j_2;

import pi.p_2;

public final class ConversationObserversLauncher extends j_2 implements p_2
{
    public final SupportConversationFragment fragment;
    /**
     * Set only on copies made by create, and invokeSuspend casts it to c0_2, so invokeSuspend must
     * run on such a copy.
     */
    public Object scope;

    public ConversationObserversLauncher(SupportConversationFragment fragment, f_2 completion)
    {
        super(2, completion);
        this.fragment = fragment;
    }

    public final f_2 create(Object scope, f_2 completion)
    {
        ConversationObserversLauncher copy = new ConversationObserversLauncher(fragment, completion);
        copy.scope = scope;

        return copy;
    }

    public final Object invoke(Object scope, Object continuation)
    {
        ConversationObserversLauncher copy = (ConversationObserversLauncher) create((c0_2) scope, (f_2) continuation);
        n_2 unit = n_2.a;
        // invoke discards this call's result and returns the unit value itself.
        copy.invokeSuspend(unit);

        return unit;
    }

    public final Object invokeSuspend(Object o)
    {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        o4_2.x(o);
        c0_2 scope = (c0_2) this.scope;
        SupportConversationFragment fragment;
        fragment = this.fragment;
        // Each observer runs in its own child coroutine of the fragment's scope.
        l_2.o(scope, null, 0, (p_2) (childScope, completion) -> new RenderStateObserverJob(fragment).run((f_2) completion), 3);
        l_2.o(scope, null, 0, (p_2) (childScope, completion) -> new ConversationEventObserverJob(fragment).run((f_2) completion), 3);
        l_2.o(scope, null, 0, (p_2) (childScope, completion) -> new GlobalEventObserverJob(fragment).run((f_2) completion), 3);
        l_2.o(scope, null, 0, (p_2) (childScope, completion) -> new PendingUploadObserverJob(fragment).run((f_2) completion), 3);
        l_2.o(scope, null, 0, (p_2) (childScope, completion) -> new ConversationPollCoroutine(fragment).run((f_2) completion), 3);

        return n_2.a;
    }
}
