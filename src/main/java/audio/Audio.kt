package audio

class AudioSource {}
class AudioStreamHolder {}
class RecordingCallback {}
