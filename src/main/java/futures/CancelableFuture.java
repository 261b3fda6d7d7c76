package futures;

import java.util.concurrent.Future;

/** A future that can be cancelled. */
public interface CancelableFuture<V> extends Future<V> {
}
