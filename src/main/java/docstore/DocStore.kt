package docstore

class BundleLoadTask
class BundleProgress
class FieldPathRef
class FirestoreError
enum class FirestoreErrorCode { INVALID_ARGUMENT }
class SetMode
