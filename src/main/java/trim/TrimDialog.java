package trim;

/**
 * Base class of app.ads2.AdBaseView. No caller uses a member of it, so it declares none.
 */
public class TrimDialog {
}
