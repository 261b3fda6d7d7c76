package functions

fun interface Acceptor<T> { fun x() }
