package ops

class BatchWriter
