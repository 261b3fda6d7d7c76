package results
class ResultValue
