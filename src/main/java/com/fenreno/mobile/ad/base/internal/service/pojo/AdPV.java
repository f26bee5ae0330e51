/*
 * Carries an app key, unit id and xuId string together and, through Pojo, serializes them with
 * toJsonString, where every field is written as text and a null one as "null".
 */
package com.fenreno.mobile.ad.base.internal.service.pojo;

public class AdPV extends Pojo {
    private String appKey;
    private String unitId;
    private String xuId;

    /**
     * The only constructor takes all three values; with no no-argument constructor, Pojo.parseJson
     * cannot instantiate this class and returns null for it.
     */
    public AdPV(String appKey, String unitId, String xuId) {
        this.appKey = appKey;
        this.unitId = unitId;
        this.xuId = xuId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getXuId() {
        return xuId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setXuId(String xuId) {
        this.xuId = xuId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AdPV{");
        sb.append("appKey='").append(appKey).append('\'');
        sb.append(", unitId='").append(unitId).append('\'');
        sb.append(", xuId='").append(xuId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
