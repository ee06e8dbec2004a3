// UrlCheckActivity's lines that wait on classes still left out of the build (this file is on
// left-out.txt). Each goes back into UrlCheckActivity, at the place named, when its classes come in.
package de.blinkt.openvpn.fragments.antivirus

// onCreate, the action buttons of another version of the verdict (a sealed UrlVerdict with Allow,
// Warn and Block; AntivirusStore.reportUrl); the build's UrlVerdict carries a status, and
// ActionClickListener 2 and 3 serve these buttons in its place:
        primaryButton.setOnClickListener {
            when (scanJob) {
                is UrlVerdict.Allow -> startScan(urlInput.text.toString())
                is UrlVerdict.Warn -> lastUrl?.let { url -> openInBrowser(url) }
                is UrlVerdict.Block -> {
                    // This reports the current input text, which may differ from lastUrl if the
                    // field was edited after the scan.
                    reportStore.reportUrl(urlInput.text.toString())
                    VmpToast.show(this, "Report submitted")
                    finish()
                }
                else -> Unit
            }
        }

        secondaryButton.setOnClickListener {
            when (scanJob) {
                is UrlVerdict.Warn -> {
                    val url = lastUrl ?: return@setOnClickListener
                    if (url.startsWith("http://")) {
                        openInBrowser("https://${url.removePrefix("http://")}")
                    }
                }
                is UrlVerdict.Allow -> finish()
                is UrlVerdict.Block -> finish()
                else -> finish()
            }
        }

