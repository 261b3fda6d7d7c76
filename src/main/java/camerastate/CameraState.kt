package camerastate

fun interface ScreenFlashListener { fun x() }
class ZoomStateSnapshot {}
