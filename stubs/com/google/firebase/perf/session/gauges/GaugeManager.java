package com.google.firebase.perf.session.gauges;

public class GaugeManager {}
