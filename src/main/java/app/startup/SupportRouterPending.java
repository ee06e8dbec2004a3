// app.startup.SupportRouter's members and lines that wait on classes still left out of the build
// (this file is on left-out.txt). Each goes back into SupportRouter, at the place named, when its
// classes come in.
package app.startup;

// presentWhenReady, case PRESENT, in the step (the composer's branch of the destination; PrefilledSupport and SupportComposerFragment are missing or left out):
                    if (destination instanceof PrefilledSupport) {
                        PrefilledSupport prefilled = (PrefilledSupport) destination;
                        SupportOrigin origin = prefilled.origin;
                        String prefill = prefilled.prefill;
                        String lastError = prefilled.lastError;
                        String serverId = prefilled.serverId;
                        String serverName = prefilled.serverName;
                        Fragment composer = new SupportComposerFragment();
                        // A null origin is stored as a null "origin" argument rather than failing.
                        composer.setArguments(BundleKt.bundleOf(new kotlin.Pair("origin", origin != null ? origin.name() : null), new kotlin.Pair("prefill", prefill), new kotlin.Pair("last_error", lastError), new kotlin.Pair("server_id", serverId), new kotlin.Pair("server_name", serverName)));
                        step = new kotlin.Pair(composer, "SupportComposer");
                    } else {

// presentWhenReady, case PRESENT, in the step's transaction, before it hides the list (the composer's animations):
                    // Only the prefilled composer gets the slide animations. Ticket conversations
                    // are added with the defaults.
                    if (destination instanceof PrefilledSupport) {
                        stepTransaction.b = R.anim.slide_in_up;
                        stepTransaction.c = 0;
                        stepTransaction.d = 0;
                        stepTransaction.e = R.anim.slide_out_down;
                    }

// after presentWhenReady (the composer's prefill: PrefilledSupport, SupportOriginMappings, VpnStateHelper and the prefill strings are missing):
    /**
     * Builds the composer destination. The text is null for a null origin and for switch cases 6
     * to 9. Any other unmapped case throws. Server id and name are trimmed, and blank values
     * become null. Protocol is stored exactly as passed.
     */
    public static PrefilledSupport buildPrefill(Activity host, SupportOrigin origin, String lastError, String serverId, String serverName, String protocol) {
        Integer resEntryId;
        switch (origin == null ? -1 : SupportOriginMappings.$SwitchMap$de$blinkt$openvpn$feature$support$api$dto$SupportOrigin[origin.ordinal()]) {
            case -1:
            case 6:
            case 7:
            case 8:
            case 9:
                resEntryId = null;
                break;
            case 1:
                resEntryId = R.string.support_prefill_connection_failure;
                break;
            case 2:
                resEntryId = R.string.support_prefill_purchase_failure;
                break;
            case 3:
                resEntryId = R.string.support_prefill_restore_failure;
                break;
            case 4:
                resEntryId = R.string.support_prefill_login_failure;
                break;
            case 5:
                resEntryId = R.string.support_prefill_server_list_error;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        String text;
        if (resEntryId != null) {
            String base = host.getString(resEntryId.intValue());
            ArrayList details = new ArrayList<>(3);
            // Server name and protocol are only added to the details for connection failures. The
            // normalized error is added for every origin that has prefill text.
            if (origin == SupportOrigin.CONNECTION_FAILURE) {
                if (serverName != null) {
                    String trimmed = StringsKt.trim(serverName).toString();
                    if (trimmed != null) {
                        String nullIfEmpty = trimmed.length() > 0 ? trimmed : null;
                        if (nullIfEmpty != null) details.add(nullIfEmpty);
                    }
                }
                if (protocol != null) {
                    String trimmed = StringsKt.trim(protocol).toString();
                    if (trimmed != null) {
                        String nullIfEmpty = trimmed.length() > 0 ? trimmed : null;
                        if (nullIfEmpty != null) {
                            String variant = StringsKt.trim(nullIfEmpty).toString().toLowerCase(Locale.ROOT);
                            String name;
                            switch (variant) {
                                case "openvpn":
                                    name = "OpenVPN";
                                    break;
                                case "xray":
                                // "xray" and "vmpguard" both display as VMPGuard. Unknown
                                // protocols keep their trimmed original case, e.g. " IKEv2 "
                                // becomes "IKEv2".
                                case "vmpguard":
                                    name = "VMPGuard";
                                    break;
                                case "wireguard":
                                    name = "WireGuard";
                                    break;
                                default:
                                    name = StringsKt.trim(nullIfEmpty).toString();
                                    break;
                            }
                            details.add(name);
                        }
                    }
                }
            }
            String normalizedError = VpnStateHelper.normalizeError(lastError);
            if (normalizedError != null) details.add(normalizedError);
            String joined;
            // Example: ["Frankfurt", "WireGuard", e] joins to "Frankfurt · WireGuard · e". The
            // result fills support_prefill_details on a second line under the base text.
            if (!details.isEmpty()) joined = CollectionsKt.joinToString(details, " · ", null, null, null, 62);
            else joined = null;
            if (joined != null) {
                String detailsLabel = host.getString(R.string.support_prefill_details);
                text = AppLog.concat(base, "\n", String.format(detailsLabel, Arrays.copyOf(new Object[]{joined}, 1)));
            } else {
                text = base;
            }
        } else text = null;
        String normalizedError = VpnStateHelper.normalizeError(lastError);
        String trimmedServerId;
        String trimmedServerName;
        if (serverId != null) {
            String trimmed = StringsKt.trim(serverId).toString();
            trimmedServerId = (trimmed != null && trimmed.length() > 0) ? trimmed : null;
        } else {
            trimmedServerId = null;
        }
        if (serverName != null) {
            String trimmed = StringsKt.trim(serverName).toString();
            trimmedServerName = (trimmed != null && trimmed.length() > 0) ? trimmed : null;
        } else {
            trimmedServerName = null;
        }
        return new PrefilledSupport(origin, text, normalizedError, trimmedServerId, trimmedServerName, protocol);
    }

    public static void contactSupport(Activity host, SupportOrigin origin, String lastError, String serverId, String serverName, String protocol) {
        kotlin.Pair element = new kotlin.Pair("element", "contact_support");
        // origin is dereferenced here, unlike in buildPrefill, so a null origin fails before
        // anything opens.
        String wire = origin.getWire();
        String originWire = wire == null ? "unknown" : wire;
        Map event = MapsKt.mapOf(element, new kotlin.Pair("origin", originWire));
        // An analytics failure is swallowed so that the tap still opens support.
        try {
            Analytics.logEvent("ui_tap", event);
        } catch (Throwable e) {
            kotlin.ResultKt.createFailure(e);
        }
        AppLog.d("open: contact support (origin=", origin.getWire(), ")", "msg");
        // User taps get 8 presenting attempts. Intents and pushes get 40.
        openSupport(host, buildPrefill(host, origin, lastError, serverId, serverName, protocol), 8);
    }

    public static void contactSupportDefault(Activity host, SupportOrigin origin, String lastError, int mask) {
        // If bit 4 of mask is set, lastError is dropped. Example: mask 6 passes null and mask 2
        // keeps it. Server and protocol are always null here.
        contactSupport(host, origin, (mask & 4) != 0 ? null : lastError, null, null, null);
    }

// handleSupportIntent, after the TicketSupport branch (buildPrefill above):
            } else if (parsedOrigin != null) {
                incoming = buildPrefill(activity, parsedOrigin, intent.getStringExtra("support_last_error"), intent.getStringExtra("support_server_id"), intent.getStringExtra("support_server_name"), intent.getStringExtra("support_protocol"));

// after getHostState (the start's deferred open: StartupHandler, FragmentCallbacks and DispatchRunnable kind 23 wait):
    /**
     * A null bundle means a fresh launch rather than a restore. Restored activities never handle
     * the intent here.
     */
    public static void setUpFromActivity(MainActivity activity, Bundle bundle, Intent intent) {
        getHostState(activity).attach();
        FragmentManager fm = activity.getSupportFragmentManager();
        // put returns null only the first time for a manager, so callbacks are registered once per
        // FragmentManager.
        if (presentedManagers.put(fm, Boolean.TRUE) == null) {
            WeakReference weakHost = new WeakReference<>(activity);
            FragmentCallbacks callbacks = new FragmentCallbacks(weakHost);
            ((CopyOnWriteArrayList) fm.n.A).add(new FragmentLifecycleCallbacksDispatcher.FragmentLifecycleCallbacksHolder(callbacks, false));
        }
        if (bundle == null && !StartupManager.homeSettled) {
            // Defer opening until startup has settled the home screen.
            Intent intentCopy = intent != null ? new Intent(intent) : null;
            WeakReference weakHost = new WeakReference<>(activity);
            DispatchRunnable openFromLaunch = new DispatchRunnable(weakHost, 23, intentCopy);
            StartupManager.enqueue(new QueueAction("support-open-from-launch", openFromLaunch, 0));
        } else if (bundle == null && handleSupportIntent(activity, intent, true)) {
        } else {
            launchSupportSetup(activity);
        }
    }

    public static void launchSupportSetup(MainActivity activity) {
        Context appContext = activity.getApplicationContext();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupHandler(appContext, activity, null));
    }

// openSupport, after the TicketSupport branch (PrefilledSupport):
            } else if (destination instanceof PrefilledSupport) {
                params.put("SUPPORT_ORIGIN", ((PrefilledSupport) destination).origin.name());
                params.put("support_last_error", ((PrefilledSupport) destination).lastError);
                params.put("support_server_id", ((PrefilledSupport) destination).serverId);
                params.put("support_server_name", ((PrefilledSupport) destination).serverName);
                params.put("support_protocol", ((PrefilledSupport) destination).protocol);
