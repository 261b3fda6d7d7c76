package handlers

class SurfaceHandler {}
