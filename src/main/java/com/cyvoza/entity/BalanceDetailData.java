/*
 * Carries one balance line as twenty package-private strings with matching getters and setters.
 * Nothing is parsed, checked or converted, so numeric-looking values such as units, amounts and
 * roi stay exactly the text assigned. Code in the same package can read and write the fields
 * directly, bypassing the accessors. Every field starts as null until its setter runs.
 */
package com.cyvoza.entity;

public class BalanceDetailData {


    String fundId;
    String shareId;
    String fundIdShare;
    String fundAliasShare;
    String fundType;
    /**
     * units and unitsDigit are independent here: this class never applies one to the other, it
     * just stores both as given.
     */
    String units;
    String unitsDigit;
    String pNav;
    String pNavDigit;
    String pNavDdate;
    /**
     * Each amount has a companion ...Curr field; nothing makes them set together, so either may be
     * null while the other holds text.
     */
    String totalAmount;
    String totalAmountCurr;
    String costAmount;
    String costAmountCurr;
    String unrealized;
    String unrealizedCurr;
    /**
     * roi is stored text, never derived here from costAmount, totalAmount or unrealized, so
     * changing those leaves it as it was.
     */
    String roi;
    String currencyId;
    String currencyIdFund;
    String currencyName;


    public String getFundId() {
        return fundId;
    }

    public void setFundId(String fundId) {
        this.fundId = fundId;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getFundIdShare() {
        return fundIdShare;
    }

    public void setFundIdShare(String fundIdShare) {
        this.fundIdShare = fundIdShare;
    }

    public String getFundAliasShare() {
        return fundAliasShare;
    }

    public void setFundAliasShare(String fundAliasShare) {
        this.fundAliasShare = fundAliasShare;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnitsDigit() {
        return unitsDigit;
    }

    public void setUnitsDigit(String unitsDigit) {
        this.unitsDigit = unitsDigit;
    }

    /**
     * The accessor names keep the field's lowercase p after get/set; bean-style tools derive
     * property names from accessors, so renaming these to getPNav/setPNav may change the property
     * name they see.
     */
    public String getpNav() {
        return pNav;
    }

    public void setpNav(String pNav) {
        this.pNav = pNav;
    }

    public String getpNavDigit() {
        return pNavDigit;
    }

    public void setpNavDigit(String pNavDigit) {
        this.pNavDigit = pNavDigit;
    }

    /**
     * pNavDdate is a String, not a Date; no format is checked, so the getter returns whatever text
     * the setter received.
     */
    public String getpNavDdate() {
        return pNavDdate;
    }

    public void setpNavDdate(String pNavDdate) {
        this.pNavDdate = pNavDdate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmountCurr() {
        return totalAmountCurr;
    }

    public void setTotalAmountCurr(String totalAmountCurr) {
        this.totalAmountCurr = totalAmountCurr;
    }

    public String getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(String costAmount) {
        this.costAmount = costAmount;
    }

    public String getCostAmountCurr() {
        return costAmountCurr;
    }

    public void setCostAmountCurr(String costAmountCurr) {
        this.costAmountCurr = costAmountCurr;
    }

    public String getUnrealized() {
        return unrealized;
    }

    public void setUnrealized(String unrealized) {
        this.unrealized = unrealized;
    }

    public String getUnrealizedCurr() {
        return unrealizedCurr;
    }

    public void setUnrealizedCurr(String unrealizedCurr) {
        this.unrealizedCurr = unrealizedCurr;
    }

    public String getRoi() {
        return roi;
    }

    public void setRoi(String roi) {
        this.roi = roi;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyIdFund() {
        return currencyIdFund;
    }

    public void setCurrencyIdFund(String currencyIdFund) {
        this.currencyIdFund = currencyIdFund;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }
}
