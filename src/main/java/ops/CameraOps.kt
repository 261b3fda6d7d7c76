package ops

class FocusMeteringAction {}
class CameraOperationCanceledException {}
