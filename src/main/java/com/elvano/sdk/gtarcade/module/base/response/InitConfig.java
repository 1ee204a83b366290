package com.elvano.sdk.gtarcade.module.base.response;

/**
 * One SDK config entry; menu marks an entry of the toolbar menu.
 */
public class InitConfig {

    private String key;
    private String value;
    /**
     * Defaults to false, so an entry without the flag is not a menu entry.
     */
    private boolean menu;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isMenu() {
        return menu;
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }
}
