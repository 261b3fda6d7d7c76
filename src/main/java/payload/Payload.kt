/*
 * An empty payload type and a holder for a nullable payload.
 */
package payload

class Payload

class PayloadHolder(@JvmField val payload: Payload?)
