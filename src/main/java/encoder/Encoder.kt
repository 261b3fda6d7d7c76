package encoder

class ByteBufferInput {}
class EncodeException {}
interface EncoderCallback {}
class EncoderCallbackTask {}
class EncoderImpl {}
class EncoderSurfaceInput {}
interface SurfaceInput {}
