/*
 * Holds one fund's values as a serializable record: identifiers and labels as strings, a Date, and
 * four float figures, reachable through public fields or accessors. The floats start at 0,
 * pNavDigit and offShelfDate at an empty string, and the other strings and the Date at null.
 * Readers therefore meet "" for those two fields but null for the rest until a setter stores
 * something else.
 */
package com.cyvoza.entity;

import java.io.Serializable;
import java.util.Date;

public class FundData implements Serializable {

    /**
     * Java serialization rejects a stream whose recorded value differs from this one, so keep it
     * for compatible changes and change it when older serialized instances must no longer be read.
     */
    private static final long serialVersionUID = 2L;

    public String fundId = null;
    public String shareId = null;
    public Date ddate = null;
    public float nav = 0;
    public float pNav = 0;
    public float pNavDiff = 0;
    public float pNavRate = 0;
    public String fundAlias1Share = null;
    public String fundTypeSymbolName = null;
    public String intDistributionType = null;
    public String pNavDigit = "";
    public String offShelfDate = "";


    public String getFundId() {
        return  fundId;
    }
    public void setFundId(String fundId) {
        this.fundId = fundId;
    }
    public String getShareId() {
        return  this.shareId;
    }
    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
    /**
     * Returns the stored Date itself, so a caller that mutates it also changes this object's
     * value.
     */
    public Date getDdate() {
        return ddate;
    }
    public void setDdate(Date ddate) {
        this.ddate = ddate;
    }
    public float getNav() {
        return this.nav;
    }
    public void setNav(float nav) {
        this.nav = nav;
    }
    /**
     * The float accessors use Pnav, PnavDiff and PnavRate while the fields are pNav, pNavDiff and
     * pNavRate; bean-style tools see the accessor-derived names, not the field names.
     */
    public float getPnav() {
        return this.pNav;
    }
    public void setPnav(float pnav) {
        this.pNav = pnav;
    }
    public float getPnavDiff() {
        return this.pNavDiff;
    }
    public void setPnavDiff(float pnavDiff) {
        this.pNavDiff = pnavDiff;
    }
    public float getPnavRate() {
        return this.pNavRate;
    }
    public void setPnavRate(float pnavRate) {
        this.pNavRate = pnavRate;
    }
    public String getFundAlias1Share() {
        return  this.fundAlias1Share;
    }
    public void setFundAlias1Share(String fundAlias1Share) {
        this.fundAlias1Share = fundAlias1Share;
    }
    public String getFundTypeSymbolName() {
        return  this.fundTypeSymbolName;
    }
    public void setFundTypeSymbolName(String fundTypeSymbolName) {
        this.fundTypeSymbolName = fundTypeSymbolName;
    }
    public String getIntDistributionType() {
        return  this.intDistributionType;
    }
    public void setIntDistributionType(String intDistributionType) {
        this.intDistributionType = intDistributionType;
    }

    public void setPnavDigit(String PnavDigit) {
        this.pNavDigit = PnavDigit;
    }
    public String getPnavDigit() {
        return this.pNavDigit;
    }
    public void setOffShelfDate(String OffShelfDate) {
        this.offShelfDate = OffShelfDate;
    }
    public String getOffShelfDate() {
        return this.offShelfDate;
    }
}
