/*
 * Applies an export progress fraction to the service: it stores it as a whole percent, sends the
 * result for outputPath, then refreshes the progress notification.
 */
package app.export.tasks;

import com.galdafen.addmusictovideo.services.ExportService;

public final class ExportProgressTask implements Runnable {

    public final ExportService service;
    public final double progress;
    public final String outputPath;

    public ExportProgressTask(ExportService service, double progress, String outputPath) {
        this.service = service;
        this.progress = progress;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        ExportService s = service;
        // The cast truncates, so 0.999 gives 99 and 1.0 gives 100.
        s.progressPercent = (int) (progress * 100);
        s.sendExportResult(outputPath);
        s.updateProgressNotification();
    }
}
