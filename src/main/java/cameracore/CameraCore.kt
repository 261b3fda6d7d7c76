package cameracore

interface Callback<T> {}
class DeferrableSurface {}
class ObservedState {}
class PendingDelivery<T> {}
class ResultHolder {}
fun interface StateObserver { fun x() }
class Subscription {}
class UseCaseAttachInfo {}
class ValueBox<T> {}
