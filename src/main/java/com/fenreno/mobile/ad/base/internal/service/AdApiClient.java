/*
 * Sends JSON requests to an ad server on background threads and turns the replies into typed
 * objects. Each factory method decrypts an endpoint URL and wraps a body Pojo and the expected
 * response Type in an HttpRequest. execute stores a ResponseHandler and starts a thread that posts
 * the body, reads the whole reply and passes it to handleResponse. handleResponse builds an
 * ApiResponse, which parses the text with Pojo.parseJson only after a 200 status, and then calls
 * onSuccess or onFailure on that worker thread.
 */
package com.fenreno.mobile.ad.base.internal.service;

import com.fenreno.mobile.ad.base.internal.service.pojo.AdAccount;
import com.fenreno.mobile.ad.base.internal.service.pojo.AdPV;
import com.fenreno.mobile.ad.base.internal.service.pojo.AdResponse;
import com.fenreno.mobile.ad.base.internal.service.pojo.AdSense;
import com.fenreno.mobile.ad.base.internal.service.pojo.Pojo;
import com.fenreno.mobile.ad.base.utils.Logger;
import com.fenreno.mobile.ad.base.utils.StringDecryptor;
import com.fenreno.mobile.ad.base.utils.typetoken.TypeToken;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AdApiClient{

    private final static String TAG = AdApiClient.class.getSimpleName();

    /**
     * volatile is needed so that a thread reading the field outside the lock sees a fully
     * constructed client.
     */
    private static volatile AdApiClient instance = null;

    private AdApiClient()
    {
    }

    /**
     * The first check avoids taking the lock once the client exists. The second check stops two
     * threads that both saw null from each creating a client.
     */
    public static AdApiClient getInstance()
    {
        if( instance == null ){
            synchronized( AdApiClient.class ){
                if( instance == null ){
                    instance = new AdApiClient();
                }
            }
        }
        return instance;
    }

    public HttpRequest<AdResponse> activateAccount( AdAccount account )
    {
        // The endpoint is decrypted again on every call with a new decryptor, and nothing is
        // cached.
        String url = new StringDecryptor().decrypt("rtmqIXp4qHEbkDuikwYOx1zrIze3EEnweoLQ3mJheQ6CT0T6YIVfbi%2Bz0bc8Qv%2BHjhOug1Os78QjIJ1Eb2tw1Dl0oqWX%2Bu1QYy7%2F7hdtZJVOPP0pVvl5Ig%3D%3D");
        // The anonymous TypeToken subclass captures the raw AdResponse class at runtime, so
        // parseBody takes its non-primitive Class branch.
        return new HttpRequest<AdResponse>( url, account,
                new TypeToken<AdResponse>()
                {
                }.getType() );
    }

    public HttpRequest<AdResponse> saveSense(AdAccount account,AdSense sense)
    {
        String url = new StringDecryptor().decrypt("rtmqIXp4qHEbkDuikwYOx1zrIze3EEnweoLQ3mJheQ6CT0T6YIVfbi%2Bz0bc8Qv%2BHjhOug1Os78QjIJ1Eb2tw1Pe081xGrli9j%2BdTx637jOR5TWdGs6zOBQ%3D%3D");
        // The server gets a page-view record built from the account's app key and the sense's unit
        // id and xuid, with xuid sent as a string, rather than the account itself.
        AdPV pageView = new AdPV(account.getAppkey(),sense.getUnitId(),String.valueOf(sense.getXuid()));
        return new HttpRequest<AdResponse>( url, pageView,
                new TypeToken<AdResponse>()
                {
                }.getType() );
    }

    public HttpRequest<AdResponse<AdSense>>  fetchAdSenses( AdAccount account )
    {
        String url = new StringDecryptor().decrypt("rtmqIXp4qHEbkDuikwYOx1zrIze3EEnweoLQ3mJheQ6CT0T6YIVfbi%2Bz0bc8Qv%2BHjhOug1Os78QjIJ1Eb2tw1G3lUVtWe3tY");
        // Here the token keeps AdResponse<AdSense> as a ParameterizedType, so Pojo.parseJson
        // receives the nested element type.
        return new HttpRequest<AdResponse<AdSense>>( url,  account,
                new TypeToken<AdResponse<AdSense>>()
                {
                }.getType() );
    }

    public HttpRequest<AdResponse> reportSenseClick(AdAccount account, AdSense sense)
    {
        String url = new StringDecryptor().decrypt("rtmqIXp4qHEbkDuikwYOx1zrIze3EEnweoLQ3mJheQ6CT0T6YIVfbi%2Bz0bc8Qv%2BHjhOug1Os78QjIJ1Eb2tw1Pe081xGrli9RHO%2FjIBkti2KcfAI0WgMBQ%3D%3D");
        AdPV pageView = new AdPV(account.getAppkey(),sense.getUnitId(),String.valueOf(sense.getXuid()));
        return new HttpRequest<AdResponse>( url,  pageView,
                new TypeToken<AdResponse>()
                {
                }.getType() );
    }

    /**
     * For each request handleResponse calls at most one of these methods, on the worker thread
     * that execute starts.
     */
    interface ResponseHandler<T>{
        void onSuccess( HttpRequest<T> httpRequest, ApiResponse<T> apiResponse );

        void onFailure( HttpRequest<T> httpRequest, Throwable throwable );
    }

    class HttpRequest<T>{
        private ResponseHandler<T> listener;

        private String method;
        private String url;
        private Pojo body;
        private Type type;

        private HttpRequest( String url, Pojo body, String method, Type type )
        {
            this.url = url;
            this.body = body;
            // A null or blank method falls back to POST. The three-argument constructor always
            // passes POST.
            this.method = (method == null || method.trim().length() == 0) ? "POST" : method;
            this.type = type;
        }

        private HttpRequest( String url, Pojo body, Type type )
        {
            this( url, body, "POST", type );
        }

        private void sendRequest( String url, String method, Pojo body )
        {

            HttpURLConnection urlConn = null;

            boolean successful = false;
            boolean handled = false;
            Logger.e("%s->request->body:%s",TAG,body.toString());

            // A null body is sent as an empty string.
            String json = (body == null) ? "" : body.toJsonString();

            try{
                urlConn = (HttpURLConnection) new URL( url ).openConnection();
                urlConn.setRequestMethod( method );
                urlConn.setConnectTimeout( 10000 );
                urlConn.setReadTimeout( 10000 );
                // Output, caching and the JSON headers are set only for POST. The body is still
                // written for any method.
                if( method.equals( "POST" ) ){
                    urlConn.setDoInput( true );
                    urlConn.setUseCaches( false );
                    urlConn.setDoOutput( true );
                    // 设置请求头
                    urlConn.setRequestProperty( "Content-Type", "application/json; charset=UTF-8" );
                    urlConn.setRequestProperty( "Content-Length", String.valueOf( json.getBytes().length ) );
                }
                urlConn.connect();
                Logger.e("%s->request->json:%s",TAG,json);

                // 设置请求参数;
                OutputStreamWriter writer = new OutputStreamWriter( urlConn.getOutputStream(), "UTF-8" );
                writer.write( json );
                writer.close();

                InputStream is;
                // Only status 200 counts as success. Any other code, for example 201 or 404, reads
                // the error stream, and that text becomes the failure message.
                if( urlConn.getResponseCode() == HttpURLConnection.HTTP_OK ){
                    successful = true;
                    is = urlConn.getInputStream();
                }else{
                    is = urlConn.getErrorStream();
                }
                // 使用一个输入流从buffer里把数据读取出来
                BufferedInputStream in = new BufferedInputStream( is );

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The body is read in chunks of up to 1024 bytes until the stream returns -1, and
                // decoded as UTF-8 once whole.
                byte[] buffer = new byte[1024];
                int length;
                while( (length = in.read( buffer, 0, 1024 )) != -1 ){
                    bytes.write(buffer, 0, length);
                }

                // This flag is set before the listener is reached, so that a listener which throws
                // is not called a second time from the catch block.
                handled = true;
                handleResponse( successful, bytes.toString( "UTF-8" ) );
            }catch( Exception e ){
                e.printStackTrace();
                // The exception message becomes the response text, unless the listener has
                // already been called and threw.
                if( !handled ){
                    // If the exception comes after a 200 status, successful is still true, so
                    // ApiResponse tries to parse the exception message as JSON. That parse fails
                    // and the request ends in onFailure with the parse-error text.
                    handleResponse( successful, e.getMessage() );
                }
            }finally{
                if( urlConn != null ){
                    // disconnect runs on every path, including failures before connect.
                    urlConn.disconnect();
                }
            }
        }

        /**
         * The reply is parsed even when no listener is set. Without a listener the result is
         * dropped.
         */
        private void handleResponse(boolean successful, String responseString)
        {
            Logger.d("%s->handleResponse=>successful:%b,responseString:%s",TAG,successful,responseString);
            ApiResponse<T> response = new ApiResponse<T>( successful, responseString, type );
            if( listener != null ){
                if( response.isSuccessful() ){
                    listener.onSuccess( this, response );
                }else{
                    // The Throwable carries either the raw error body or the fixed parse-error
                    // text that parseBody sets.
                    listener.onFailure( this, new Throwable( response.getMessage() ) );
                }
            }
        }

        /**
         * Each call starts its own thread and sends the request again. The handler is kept in a
         * field that handleResponse reads.
         */
        public void execute( final ResponseHandler<T> listener )
        {
            this.listener = listener;

            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    sendRequest(url, method, body);
                }
            }).start();
        }
    }

    /**
     * The body is parsed in the constructor only when the status was 200. A parse failure turns
     * successful back to false and replaces message.
     */
    class ApiResponse<T>{
        private boolean successful;
        private T body;
        private String message;
        private Type type;

        private ApiResponse( boolean successful, String message, Type type )
        {
            this.successful = successful;
            this.message = message;
            this.type = type;

            if( this.successful ){
                this.body = parseBody();
            }
        }

        private T parseBody()
        {
            T retVal = null;
            try{
                // JSON parsing runs for a ParameterizedType or a non-primitive Class. A primitive
                // Class skips parsing and returns the raw text as the body. Any other kind of Type
                // fails the cast, and the catch block treats that as a parse failure.
                if( type != null && (type instanceof ParameterizedType || !((Class) type).isPrimitive()) ){
                    JSONObject jsonObject = new JSONObject( this.message );

                    Logger.e("%s->parseBody->response:%s",TAG,this.message);

                    // An empty object such as {} has length 0, so it falls through to the failure
                    // path.
                    if( jsonObject != null && jsonObject.length() > 0 ){
                        Logger.e("%s->parseBody->parseJson->paramType:%s,jsonObject:%s",TAG,type.toString(),jsonObject.toString());

                        retVal = (T) Pojo.parseJson( type, jsonObject );
                        // A null result from parseJson also falls through to the failure path.
                        if( retVal != null ){
                            this.successful = true;
                            return retVal;
                        }
                    }
                }else if( type instanceof Class ){
                    this.successful = true;
                    return (T) this.message;
                }
            }catch( Exception ex ){
                // Only the class name from the top stack frame is logged here.
                Logger.e("%s->parseBody->parseJson->Exception:%s",TAG,ex.getStackTrace()[0].getClassName());
                ex.printStackTrace();
            }

            // This is reached for a null type, an empty object, a null parse result or any
            // exception. Each of these marks the response as failed and sets a fixed message
            // asking the caller to check the data format.
            this.successful = false;
            this.message = "解析json出错,请检查数据格式";
            return retVal;
        }

        public boolean isSuccessful()
        {
            return this.successful;
        }

        public T getBody()
        {
            return this.body;
        }

        /**
         * The message is only exposed on failure. On success this returns null.
         */
        public String getMessage()
        {
            return this.successful ? null : this.message;
        }
    }
}
