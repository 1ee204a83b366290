package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's texts: assets gta_language/&lt;language&gt;.properties (UTF-8 key=value). The default
 * language holds every key; a language without a file, or without a key, falls back to it.
 */
public class LanguageReader {

    private static final String DIR = "gta_language/";
    private static final String DEFAULT = "en";

    private static LanguageReader sLanguageReader;

    private String mPath = DEFAULT;
    private Properties mStrings;

    public static synchronized LanguageReader getInstance() {
        if (sLanguageReader == null) {
            sLanguageReader = new LanguageReader();
        }
        return sLanguageReader;
    }

    /** Picks the language read from now on, for example "zh_cn". */
    public void setPath(String language) {
        mPath = language;
        // Dropping the loaded texts makes the next getString load the new language.
        mStrings = null;
    }

    /** Forgets the loaded texts and goes back to the default language. */
    public void clear(Context context) {
        setPath(DEFAULT);
    }

    public String getString(Context context, String key) {
        if (mStrings == null) {
            Properties defaults = new Properties();
            load(context, DEFAULT, defaults);
            // The default texts are the fallback: getProperty looks in mStrings first, then in the
            // defaults.
            mStrings = new Properties(defaults);
            // Without a file for mPath, mStrings stays empty and every text comes from the
            // defaults.
            load(context, mPath, mStrings);
        }
        // A key found in neither file is returned as is, so a missing text shows its key.
        return mStrings.getProperty(key, key);
    }

    private static void load(Context context, String language, Properties into) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(DIR + language + ".properties"),
                StandardCharsets.UTF_8)) {
            into.load(reader);
        } catch (IOException e) {
            // No file for this language: the default texts stay.
        }
    }
}
