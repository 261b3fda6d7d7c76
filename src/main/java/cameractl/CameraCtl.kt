package cameractl

class CameraControlImpl {}
class FocusMeteringControl {}
class FocusResultListener {}
class FocusTimeoutTask {}
object Ordinals {}
class ScreenFlashTask {}
class ZoomImpl {}
class ZoomStateValue {}
