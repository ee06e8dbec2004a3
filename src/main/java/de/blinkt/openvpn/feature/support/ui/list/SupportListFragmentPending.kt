// SupportListFragment's lines that wait on the new-ticket and conversation screens
// (SupportScreenRoute, SupportComposerFragment, SupportConversationFragment are left out or
// missing). This file is on left-out.txt; each piece goes back at the place named.

// onViewCreated, under "---- FAB buttons ----"
        b.supportFab.setOnClickListener { openScreen(SupportScreenRoute.NEW_TICKET) }
        // The empty-state button opens the same new-ticket screen as the FAB.
        b.supportEmptyNewTicketBtn.setOnClickListener { openScreen(SupportScreenRoute.NEW_TICKET) }

// onRowTapped
        // The route target is built from the id that the row derives with conversationId().
        openScreen(SupportScreenRoute.conversation(row.conversationId()))
