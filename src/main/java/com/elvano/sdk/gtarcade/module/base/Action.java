package com.elvano.sdk.gtarcade.module.base;

import java.io.Serializable;

/**
 * What the server asks the client to do after a login: offer the guest upgrade (upgrade == 1)
 * and/or show a bulletin (non-empty text).
 */
public class Action implements Serializable {

    private static final long serialVersionUID = 1L;

    private int upgrade;
    private String bulletin;

    /**
     * Any value but 1, including an unset 0, means no upgrade offer.
     */
    public boolean showUpgrade() {
        return upgrade == 1;
    }

    public boolean showBulletin() {
        // Null and "" both mean no bulletin. Text made only of whitespace still counts as a
        // bulletin.
        return bulletin != null && bulletin.length() > 0;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }
}
