// Stand-in for com.google.firebase.perf.metrics.Trace, written for this project: a named trace that records its start time.
package com.google.firebase.perf.metrics;

import appstate.AppStateMonitor;
import clocks.Clock;
import com.google.firebase.perf.session.gauges.GaugeManager;
import timing.Timer;
import transport.TransportManager;

public class Trace {
    public final String name;
    private final Clock clock;
    public Timer startTime;

    public Trace(String name, TransportManager transportManager, Clock clock, AppStateMonitor appStateMonitor, GaugeManager gaugeManager) {
        this.name = name;
        this.clock = clock;
    }

    /**
     * Bad names throw here; Firebase only logs and skips.
     */
    public void start() {
        // Names starting with '_' are kept for the library's own traces.
        if (name.startsWith("_")) throw new IllegalArgumentException("Invalid trace name: " + name);
        startTime = clock.getTime();
    }
}
