/*
 * Declares the back end's HTTP calls for Retrofit. Most are form posts returning an RxJava
 * Observable of the ApiResponse envelope; two return a raw Call with the unparsed body, and
 * register sends an IdCardInfo as a JSON body. getApi reads the base URL through App.getContext,
 * so App.onCreate must have run before it.
 */
package face.api;

import android.os.Handler;
import android.os.Looper;

import face.App;
import face.model.ApiResponse;
import face.model.FaceCompareResponse;
import face.model.HumanBodyDetectResponse;
import face.model.IdCardInfo;

import io.dcloud.H55CF5934.R;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The back end's calls. Its base URL is the string resource api_base_url; enqueue callbacks arrive
 * on the main thread.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("token")
    Observable<ApiResponse<String>> getToken(@Field("app_key") String appKey, @Field("app_secret") String appSecret);

    @FormUrlEncoded
    @POST("face/compare")
    Observable<ApiResponse<FaceCompareResponse>> faceCompare(@Field("id_card_number") String idCode, @Field("image_base64") String base64);

    /**
     * Returns the raw body without conversion; the caller must execute or enqueue the Call and
     * close the body.
     */
    @FormUrlEncoded
    @POST("idcard/verify")
    Call<ResponseBody> CMidCardBase64Verify(@Field("image_base64") String base64, @Field("phone") String phone, @Field("account_no") String accountNo);

    @FormUrlEncoded
    @POST("humanbody/detect")
    Observable<ApiResponse<HumanBodyDetectResponse>> humanBodyDetectBase64(@Field("image_base64") String base64);

    @FormUrlEncoded
    @POST("face/cmface")
    Call<ResponseBody> CMface(@Field("id_card_number") String idCode, @Field("image_base64") String photo, @Field("phone") String phone, @Field("account_no") String accountNo);

    /**
     * Not form-encoded: the Gson converter writes the IdCardInfo as the JSON body.
     */
    @POST("idcard/register")
    Observable<ApiResponse<Object>> register(@Body IdCardInfo info);

    /**
     * Builds a new Retrofit client and service on every call; nothing is cached.
     */
    static ApiService getApi() {
        // Retrofit rejects a base URL that does not end in a slash. The main-thread executor
        // applies to Call.enqueue callbacks only; the Observables from
        // RxJava2CallAdapterFactory.create() run synchronously on the thread that subscribes.
        return new Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.api_base_url))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
