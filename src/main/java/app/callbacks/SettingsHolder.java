package app.callbacks;

/**
 * Holds the settings of an edit.
 */
public interface SettingsHolder {
}
