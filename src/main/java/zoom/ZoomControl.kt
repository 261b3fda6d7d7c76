package zoom

class ZoomControl {}
