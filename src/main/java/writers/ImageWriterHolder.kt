package writers

class ImageWriterHolder {}
