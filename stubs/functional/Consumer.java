package functional;

/**
 * Stands in for a Kotlin reflection supertype (the KFunction side of a property getter) that R8
 * shrank to a member-less marker; data.DataSource.DataSourceStream extends it and calls nothing
 * on it.
 */
public interface Consumer {
}
