/*
 * Holds a small set of device identifiers and derives a hashed id from them, converting the set to
 * and from JSON. toBean overwrites fields from a JSON string, and copy fills only blank fields
 * from another instance. build hashes the joined fields together with a pseudo-unique id. setJson
 * is a separate path: it stores a raw JSON string and notifies listeners registered through the
 * PropertyChangeSupport under the property name "yzid".
 */
package com.elvano.analysis.yzid;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.json.JSONObject;

class YZIDspPropertyChange {
    private String yzid = "";
    private String imei = "";
    private String odid = "";
    private String mac_address = "";
    private String android_id = "";
    private String serial_number = "";

    /**
     * Only setJson writes this, and toJsonString and toBean never read it.
     */
    private String yzidJson = "";

    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    YZIDspPropertyChange() {
    }

    public void setJson(String json) {
        String oldValue = yzidJson;
        yzidJson = json;
        // PropertyChangeSupport skips the event when the old and new values are equal and
        // non-null, so setting the same string twice notifies only once.
        changeSupport.firePropertyChange("yzid", oldValue, yzidJson);
    }

    public String getYzid() {
        return yzid;
    }

    public void setYzid(String yzid) {
        this.yzid = yzid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOdid() {
        return odid;
    }

    public void setOdid(String odid) {
        this.odid = odid;
    }


    /**
     * Fields are joined with "_" and then hashed. Empty fields still add their separator, so ""
     * and "x" for imei and odid give "_x_..." and each value keeps its position.
     */
    public void build() {
        //生成yzid
        yzid = MD5Utils.md5Decode32(this.imei + "_" + this.odid + "_" + this.mac_address + "_" +this.android_id + "_" +this.serial_number + "_"+ YZIDUtils.getPseudoUniqueID());
    }

    public String getMac_address()
    {
        return mac_address;
    }

    public void setMac_address(String mac_address)
    {
        this.mac_address = mac_address;
    }

    public String getAndroid_id()
    {
        return android_id;
    }

    public void setAndroid_id(String android_id)
    {
        this.android_id = android_id;
    }

    public String getSerial_number()
    {
        return serial_number;
    }

    public void setSerial_number(String serial_number)
    {
        this.serial_number = serial_number;
    }

    public PropertyChangeSupport getChangeSupport()
    {
        return changeSupport;
    }

    public void setChangeSupport(PropertyChangeSupport changeSupport)
    {
        this.changeSupport = changeSupport;
    }

    public YZIDspPropertyChange toBean(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only keys present in the JSON overwrite fields; absent keys leave the current values
            // in place.
            if (jsonObject.has("yzid") && jsonObject.optString("yzid") != null)
                setYzid(jsonObject.optString("yzid"));
            if (jsonObject.has("imei")&& jsonObject.optString("imei") != null)
                setImei(jsonObject.optString("imei"));
            if (jsonObject.has("odid") && jsonObject.optString("odid") != null)
                setOdid(jsonObject.optString("odid"));
            if (jsonObject.has("mac_address") && jsonObject.optString("mac_address") != null)
                setMac_address(jsonObject.optString("mac_address"));
            if (jsonObject.has("android_id") && jsonObject.optString("android_id") != null)
                setAndroid_id(jsonObject.optString("android_id"));
            if (jsonObject.has("serial_number")&& jsonObject.optString("serial_number") != null)
                setSerial_number(jsonObject.optString("serial_number"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * A field of this object is replaced only when it is empty and the other's is not. For
     * example, imei "" with the other's "123" becomes "123", while "abc" stays "abc". yzidJson and
     * the listeners are not taken from the other object.
     */
    public YZIDspPropertyChange copy(YZIDspPropertyChange propertyChange) {
        if (yzid.isEmpty() && !propertyChange.yzid.isEmpty())
            yzid = propertyChange.yzid;
        if (imei.isEmpty() && !propertyChange.imei.isEmpty())
            imei = propertyChange.imei;
        if (odid.isEmpty() && !propertyChange.odid.isEmpty())
            odid = propertyChange.odid;
        if (mac_address.isEmpty() && !propertyChange.mac_address.isEmpty())
            mac_address = propertyChange.mac_address;
        if (android_id.isEmpty() && !propertyChange.android_id.isEmpty())
            android_id = propertyChange.android_id;
        if (serial_number.isEmpty() && !propertyChange.serial_number.isEmpty())
            serial_number = propertyChange.serial_number;

        return this;
    }

    public String toJsonString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("yzid", yzid);
            jsonObject.put("imei", imei);
            jsonObject.put("odid", odid);
            jsonObject.put("mac_address", mac_address);
            jsonObject.put("android_id", android_id);
            jsonObject.put("serial_number", serial_number);
            return jsonObject.toString();
        } catch (Throwable e) {
            // On failure, callers get "" rather than a partial object.
            return "";
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
