package futureutils

object FutureForwarding {}
