/*
 * Serializable data bean for one Bluetooth position record. It holds the device key and MAC,
 * company and position identifiers and names, coordinates, a photo in three forms (decoded image,
 * local file, URL) and two door-card counts. Every field is private and reached only through its
 * plain getter and setter. None of these accessors validates or converts anything.
 */
package com.fenvaren.maintenance.modle.bluetoothmodle;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;

public class BluetoothPosiModle implements Serializable {
    private String version;
    private String bt_key;
    private String bt_mac;
    private String com_id;
    /**
     * Latitude and longitude are kept as text, so a caller must parse them before doing any
     * arithmetic with them.
     */
    private String lat;
    private String lon;
    private String name;
    /**
     * Being an int, posi_id reads as 0 until it is set, while the String identifiers around it
     * read as null.
     */
    private int posi_id;
    /**
     * Starts as an empty string, so getRemark returns "" rather than null unless setRemark(null)
     * is called.
     */
    private String remark="";
    private String ids;
    private String com_name;
    private String posi_name;
    private String word_id;
    /**
     * The photo can arrive as a Bitmap, a File or a URL string. The three fields are independent,
     * and nothing here keeps them in step.
     */
    private Bitmap bitmap;
    private File file;
    private String photo_url;
    private int card_count;   //楼栋下的所有门卡数量
    private int eq_card_num;  //楼栋下安装门卡的数量

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBt_key() {
        return bt_key;
    }

    public void setBt_key(String bt_key) {
        this.bt_key = bt_key;
    }

    public String getBt_mac() {
        return bt_mac;
    }

    public void setBt_mac(String bt_mac) {
        this.bt_mac = bt_mac;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosi_id() {
        return posi_id;
    }

    public void setPosi_id(int posi_id) {
        this.posi_id = posi_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getCom_name() {
        return com_name;
    }

    public void setCom_name(String com_name) {
        this.com_name = com_name;
    }

    public String getPosi_name() {
        return posi_name;
    }

    public void setPosi_name(String posi_name) {
        this.posi_name = posi_name;
    }

    public String getWord_id() {
        return word_id;
    }

    public void setWord_id(String word_id) {
        this.word_id = word_id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getCard_count() {
        return card_count;
    }

    /**
     * Any int is accepted, including negatives and values above eq_card_num. No relation between
     * the two counts is enforced.
     */
    public void setCard_count(int card_count) {
        this.card_count = card_count;
    }

    public int getEq_card_num() {
        return eq_card_num;
    }

    public void setEq_card_num(int eq_card_num) {
        this.eq_card_num = eq_card_num;
    }
}
