package recorder

class RecorderTask {}
class RecordingCallbacks {}
