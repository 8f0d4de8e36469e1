// Stand-in for the Lingver library (com.yariksoffice:lingver, not served by the registry): the
// members the app calls, setting the application's locale for real.
package com.yariksoffice.lingver;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class Lingver {

    private static Lingver instance;
    private final Locale locale;

    private Lingver(Locale locale) {
        this.locale = locale;
    }

    // follows the system's locale
    public static Lingver init(Application application) {
        return init(application, Resources.getSystem().getConfiguration().getLocales().get(0));
    }

    public static Lingver init(Application application, String language) {
        return init(application, Locale.forLanguageTag(language));
    }

    /**
     * Applied once; real Lingver also stores the locale and reapplies it on changes.
     */
    private static Lingver init(Application application, Locale locale) {
        instance = new Lingver(locale);
        instance.apply(application.getResources());
        return instance;
    }

    @SuppressWarnings("deprecation")
    private void apply(Resources resources) {
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
