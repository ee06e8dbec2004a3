// HomeMenuAction's mode that waits: 1 (HomeOverlayController is missing). This file is on
// left-out.txt; the case goes back into invoke()'s switch, before the default, when its classes come in.

            // Dismissing changes no screen, so this mode returns at once with the same result as
            // the others.
            case 1: {
                HomeOverlayController overlayController = homeVariantAFragment.overlayController;
                if (overlayController != null) {
                    overlayController.dismiss();
                }
                return Unit.INSTANCE;
            }
