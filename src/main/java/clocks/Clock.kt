package clocks
class Clock
