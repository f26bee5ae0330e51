/*
 * Describes one ad placement returned to the client: its media type, content and click URLs, size,
 * ids and the list of platforms that can serve it. Values come from JSON through Pojo.parseJson,
 * which fills platForm element by element as AdPlatform objects.
 */
package com.fenreno.mobile.ad.base.internal.service.pojo;

import java.util.List;

public class AdSense {
    /**
     * VIDEO and FULL both equal 0 and IMAGE and BANNER both equal 1, so a stored int alone cannot
     * tell which pair it was compared against.
     */
    public final static int VIDEO = 0;
    public final static int IMAGE = 1;
    public final static int FULL = 0;
    public final static int BANNER = 1;

    private int adType;
    private String contentUrl;
    private int width;
    private int height;
    private String realUid;
    private int type;
    /**
     * xuid is an int here, unlike the xuId strings in AdAccount and AdPV; parseJson reads it with
     * optInt, so a numeric string such as "42" becomes 42, and only the exact key xuid matches.
     */
    private int xuid;
    private String url;
    /**
     * A JSON array under platForm must hold only objects; any other element makes parseJson fail
     * for the whole AdSense.
     */
    private List<AdPlatform> platForm;
    private String unitId;

    public int getAdType() {
        return adType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public int getHeight() {
        return height;
    }

    public List<AdPlatform> getPlatForm() {
        return platForm;
    }

    public String getRealUid() {
        return realUid;
    }

    public int getType() {
        return type;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getXuid() {
        return xuid;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPlatForm(List<AdPlatform> platForm) {
        this.platForm = platForm;
    }

    public void setRealUid(String realUid) {
        this.realUid = realUid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setXuid(int xuid) {
        this.xuid = xuid;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AdSense{");
        sb.append("adType=").append(adType);
        sb.append(", contentUrl='").append(contentUrl).append('\'');
        sb.append(", width=").append(width);
        sb.append(", height=").append(height);
        sb.append(", realUid='").append(realUid).append('\'');
        sb.append(", type=").append(type);
        sb.append(", xuid=").append(xuid);
        sb.append(", url='").append(url).append('\'');
        sb.append(", platForm=").append(platForm);
        sb.append(", unitId='").append(unitId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
