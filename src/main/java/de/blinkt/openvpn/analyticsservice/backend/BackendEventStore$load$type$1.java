/*
 * Captures List<? extends QueuedEvent> as a Gson TypeToken so the element type survives erasure.
 */
package de.blinkt.openvpn.analyticsservice.backend;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import analytics2.QueuedEvent;

public final class BackendEventStore$load$type$1 extends TypeToken<List<? extends QueuedEvent>> {}
