package de.galdaren.foxdox.ui;

import com.squareup.picasso.Picasso;

import de.galdaren.foxdox.network.API;

/**
 * Static setters the component uses to fill the injected fields of FoxdoxImageView; each simply overwrites the
 * field.
 */
public final class FoxdoxImageViewSetters {

    /**
     * Runs from the inject call in FoxdoxImageView's init, so the field is set before setDocument
     * is called.
     */
    public static void injectImageLoader(FoxdoxImageView target, Picasso imageLoader) {
        target.imageLoader = imageLoader;
    }

    public static void injectApi(FoxdoxImageView target, API api) {
        target.api = api;
    }
}
