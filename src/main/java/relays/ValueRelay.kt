package relays

class ValueRelay {}
