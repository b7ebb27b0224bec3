package app.sync;

/**
 * The object a transcode job shares with its track transcoders to synchronize on; it holds no
 * state of its own.
 */
public final class LockObject {
}
