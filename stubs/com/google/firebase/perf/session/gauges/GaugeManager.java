// Plain stand-in for com.google.firebase.perf.session.gauges.GaugeManager, the process's gauge collector: it collects nothing here.
package com.google.firebase.perf.session.gauges;

public class GaugeManager {
    private static final GaugeManager instance = new GaugeManager();

    public static GaugeManager getInstance() {
        return instance;
    }
}
