package frameinfo

class FrameInfo {}
