package logging

object Logger
