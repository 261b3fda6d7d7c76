package synccore

class AsyncEventListener
class CompletionForwarder
class FirestoreClient
class Query
class QueryTarget
