/*
 * Combines a data source and a data sink over V in one type.
 */
package data;

public interface DataPipe<T, V> extends DataSource<T, V>, DataSink<V> {

}
