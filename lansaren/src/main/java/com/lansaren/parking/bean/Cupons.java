/*
 * Plain data holder for a coupon record, with one getter and setter per field and a toString that
 * lists them all. Each field is set independently, and nothing links or checks status, usemode and
 * the validity window. Compared with CashCouponBean, it adds int meta and user fields, the
 * campaign key and creation and update times, and it holds journal as an int.
 */
package com.lansaren.parking.bean;

/**
 * 优惠券
 */

public class Cupons {

    /**
     * All int fields read 0 until set, so 0 cannot be told apart from a missing value.
     */
    private int id;
    private int meta;
    private int user;
    /**
     * An int here, whereas CashCouponBean stores journal as a string.
     */
    private int journal;
    /**
     * campaign and campaign_displayname are separate strings; setting one leaves the other
     * unchanged.
     */
    private String campaign;
    private String campaign_displayname;
    private int denomination;
    private int status;
    /**
     * Validity and timestamp fields are kept as text and never parsed here.
     */
    private String valid_begintime;
    private String valid_endtime;
    /**
     * usemode and status are raw codes stored as set.
     */
    private int usemode;
    private String createdtime;
    private String updatedtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMeta() {
        return meta;
    }

    public void setMeta(int meta) {
        this.meta = meta;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public int getJournal() {
        return journal;
    }

    public void setJournal(int journal) {
        this.journal = journal;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getCampaign_displayname() {
        return campaign_displayname;
    }

    public void setCampaign_displayname(String campaign_displayname) {
        this.campaign_displayname = campaign_displayname;
    }

    public int getDenomination() {
        return denomination;
    }

    public void setDenomination(int denomination) {
        this.denomination = denomination;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getValid_begintime() {
        return valid_begintime;
    }

    public void setValid_begintime(String valid_begintime) {
        this.valid_begintime = valid_begintime;
    }

    public String getValid_endtime() {
        return valid_endtime;
    }

    public void setValid_endtime(String valid_endtime) {
        this.valid_endtime = valid_endtime;
    }

    public int getUsemode() {
        return usemode;
    }

    public void setUsemode(int usemode) {
        this.usemode = usemode;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public String getUpdatedtime() {
        return updatedtime;
    }

    public void setUpdatedtime(String updatedtime) {
        this.updatedtime = updatedtime;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order, quoting only the strings.
        return "Cupons{" +
                "id=" + id +
                ", meta=" + meta +
                ", user=" + user +
                ", journal=" + journal +
                ", campaign='" + campaign + '\'' +
                ", campaign_displayname='" + campaign_displayname + '\'' +
                ", denomination=" + denomination +
                ", status=" + status +
                ", valid_begintime='" + valid_begintime + '\'' +
                ", valid_endtime='" + valid_endtime + '\'' +
                ", usemode=" + usemode +
                ", createdtime='" + createdtime + '\'' +
                ", updatedtime='" + updatedtime + '\'' +
                '}';
    }
}
