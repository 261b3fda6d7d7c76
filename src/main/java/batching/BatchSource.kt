package batching

import util.ValueConsumer

/** Makes batches and hands each, as a list, to its sink. */
class BatchSource(@JvmField val sink: ValueConsumer)
