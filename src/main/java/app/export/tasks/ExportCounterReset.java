/*
 * Shared, stateless runnable that sets the static ExportService.exportState back to 0 each time it
 * runs.
 */
package app.export.tasks;

import com.galdafen.addmusictovideo.services.ExportService;

public final class ExportCounterReset implements Runnable {
    public static final ExportCounterReset INSTANCE = new ExportCounterReset();

    @Override
    public void run() {
        ExportService.exportState = 0;
    }
}
