package broadcast
class Broadcaster
