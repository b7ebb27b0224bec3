// Stand-in for Crashlytics' app settings data (an R8-renamed library internal), built by AppUtils' settings parser.
package app.snapshot;

/**
 * The app part of the crash-report settings: its status, the report URLs and upload variants.
 */
public class AppSettings {
    public final String status;
    public final String url;
    public final String reportsUrl;
    public final String ndkReportsUrl;
    public final String organizationId;
    public final boolean updateRequired;
    public final int reportUploadVariant;
    public final int nativeReportUploadVariant;

    public AppSettings(String status, String url, String reportsUrl, String ndkReportsUrl,
                       String organizationId, boolean updateRequired, int reportUploadVariant,
                       int nativeReportUploadVariant) {
        this.status = status;
        this.url = url;
        this.reportsUrl = reportsUrl;
        this.ndkReportsUrl = ndkReportsUrl;
        this.organizationId = organizationId;
        this.updateRequired = updateRequired;
        this.reportUploadVariant = reportUploadVariant;
        this.nativeReportUploadVariant = nativeReportUploadVariant;
    }
}
