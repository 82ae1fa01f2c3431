/*
 * Eager singleton that loads four Montserrat typefaces from the app's assets once, so every text
 * view shares the same instances instead of reading the font files again. The constructor reads
 * assets through the application context, so that context must exist before the class is first
 * used.
 */
package ch.melvelia.nineteendegrees.views.font_views;

import android.graphics.Typeface;

import ch.melvelia.nineteendegrees.application.NineteenDegreeApplication;

public class FontCreator {
    /**
     * Built during class initialisation, so the first use of the class pays for loading all four
     * fonts.
     */
    private final static FontCreator ourInstance = new FontCreator();

    private final Typeface montserratBold, montserratLight, montserratThin, montserratRegular;

    private FontCreator() {
        montserratBold = Typeface.createFromAsset(NineteenDegreeApplication.getContext().getAssets(), "fonts/Montserrat-Bold.otf");
        montserratLight = Typeface.createFromAsset(NineteenDegreeApplication.getContext().getAssets(), "fonts/Montserrat-Light.otf");
        montserratThin = Typeface.createFromAsset(NineteenDegreeApplication.getContext().getAssets(), "fonts/Montserrat-Thin.otf");
        montserratRegular = Typeface.createFromAsset(NineteenDegreeApplication.getContext().getAssets(), "fonts/Montserrat-Regular.otf");
    }

    public static FontCreator getInstance() {
        return ourInstance;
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
