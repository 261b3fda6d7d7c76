package completers

class Completer<T> {}
