package com.elvano.gamexy;

import android.app.Activity;
import android.content.Context;

import com.mellerel.openapi.MelleRelHandler;

/**
 * The game has no Application class, so the MelleRel's application steps run here, before init.
 */
public class Game {

    public static void GameInit(Activity activity) {
        Context app = activity.getApplicationContext();
        // attachBaseContext must come before appOnCreate, the order an Application runs them in.
        MelleRelHandler.getInstance().attachBaseContext(app);
        MelleRelHandler.getInstance().appOnCreate(app);
    }
}
