/*
 * The members and kinds of app.home.HomeActionLambda (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into HomeActionLambda when what it uses comes in.
 */
package app.home;


final class HomeActionLambdaPending {

    // cases of: public final Object invoke()
    public final Object invoke() {
        switch (kind) {
            case 3: {
                AccountService accountService = fragment.accountService;
                if (accountService != null) {
                    accountService.refresh();
                }
                return unit;
            }
            case 8: {
                ArrayList<RecentServer> arrayList5 = HomeFragment.sessionEvents;
                // Branches 2 and 3 are wired into the share controller, so its callbacks log
                // refer_friend_home_fab and refresh the account service.
                return new ShareController(fragment, "control", new HomeActionLambda(fragment, 2), new HomeActionLambda(fragment, 3), 16);
            }
        }
    }

}
