/*
 * An ExecutorService subtype declaring no members of its own.
 */
package serial

interface SerialExecutorService : java.util.concurrent.ExecutorService
