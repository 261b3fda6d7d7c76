// Stand-in for com.google.firebase.perf.session.gauges.GaugeManager, written for this project: the process's gauge collector, which collects nothing here.
package com.google.firebase.perf.session.gauges;

public class GaugeManager {
    private static final GaugeManager instance = new GaugeManager();

    public static GaugeManager getInstance() {
        return instance;
    }
}
