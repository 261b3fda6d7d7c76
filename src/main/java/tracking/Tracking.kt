package tracking
class Registry
class SessionInfoTracker
