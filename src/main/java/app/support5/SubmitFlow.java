/*
 * On each call to a, wraps the given collector in a MessageResolver built from items, attributes,
 * title and subtitle, and hands it to upstream.a with the same continuation. The result is passed
 * back when it is the suspension marker and is replaced by ci.n_2.a otherwise.
 */
package app.support5;

import java.util.List;
import java.util.Map;

public final class SubmitFlow implements ej.h {
    public final ej.h upstream;
    public final List items;
    public final Map attributes;
    public final String title;
    public final String subtitle;

    public SubmitFlow(
            ej.k0_2 flow,
            List items,
            Map attributes,
            String title,
            String subtitle) {
        this.upstream = flow;
        this.items = items;
        this.attributes = attributes;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final Object a(
            ej.i_2 collector, gi.f_2 continuation) {
        String title = this.title;
        String subtitle = this.subtitle;
        List list = items;
        Map map = attributes;
        MessageResolver messageResolver =
                new MessageResolver(collector, list, map, title, subtitle);
        Object obj =
                upstream.a(
                        messageResolver, continuation);
        return obj == hi.a_2.COROUTINE_SUSPENDED ? obj : ci.n_2.a;
    }
}
