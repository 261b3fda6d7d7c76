package plugintasks

class PairTask {}
