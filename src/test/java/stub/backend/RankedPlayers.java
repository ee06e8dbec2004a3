/*
 * Creates count new users, each with its own loyalty entry holding the same points, in both the
 * store's users and the class-level loyalty map, and returns their ids; remove takes that list and
 * drops each id from both maps again.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.List;

/** Test set-up: accounts with loyalty points in the stand-in's ranking, and their removal after. */
public final class RankedPlayers {
    private RankedPlayers() {
    }

    public static List<String> add(Store store, int count, int points) {
        List<String> ids = new ArrayList<>();
        // A count of zero or less adds nothing and returns an empty list.
        for (int i = 0; i < count; i++) {
            Store.User user = new Store.User();
            RewardsRoutes.Loyalty state = new RewardsRoutes.Loyalty();
            state.points = points;
            RewardsRoutes.loyalty.put(user.id, state);
            store.users.put(user.id, user);
            ids.add(user.id);
        }
        return ids;
    }

    public static void remove(Store store, List<String> ids) {
        for (String id : ids) {
            store.users.remove(id);
            RewardsRoutes.loyalty.remove(id);
        }
    }
}
