package callbacks;

import app.callbacks.SessionHandle;

/**
 * The edit session whose clip the preview shows and that it reports to.
 */
public interface SourceListener extends SessionHandle {
}
