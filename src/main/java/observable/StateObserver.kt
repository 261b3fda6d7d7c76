package observable

fun interface StateObserver { fun x() }
