// LaunchRouterCoroutine's steps that wait on classes still left out of the build: SupportRouter
// for the handoffs of TERMS and LOGIN_ATTACH (its line goes back before each startActivity). This
// file is on left-out.txt; each piece goes back into its case of invokeSuspend (in this order: the
// import, case 1, case 3 after the app_launch event) when those classes come in.
import uf.SupportRouter;

                // The new intent carries none of the launch extras, so the support ticket in them
                // is persisted before this activity finishes.
                SupportRouter.persistTicketFromExtras(mainActivity, mainActivity.getIntent());

                SupportRouter.persistTicketFromExtras(mainActivity, mainActivity.getIntent());
