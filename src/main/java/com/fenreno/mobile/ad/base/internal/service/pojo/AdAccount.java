/*
 * Holds the account identifiers and keys for an ad unit as plain strings; extending Pojo lets it
 * be filled from JSON by Pojo.parseJson and written back by toJsonString. Each JSON key is matched
 * to a field by its exact, case-sensitive name, so appId and appid, appKey and appkey, and unitId
 * and unitld are separate fields that each receive only their own spelling.
 */
package com.fenreno.mobile.ad.base.internal.service.pojo;

public class AdAccount extends Pojo {
    private String appId;
    private String appKey;
    /**
     * Set only from a key spelled exactly appid; a value under appId lands in the other field, and
     * neither is copied into the other.
     */
    private String appid;
    private String appkey;
    private String unitId;
    private String unitld;
    private String xuId;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitld() {
        return unitld;
    }

    public String getXuId() {
        return xuId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitld(String unitld) {
        this.unitld = unitld;
    }

    public void setXuId(String xuId) {
        this.xuId = xuId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AdAccount{");
        sb.append("appid='").append(appid).append('\'');
        sb.append(", appId='").append(appId).append('\'');
        sb.append(", appkey='").append(appkey).append('\'');
        sb.append(", appKey='").append(appKey).append('\'');
        sb.append(", unitId=").append(unitId);
        sb.append(", unitld=").append(unitld);
        sb.append(", xuId=").append(xuId);
        sb.append('}');
        return sb.toString();
    }
}
