/*
 * Holds the consumer that receives values; the sink is fixed at construction.
 */
package batching

import util.ValueConsumer

class BatchSource(@JvmField val sink: ValueConsumer)
