// SupportListFragment's lines that wait on the new-ticket screen (SupportComposerFragment and
// SupportScreenRoute.NEW_TICKET). This file is on left-out.txt; each piece goes back at the place named.


// onViewCreated, under "---- FAB buttons ----" (the FAB is writeToUs in this binding; it is back there)
        // The empty-state button opens the same new-ticket screen as the FAB.
        b.supportEmptyNewTicketBtn.setOnClickListener { openScreen(SupportScreenRoute.NEW_TICKET) }
