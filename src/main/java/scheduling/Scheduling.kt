package scheduling

class TaskExecutor {}
class WrappedExecutor {}
