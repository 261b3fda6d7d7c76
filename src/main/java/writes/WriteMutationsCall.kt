package writes

class WriteMutationsCall
