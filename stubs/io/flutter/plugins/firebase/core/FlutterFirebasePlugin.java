package io.flutter.plugins.firebase.core;

public class FlutterFirebasePlugin {
}
