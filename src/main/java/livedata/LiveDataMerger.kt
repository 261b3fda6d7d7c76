package livedata

class LiveDataMerger {}
