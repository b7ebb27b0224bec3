package app.filter2;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language chosen for the app (a language code such as "en") to an activity's base
 * context.
 */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    /** A context whose resources use the given language; the context itself when none is given. */
    public static Context wrap(Context context, String language) {
        if (language == null || language.isEmpty()) {
            return context;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
