package app.callbacks;

/**
 * Presents the option lists of a panel and handles their actions.
 */
public interface ListPresenter {
}
