// HelpCenterClickListener's kind that waits on ReportIssueFragment (left out, part feedback).
// This file is on left-out.txt; the case goes back into onClick's switch when the fragment comes in.

            case 3:
                Navigator.open(fragment, new ReportIssueFragment());
                return;
