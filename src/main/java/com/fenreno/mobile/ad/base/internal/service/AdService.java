/*
 * Wraps AdApiClient behind a singleton that holds one AdAccount shared by all calls. activate
 * writes the app key and fetchAdSense writes a unit id into that account before sending. Page-view
 * and click reports then read whatever app key was stored last. activate and fetchAdSense turn
 * replies into AdResponse objects tagged with a Type and pass them to a ResponseCallback on the
 * request's worker thread. Page-view and click reports only log their outcome.
 */
package com.fenreno.mobile.ad.base.internal.service;

import android.content.Context;

import com.fenreno.mobile.ad.base.internal.service.pojo.AdAccount;
import com.fenreno.mobile.ad.base.internal.service.pojo.AdResponse;
import com.fenreno.mobile.ad.base.internal.service.pojo.AdSense;
import com.fenreno.mobile.ad.base.utils.Logger;

public class AdService{

    public enum Type{
        ACTIVATE, ADSENSE;
    }

    public interface ResponseCallback{
        void onResponse( AdResponse adResponse );
    }

    private static final String TAG = AdService.class.getSimpleName();

    private Context context;
    private AdAccount account;

    private static volatile AdService instance = null;

    private AdService( Context context )
    {
        this.context = context;
        this.account = new AdAccount();
    }

    /**
     * Only the context passed by the first caller is kept. Later arguments are ignored once the
     * instance exists.
     */
    public static AdService getInstance( Context context )
    {
        if( instance == null ){
            synchronized( AdService.class ){
                if( instance == null ){
                    instance = new AdService( context );
                }
            }
        }
        return instance;
    }

    /**
     * On success the parsed body is cast to AdResponse and tagged with the type. Otherwise a new
     * failed AdResponse is built.
     */
    private AdResponse parseResponse( AdApiClient.ApiResponse apiResponse, Type type )
    {
        AdResponse adResponse;
        if( apiResponse.isSuccessful() ){
            adResponse = (AdResponse) apiResponse.getBody();
            adResponse.setType(type);
            Logger.d("%s->onResponse=>type:%s, adResponse:%s",TAG,type,adResponse.toString());
        }else{
            adResponse = new AdResponse();
            adResponse.setSuccessful(false);
            // The message can be null, for example when an exception had no message, so a default
            // text meaning "request failed" is used.
            String message = apiResponse.getMessage() == null ? "请求失败" : apiResponse.getMessage();
            adResponse.setMsg(message);
            adResponse.setType(type);
            Logger.e("%s->onResponse=>type:%s, error:%s",TAG,type,message);
        }
        return adResponse;
    }

    /**
     * The message comes from the failure Throwable: a non-200 error body, the parse-error text, or
     * an exception message.
     */
    private AdResponse createFailureResponse( String message, Type type )
    {
        AdResponse adResponse = new AdResponse();
        adResponse.setSuccessful(false);
        adResponse.setMsg(message);
        adResponse.setType(type);

        Logger.e("%s->onFailure=>type:%s, error:%s",TAG,type,message);

        return adResponse;
    }

    /**
     * The page view is sent without a caller callback, and both outcomes are only logged.
     */
    public void savePageView( final AdSense sense )
    {
        AdApiClient.getInstance().saveSense(account,sense).execute( new AdApiClient.ResponseHandler<AdResponse>()
        {
            @Override
            public void onSuccess( AdApiClient.HttpRequest<AdResponse> request, AdApiClient.ApiResponse<AdResponse> apiResponse )
            {
                Logger.d("%s->pvSave->onResponse=>appkey:%s,AdSense:%s",TAG,account.getAppkey(),sense.toString());
            }
            @Override
            public void onFailure( AdApiClient.HttpRequest<AdResponse> request, Throwable throwable )
            {
                Logger.d("%s->pvSave->onFailure=>appkey:%s,AdSense:%s,error:%s",TAG,account.getAppkey(),sense.toString(),throwable.getMessage());
            }
        } );
    }

    public void activate( String appkey, final ResponseCallback callback )
    {
        // The key stays on the shared account even if activation fails, and later reports send it.
        account.setAppkey(appkey);

        AdApiClient.getInstance().activateAccount(account).execute( new AdApiClient.ResponseHandler<AdResponse>()
        {

            @Override
            public void onSuccess( AdApiClient.HttpRequest<AdResponse> request, AdApiClient.ApiResponse<AdResponse> apiResponse )
            {
                if( callback != null ){
                    // The callback runs on the request's worker thread, not on the thread that
                    // called activate.
                    callback.onResponse( parseResponse( apiResponse, Type.ACTIVATE ) );
                }
            }

            @Override
            public void onFailure( AdApiClient.HttpRequest<AdResponse> request, Throwable throwable )
            {
                if( callback != null ){
                    callback.onResponse(createFailureResponse( throwable.getMessage(), Type.ACTIVATE ));
                }
            }
        } );
    }

    /**
     * The click report works like savePageView but uses the click endpoint. Its outcome is
     * likewise only logged.
     */
    public void reportClick(final AdSense sense )
    {
        AdApiClient.getInstance().reportSenseClick(account,sense).execute( new AdApiClient.ResponseHandler<AdResponse>()
        {
            @Override
            public void onSuccess( AdApiClient.HttpRequest<AdResponse> request, AdApiClient.ApiResponse<AdResponse> apiResponse )
            {
                Logger.d("%s->pvClick->onResponse=>appkey:%s,AdSense:%s",TAG,account.getAppkey(),sense.toString());
            }
            @Override
            public void onFailure( AdApiClient.HttpRequest<AdResponse> request, Throwable throwable )
            {
                Logger.d("%s->pvClick->onFailure=>appkey:%s,AdSense:%s,error:%s",TAG,account.getAppkey(),sense.toString(),throwable.getMessage());
            }
        } );
    }

    public void fetchAdSense( final String unitId, final ResponseCallback callback )
    {
        // The account is serialized only when the worker thread runs. If another fetch changes the
        // unit id before then, this request sends the newer id.
        account.setUnitld(unitId);
        AdApiClient.getInstance().fetchAdSenses(account).execute( new AdApiClient.ResponseHandler<AdResponse<AdSense>>()
        {
            @Override
            public void onSuccess( AdApiClient.HttpRequest<AdResponse<AdSense>> request, AdApiClient.ApiResponse<AdResponse<AdSense>> apiResponse )
            {
                if( callback != null ){
                    // The reply is parsed as AdResponse<AdSense> and then passed on as a plain
                    // AdResponse tagged ADSENSE.
                    callback.onResponse( parseResponse( apiResponse, Type.ADSENSE ) );
                }
            }

            @Override
            public void onFailure( AdApiClient.HttpRequest<AdResponse<AdSense>> request, Throwable throwable )
            {
                if( callback != null ){
                    callback.onResponse(createFailureResponse( throwable.getMessage(), Type.ADSENSE ));
                }
            }
        } );
    }
}
