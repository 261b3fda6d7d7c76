package observers

class ObserverWrapper {}
