/*
 * Describes one ad platform entry with its ids, timestamps and the integers for default flag,
 * priority, status and weight, plus a debug toString. It does not extend Pojo, so it has no
 * toJsonString, but Pojo.parseJson can still build it through the implicit no-argument
 * constructor, which is how the platForm list of AdSense is filled.
 */
package com.fenreno.mobile.ad.base.internal.service.pojo;

public class AdPlatform {
    private String adPlatform;
    /**
     * The id and time fields are long and parseJson reads them with optLong, so values beyond the
     * int range survive; a JSON null or non-numeric value becomes 0.
     */
    private long advertisingId;
    private long adwId;
    private long appId;
    private long createTime;
    /**
     * Fields absent from the JSON keep their default 0, since parseJson only visits keys that are
     * present.
     */
    private int id;
    private int isDefault;
    private int priority;
    private int status;
    private long updateTime;
    private int weight;

    public String getAdPlatform() {
        return adPlatform;
    }

    public long getAdvertisingId() {
        return advertisingId;
    }

    public long getAdwId() {
        return adwId;
    }

    public long getAppId() {
        return appId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getPriority() {
        return priority;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getWeight() {
        return weight;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setAdvertisingId(long advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setAdwId(long adwId) {
        this.adwId = adwId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // id is printed first, ahead of the declaration order, so log lines lead with the record's
        // identifier.
        final StringBuilder sb = new StringBuilder("AdPlatform{");
        sb.append("id=").append(id);
        sb.append(", adPlatform='").append(adPlatform).append('\'');
        sb.append(", advertisingId=").append(advertisingId);
        sb.append(", adwId=").append(adwId);
        sb.append(", appId=").append(appId);
        sb.append(", createTime=").append(createTime);
        sb.append(", isDefault=").append(isDefault);
        sb.append(", priority=").append(priority);
        sb.append(", status=").append(status);
        sb.append(", updateTime=").append(updateTime);
        sb.append(", weight=").append(weight);
        sb.append('}');
        return sb.toString();
    }
}
