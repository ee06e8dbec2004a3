/*
 * The backend stand-in's routes of the premium part (see BackendServer): the web plans
 * (`stripe/products`) and checkout sessions (`stripe/create-checkout-session`). A session is only
 * kept: nothing here takes a payment, so every account stays unpaid unless test code sets its
 * paid period (Store.User.premiumUntilMs).
 */
package stub.backend;

import de.blinkt.openvpn.activities.paywall.model.CheckoutSessionDto;
import de.blinkt.openvpn.activities.paywall.model.CreateCheckoutSessionBody;
import de.blinkt.openvpn.activities.paywall.model.WebPlanPriceDto;
import de.blinkt.openvpn.activities.paywall.model.WebPlanProductDto;
import de.blinkt.openvpn.activities.paywall.model.WebPlanRecurringDto;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.backend.BackendServer.Call;

final class PremiumRoutes {
    /** The plans on sale: key, billing interval, price in cents (USD). */
    static final Object[][] PLANS = {{"weekly", "week", 499L}, {"monthly", "month", 999L}, {"yearly", "year", 5999L}};

    /** An opened checkout: who, which plan. */
    static final class Checkout {
        final String userId;
        final String planKey;

        Checkout(String userId, String planKey) {
            this.userId = userId;
            this.planKey = planKey;
        }
    }

    /** Opened checkout sessions by id. */
    static final Map<String, Checkout> checkouts = new ConcurrentHashMap<>();

    static void register(BackendServer server) {
        server.route("GET", "stripe/products", PremiumRoutes::products);
        server.route("POST", "stripe/create-checkout-session", PremiumRoutes::createCheckoutSession);
    }

    static Object products(Call call) {
        List<WebPlanProductDto> products = new java.util.ArrayList<>();
        for (Object[] plan : PLANS) {
            products.add(new WebPlanProductDto((String) plan[0], false, List.of(
                    new WebPlanPriceDto("usd", (Long) plan[2], new WebPlanRecurringDto((String) plan[1], 1)))));
        }
        return products;
    }

    /** Signed-in accounts only; a paid one gets 409; an unknown plan 410. */
    static Object createCheckoutSession(Call call) {
        Store.User user = call.caller();
        if (user == null || user.email == null) {
            throw call.fail(401, "Email is required.");
        }
        if (user.isPremium(System.currentTimeMillis())) {
            throw call.fail(409, "Already subscribed");
        }
        CreateCheckoutSessionBody body = call.body(CreateCheckoutSessionBody.class);
        boolean known = false;
        for (Object[] plan : PLANS) {
            known |= body != null && plan[0].equals(body.getPlanKey());
        }
        if (!known) {
            throw call.fail(410, "Plan unavailable");
        }
        String id = "cs_" + Store.newId();
        checkouts.put(id, new Checkout(user.id, body.getPlanKey()));
        return new CheckoutSessionDto("https://checkout.service.example/pay/" + id, id);
    }
}
