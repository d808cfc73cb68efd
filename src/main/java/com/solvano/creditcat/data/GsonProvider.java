package com.solvano.creditcat.data;

import com.google.gson.Gson;

/**
 * The one Gson that parses server answers and the stored result.
 */
public class GsonProvider {
    /**
     * Made eagerly; a single Gson can be shared across threads.
     */
    private static final GsonProvider INSTANCE = new GsonProvider();
    private final Gson mGson = new Gson();

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return mGson;
    }
}
