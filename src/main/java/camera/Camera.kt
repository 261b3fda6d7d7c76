package camera

open class CameraControl {}
class CameraImpl {}
interface CaptureResultListener {}
fun interface ControlCallback { fun x() }
interface ResultSink {}
class SurfaceOutput {}
class SurfaceRequestCallback {}
