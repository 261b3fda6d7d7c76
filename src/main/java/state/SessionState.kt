package state

class SessionState
