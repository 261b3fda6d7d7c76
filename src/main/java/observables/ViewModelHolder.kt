package observables

class ViewModelHolder {}
