// WhatsNewLaunchAction's lines that wait on classes still left out of the build (this file is on
// left-out.txt). Each goes back at the place named when its classes come in.
package app.update

import app.core.WhatsNewDismissHandleBridge
import app.update.DialogDismissListener as WhatsNewDismissListener

// caseIndex 0, after the analytics event (WhatsNewDismissHandleBridge is app.core.ServiceFactory's
// kind 5, which clears the flag and tells PopupGate the sheet closed; ServiceFactory is left out):
            val whatsNewDismissHandleBridge = WhatsNewDismissHandleBridge(5)
// caseIndex 0, after the show listener:
            dialog.setOnDismissListener(WhatsNewDismissListener(whatsNewDismissHandleBridge))
