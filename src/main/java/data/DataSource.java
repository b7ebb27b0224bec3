/*
 * A sink of V that also works as a function from T to V, with a stream view of the same shape.
 */
package data;

import functional.Consumer;
import functions.Function1;

public interface DataSource<T, V> extends DataSink<V>, Function1<T, V> {

    DataSourceStream<T, V> stream();

    interface DataSourceStream<T, V> extends Feed, Consumer, Function1<T, V> {}
}
