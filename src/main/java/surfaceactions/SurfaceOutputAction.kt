package surfaceactions

class SurfaceOutputAction {}
