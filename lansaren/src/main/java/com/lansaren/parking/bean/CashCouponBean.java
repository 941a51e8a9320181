/*
 * Plain data holder for a cash coupon: getters, setters and a toString over every field. Compared
 * with Cupons, it carries journal as a string and lacks the meta, user, campaign and
 * created/updated fields.
 */
package com.lansaren.parking.bean;

public class CashCouponBean {
    /**
     * 0 when never set, as for every int field.
     */
    private int id ;
    private String journal ;
    private String campaign_displayname ;
    /**
     * Whole number; the meanings of the status and usemode codes are not defined here.
     */
    private int denomination;
    private int status;
    /**
     * Validity bounds are strings, so whether a coupon is currently valid has to be worked out by
     * the caller.
     */
    private String valid_begintime ;
    private String valid_endtime ;
    private int usemode;
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJournal() {
        return journal;
    }

    public void setJournal(String journal) {
        this.journal = journal;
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

    @Override
    public String toString() {
        // Prints ints bare and strings in single quotes, e.g. denomination=5.
        return "CashCouponBean{" +
                "id=" + id +
                ", journal='" + journal + '\'' +
                ", campaign_displayname='" + campaign_displayname + '\'' +
                ", denomination=" + denomination +
                ", status=" + status +
                ", valid_begintime='" + valid_begintime + '\'' +
                ", valid_endtime='" + valid_endtime + '\'' +
                ", usemode=" + usemode +
                '}';
    }
}
