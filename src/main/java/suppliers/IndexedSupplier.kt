package suppliers

class IndexedSupplier
