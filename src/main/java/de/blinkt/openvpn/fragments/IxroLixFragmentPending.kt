// IxroLixFragment's lines that wait on a class still missing (this file is on left-out.txt); they go
// back at the place named when it comes in.
package de.blinkt.openvpn.fragments

// refreshEmailList, its end (BlockEntry, the long-press listener of an added address's row: missing)

        // Long-press is attached only to rows tagged "user". The logged-in row is tagged "admin"
        // above, so the tag strings must match in both places.
        for (i in 0 until layoutEmailList.childCount) {
            val child = layoutEmailList.getChildAt(i)
            if (child.tag == "user") {
                child.setOnLongClickListener(BlockEntry(child, this))
            }
        }
