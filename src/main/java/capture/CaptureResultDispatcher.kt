package capture

class CaptureResultDispatcher {}
