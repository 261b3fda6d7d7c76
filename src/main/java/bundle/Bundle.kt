package bundle

class BundleLoader
class BundleMetadata
class BundleReader
class NamedQuery
