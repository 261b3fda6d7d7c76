package capturesession

class SessionCallbackWrapper {}
