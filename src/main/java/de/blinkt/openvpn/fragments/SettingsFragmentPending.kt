// SettingsFragment's lines that wait on classes or members still left out or missing (the
// notification channels' affiliate promo switch of EngagementNotifications), moved here
// unchanged. This file is on left-out.txt; each piece
// goes back at the place named when what it uses comes in.
package de.blinkt.openvpn.fragments

import notifications.EngagementNotifications

// initViews, after `switchAffiliatePromo = requireView().findViewById(R.id.switchAffiliatePromo)`
            val appCtx = requireContext().applicationContext
            // Runs on a plain background thread with the application context, so the thread keeps
            // no reference to the activity if the user leaves before it finishes.
            Thread({ EngagementNotifications.ensureChannelsAndReflectState(appCtx) }, "affiliate-promo-toggle-init").start()

// the listeners' try block, first
            // Our-app promo toggle, applied off the main thread.
            switchAffiliatePromo?.setOnCheckedChangeListener { _, isChecked ->
                val appCtx = requireContext().applicationContext
                // The context is read on the main thread before the thread starts. Calling
                // requireContext inside the thread could throw once the fragment is detached.
                Thread({
                    EngagementNotifications.setAffiliatePromoEnabled(appCtx, isChecked)
                }, "affiliate-promo-toggle").start()
            }
