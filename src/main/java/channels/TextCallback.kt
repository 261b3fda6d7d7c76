package channels

fun interface TextCallback { fun x() }
