package processing

class RunnableTask {}
class SurfaceCallback {}
fun interface SurfaceListener { fun x() }
class SurfaceProcessor {}
class SurfaceRequest {}
