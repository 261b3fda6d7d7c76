package recording

class RecordingConfig {}
class RecordingState {}
class RecordingTrack {}
