/*
 * Loads four Montserrat typefaces from the application's assets a single time and shares them
 * through an eagerly created singleton. The custom text views read their fonts from it, so they do
 * not read the asset files again for each view.
 */
package ch.melvelia.nineteendegrees.views.FontViews;

import android.graphics.Typeface;

import ch.melvelia.nineteendegrees.application.NineteenDegreeApplication;

public class FontCreator {


    /**
     * The instance is built when the class is initialized, so
     * NineteenDegreeApplication.getContext() must already return a context on the first
     * getInstance call.
     */
    private static final FontCreator ourInstance = new FontCreator();

    public static FontCreator getInstance() {
        return ourInstance;
    }

    private final Typeface montserratBold;
    private final Typeface montserratLight;
    private final Typeface montserratThin;
    private final Typeface montserratRegular;


    /**
     * Any asset loading problem surfaces during class initialization, not when a getter is called.
     */
    private FontCreator() {
        montserratBold = Typeface.createFromAsset(NineteenDegreeApplication.getContext().getAssets(), "fonts/Montserrat-Bold.otf");
        montserratLight = Typeface.createFromAsset(NineteenDegreeApplication.getContext().getAssets(), "fonts/Montserrat-Light.otf");
        montserratThin = Typeface.createFromAsset(NineteenDegreeApplication.getContext().getAssets(), "fonts/Montserrat-Thin.otf");
        montserratRegular = Typeface.createFromAsset(NineteenDegreeApplication.getContext().getAssets(), "fonts/Montserrat-Regular.otf");
    }

    public Typeface getMontserratBold() {
        return montserratBold;
    }

    public Typeface getMontserratLight() {
        return montserratLight;
    }

    public Typeface getMontserratThin() {
        return montserratThin;
    }

    public Typeface getMontserratRegular() {
        return montserratRegular;
    }
}
