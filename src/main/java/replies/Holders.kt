package replies

class ByteHolder {}
class ResponseHolder {}
