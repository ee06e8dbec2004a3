// UrlScanBottomSheet's lines that wait on classes still left out of the build (this file is on
// left-out.txt). Each goes back into UrlScanBottomSheet, at the place named, when its classes come in.
package de.blinkt.openvpn.fragments.antivirus

// onViewCreated, the action buttons of another version of the verdict (a sealed UrlVerdict with Allow,
// Warn and Block; AntivirusStore.reportUrl); the build's UrlVerdict carries a status, and
// UrlScanClickHandler 2 and 3 serve these buttons in its place:
        binding.btnPrimary.setOnClickListener {
            when (scanJob) {
                is UrlVerdict.Allow -> scanUrl(binding.etUrl.text.toString())
                is UrlVerdict.Warn -> lastUrl?.let { openUrlExternally(it) }
                is UrlVerdict.Block -> {
                    // Reports lastUrl, or an empty string if no scan has run. The input text is
                    // not used here.
                    reportStore.reportUrl(lastUrl.orEmpty())
                    VmpToast.show(
                        requireContext(),
                        R.string.shield_report_submitted
                    )
                    dismiss()
                }
                else -> Unit
            }
        }

        binding.btnSecondary.setOnClickListener {
            // Without a verdict this button does nothing, and the sheet stays open.
            when (scanJob) {
                is UrlVerdict.Warn -> {
                    val url = lastUrl ?: return@setOnClickListener
                    if (url.startsWith("http://")) {
                        openUrlExternally("https://${url.removePrefix("http://")}")
                    }
                }
                is UrlVerdict.Allow -> dismiss()
                is UrlVerdict.Block -> dismiss()
                else -> Unit
            }
        }
