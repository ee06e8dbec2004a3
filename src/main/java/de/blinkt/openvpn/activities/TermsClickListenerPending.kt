// TermsClickListener's kind 2 (the terms screen's affiliate claim), which waits on the missing
// runner.NavigationHelper. This file is on left-out.txt; the case goes back before the `else`
// branch of onClick, and the import among the others, when NavigationHelper comes in.
import runner.NavigationHelper

            2 -> {
                NavigationHelper.open(host)
            }
