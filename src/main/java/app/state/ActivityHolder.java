/*
 * Keeps one shared holder and one shared BillingManager. Each setActivity call points the
 * manager's context at the given activity and stores the manager in this holder's state field.
 */
package app.state;

import android.app.Activity;

import app.billing.BillingManager;

public final class ActivityHolder {

    public static ActivityHolder instance;

    public BillingManager state;

    public static ActivityHolder getInstance() {
        if (instance == null) {
            synchronized (ActivityHolder.class) {
                // A new instance is created since there is none.
                instance = new ActivityHolder();
            }
        }
        return instance;
    }

    /**
     * The manager is created on the first call only. Later calls keep the same manager and replace
     * its context with the newest activity.
     */
    public void setActivity(Activity activity) {
        if (BillingManager.instance == null) {
            synchronized (ActivityHolder.class) {
                BillingManager.instance = new BillingManager();
            }
        }
        (state = BillingManager.instance).context = activity;
    }
}
