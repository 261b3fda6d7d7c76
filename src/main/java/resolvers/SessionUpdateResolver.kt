package resolvers

class SessionUpdateResolver {}
