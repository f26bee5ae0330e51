/*
 * Wraps a server reply: a return code, message, typed payload, success flag and service type.
 */
package com.fenreno.mobile.ad.base.internal.service.pojo;

import com.fenreno.mobile.ad.base.internal.service.AdService;

public class AdResponse<T> {
    private int ret;
    private String msg;
    /**
     * Declared as the type variable T, so Pojo.parseJson given AdResponse<AdSense> parses a JSON
     * object under data as an AdSense.
     */
    private T data;
    /**
     * Starts as true, so a response whose flag is never set, including one parsed from JSON
     * without a successful key, reads as a success.
     */
    private boolean successful = true;
    private AdService.Type type;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public AdService.Type getType() {
        return type;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public void setType(AdService.Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AdResponse{");
        sb.append("ret=").append(ret);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", data=").append(data);
        sb.append(", successful=").append(successful);
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }
}
