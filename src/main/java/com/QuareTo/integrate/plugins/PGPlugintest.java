/*
 * Exposes native methods to the web page: test methods that echo or join their arguments,
 * launching WeChat mini programs, and face verification through WbCloudFaceVerifySdk. Each launch
 * and face method stores its web view and callback id in shared fields, and each of their outcomes
 * goes through onLaunchMiniProgeamFinished, which fires one callback and then clears them. Only
 * one such request can be pending, and a new call retargets the old one's result. The EZT launch
 * signs its query with an RSA key and then waits for a WeChat response or the app's next resume,
 * whichever comes first. It checks the signature of the response before reporting auth_id.
 */
package com.QuareTo.integrate.plugins;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.QuareTo.integrate.util.ChannelUtil;
import com.QuareTo.integrate.util.DateUtils;
import com.QuareTo.integrate.util.RSAUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.webank.facelight.api.FaceVerifyConfig;
import com.webank.facelight.api.WbCloudFaceVerifySdk;
import com.webank.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.webank.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.webank.facelight.api.result.WbFaceError;
import com.webank.facelight.api.result.WbFaceVerifyResult;
import com.webank.facelight.process.FaceVerifyStatus;

import io.dcloud.H55CF5934.R;
import io.dcloud.common.DHInterface.FeatureMessageDispatcher;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.common.constant.DOMException;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PGPlugintest extends StandardFeature {
    private static final String TAG = "PGPlugintest";

    /**
     * Created lazily by the first mini-program call and then shared by all three launch methods,
     * so the WX_APPID meta value is read into it only once.
     */
    private IWXAPI api;
    /**
     * Set by the WeChat response listener and reset before each EZT launch; the resume listener
     * reads it to tell a real response from the user coming back without one.
     */
    private boolean isMiniProgramReceiver = false;
    private IWebview mMiniProgramPWebview;
    /**
     * Empty means no request is pending, which makes onLaunchMiniProgeamFinished drop any late
     * result.
     */
    private String mMiniProgramCallbackId = "";

    /**
     * Argument 0 is the callback id; arguments 1 to 4 are echoed back as a four-item array. A
     * missing argument becomes "" through optString, so the array always has four entries.
     */
    public void PluginTestFunction(IWebview pWebview, JSONArray array) {
        String cbId = array.optString(0);
        JSONArray result = new JSONArray();
        result.put(array.optString(1));
        result.put(array.optString(2));
        result.put(array.optString(3));
        result.put(array.optString(4));
        JSUtil.execCallback(pWebview, cbId, result, JSUtil.OK, false);
    }

    /**
     * Argument 1 is a JSON array sent as a string, such as "[\"a\",\"b\",\"c\",\"d\"]", which is
     * answered with "a-b-c-d". Bad JSON or fewer than four items throws JSONException and answers
     * with error -3 instead.
     */
    public void PluginTestFunctionArrayArgu(IWebview pWebview, JSONArray array) {
        String cbId = array.optString(0);
        String strResult = null;
        try {
            JSONArray jsonArray = new JSONArray(array.optString(1));
            String val1 = jsonArray.getString(0);
            String val2 = jsonArray.getString(1);
            String val3 = jsonArray.getString(2);
            String val4 = jsonArray.getString(3);
            StringBuilder sb = new StringBuilder();
            sb.append(val1).append("-").append(val2).append("-").append(val3).append("-").append(val4);
            strResult = sb.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            JSUtil.execCallback(pWebview, cbId, DOMException.toJSON(-3,"参数传入出错"), JSUtil.ERROR, true, false);
            return;
        }
        JSUtil.execCallback(pWebview, cbId, strResult, JSUtil.OK, false);
    }

    /**
     * Synchronous, so there is no callback id and the array arrives at index 0; its first four
     * items are returned as RetArgu1 to RetArgu4 of one object.
     */
    public String PluginTestFunctionSyncArrayArgu(IWebview pWebview, JSONArray array){
        JSONObject structObj = null ;
        try {
            JSONArray jsonArray = array.getJSONArray(0);
            String val1 = jsonArray.getString(0);
            String val2 = jsonArray.getString(1);
            String val3 = jsonArray.getString(2);
            String val4 = jsonArray.getString(3);

            structObj = new JSONObject() ;
            structObj.putOpt("RetArgu1", val1);
            structObj.putOpt("RetArgu2", val2);
            structObj.putOpt("RetArgu3", val3);
            structObj.putOpt("RetArgu4", val4);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return JSUtil.wrapJsVar(structObj);
    }

    /**
     * Joins the first four arguments with "-", using "" for missing ones: ["x","y"] gives "x-y--".
     */
    public String PluginTestFunctionSync(IWebview pWebview, JSONArray array){
        StringBuilder sb = new StringBuilder();
        sb.append(array.optString(0)).append("-").append(array.optString(1))
                .append("-").append(array.optString(2)).append("-").append(array.optString(3));
        return JSUtil.wrapJsVar(sb.toString(), true);
    }

    //小程序跳转EZT认证明面
    public void openSmallProgram(IWebview pWebview, final JSONArray array){
        // The web view and callback id are stored before anything else so that the not-installed
        // error below can still reach the page.
        mMiniProgramPWebview = pWebview;
        mMiniProgramCallbackId = array.optString(0);
        boolean iswxinstall = ChannelUtil.isWeixinInstall(getDPluginContext());
        if (iswxinstall){
            //已安装微信
            openEZTSmallProgram(pWebview,array);
        } else {
            //未安装微信
            onLaunchMiniProgeamFinished(DOMException.toJSON(-8,"未安装微信，无法进行认证"),false);
        }
    }
    //跳转EZT认证面前准备
    private void openEZTSmallProgram(final IWebview pWebview,final JSONArray array){
        // The query is built and signed before the request goes out, and it carries a fresh
        // timestamp each call.
        String appId = AndroidResources.getMetaValue("WX_APPID");
        String params = getParams();
        if (api == null) {
            api = WXAPIFactory.createWXAPI(getDPluginContext(), appId, true);
            //将用户appid注册到微信中
            api.registerApp(appId);
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";// 小程序的原始ID
        req.path = "pages/checkAuth/checkAuth?" + params;// 拉起小程序页面的带参路径
        req.miniprogramType = 0;// 正式版小程序
        boolean b = api.sendReq(req);
        //注册系统级事件
        final IApp app = pWebview.obtainFrameView().obtainApp();
        // Cleared before registering the resume listener, so a response left over from an earlier
        // launch cannot count for this one.
        isMiniProgramReceiver = false;
        // When the app resumes without a response, the launch is reported as cancelled (-2) and
        // the response listener is dropped. The resume listener removes itself either way, so it
        // runs once per launch.
        app.registerSysEventListener(new ISysEventListener() {
            public boolean onExecute(SysEventType pEventType, Object pArgs) {
                if (!isMiniProgramReceiver) {  // 回到应用时仍未收到小程序回调，视为用户取消
                    FeatureMessageDispatcher.unregisterListener(sLoginMessageListener);
                    onLaunchMiniProgeamFinished(DOMException.toJSON(-2,"用户取消"),false);
                }
                if (app != null) {
                    app.unregisterSysEventListener(this, SysEventType.onResume);
                }
                return false;
            }
        }, ISysEventListener.SysEventType.onResume);
        // The response listener is only registered when the request was sent. On failure the
        // resume listener stays registered, but the callback fields are cleared by then, so its
        // cancel report does nothing.
        if (b) {
            //设置微信回调，接收返回码
            FeatureMessageDispatcher.registerListener(sLoginMessageListener);
        } else {
            // The send-failure error is posted to the web view 500 ms later rather than returned
            // at once.
            pWebview.obtainWebview().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLaunchMiniProgeamFinished(DOMException.toJSON(-3,"认证发送失败"),false);
                }
            },500);
        }
    }
    //小程序跳转EZT认证主页
    public void openEZTPageIndex(IWebview pWebview, final JSONArray array){
        // Unlike the EZT launch, this path waits for no WeChat response: a request that sends is
        // reported as success at once.
        mMiniProgramPWebview = pWebview;
        mMiniProgramCallbackId = array.optString(0);
        String appId = AndroidResources.getMetaValue("WX_APPID");
        if (api == null) {
            api = WXAPIFactory.createWXAPI(getDPluginContext(), appId, true);
            //将用户appid注册到微信中
            api.registerApp(appId);
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";// 小程序的原始ID
        req.path = "pages/index/index";// 拉起小程序首页
        req.miniprogramType = 0;// 正式版小程序
        boolean b = api.sendReq(req);
        pWebview.obtainFrameView().obtainApp();
        if (b) {
            //请求已发出，直接回调成功
            onLaunchMiniProgeamFinished("跳转成功",true);
        } else {
            pWebview.obtainWebview().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLaunchMiniProgeamFinished(DOMException.toJSON(-3,"跳转失败"),false);
                }
            },500);
        }
    }
    //微信返回的广播接收
    FeatureMessageDispatcher.MessageListener sLoginMessageListener = new FeatureMessageDispatcher.MessageListener() {
        @Override
        public void onReceiver(final Object msg) {
            isMiniProgramReceiver = true;
            if (msg instanceof WXLaunchMiniProgram.Resp) {
                // Unregistered before the work starts, so a second response is ignored. The
                // parsing and signature check then run on a new thread.
                FeatureMessageDispatcher.unregisterListener(sLoginMessageListener);
                new Thread() {
                    public void run() {
                        if (((WXLaunchMiniProgram.Resp) msg).errCode == 0) {
                            try {
                                String extMsgStr = ((WXLaunchMiniProgram.Resp) msg).extMsg;
                                JSONObject jsonObject = new JSONObject(extMsgStr);
                                String auth_id = jsonObject.optString("auth_id"); // 核验成功返回的身份令牌auth_id
                                if (!TextUtils.isEmpty(auth_id)) {
                                    String sign = jsonObject.optString("sign");
                                    String appid = jsonObject.optString("appid");
                                    String sign_type = jsonObject.optString("sign_type");
                                    String state = jsonObject.optString("state");
                                    String version = jsonObject.optString("version");
                                    //验签
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("appid=");
                                    sb.append(appid);
                                    sb.append("&auth_id=");
                                    sb.append(auth_id);
                                    sb.append("&sign_type=");
                                    sb.append(sign_type);
                                    sb.append("&state=");
                                    sb.append(state);
                                    sb.append("&version=");
                                    sb.append(version);
                                    if (RSAUtils.verify(getDPluginContext().getString(R.string.ezt_public_key), sign, sb.toString())) {
                                        // Success reports the bare auth_id as the callback value.
                                        // An empty auth_id, a bad signature, or invalid extMsg
                                        // JSON all fall through to error -1.
                                        onLaunchMiniProgeamFinished(auth_id,true);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            onLaunchMiniProgeamFinished(DOMException.toJSON(-1,"返回参数出错"),false);
                        } else {
                            // A nonzero WeChat errCode is passed straight to the page as the error
                            // code, with errStr as its message.
                            onLaunchMiniProgeamFinished(DOMException.toJSON(((WXLaunchMiniProgram.Resp) msg).errCode,((WXLaunchMiniProgram.Resp) msg).errStr),false);
                        }
                    }
                }.start();
            }
        }
    };

    private void onLaunchMiniProgeamFinished(String status,boolean success){
       // With nothing pending this returns quietly, and after a report both fields are cleared.
       // Each request therefore gets at most one callback; for example, a cancel on resume
       // followed by a late response yields only the cancel.
       if (mMiniProgramPWebview == null || TextUtils.isEmpty(mMiniProgramCallbackId)){
            return;
        }
        if (success){
            JSUtil.execCallback(mMiniProgramPWebview, mMiniProgramCallbackId, status, JSUtil.OK, false);
        }else {
            JSUtil.execCallback(mMiniProgramPWebview, mMiniProgramCallbackId, status, JSUtil.ERROR,true,false);
        }
        mMiniProgramPWebview = null;
        mMiniProgramCallbackId = "";
    }

    //获取EZT跳转参数
    private String getParams(){
        //appid参数
        String ezt_appid = getDPluginContext().getString(R.string.ezt_appid);
        //私钥
        String ezt_private_key = getDPluginContext().getString(R.string.ezt_private_key);
        // The query keys are added in alphabetical order, appid through version. The RSA signature
        // is taken over everything before "&sign=", so the result looks like
        // "appid=<ezt_appid>&grant_type=normal&...&version=2.0&sign=<signature>".
        StringBuilder sb_after = new StringBuilder();
        sb_after.append("appid=" + ezt_appid);
        sb_after.append("&");
        sb_after.append("grant_type=normal");
        sb_after.append("&");
        sb_after.append("redirect_uri=justtest");
        sb_after.append("&");
        sb_after.append("scene=app_online");
        sb_after.append("&");
        sb_after.append("scope=user_real");
        sb_after.append("&");
        sb_after.append("sign_type=SHA1WithRSA");
        sb_after.append("&");
        sb_after.append("state=123456ytrewq");
        sb_after.append("&");
        sb_after.append("timestamp=" + DateUtils.getTimeStamp());
        sb_after.append("&");
        sb_after.append("version=2.0");
        String signstrtemp = sb_after.toString();
        //RSA算签名
        String signstr = RSAUtils.sign(ezt_private_key, signstrtemp);
        sb_after.append("&");
        sb_after.append("sign=" + signstr);
        return sb_after.toString();
    }

    //跳转指定的微信小程序
    public void openWXSmallProgram(IWebview pWebview, final JSONArray array){
        mMiniProgramPWebview = pWebview;
        mMiniProgramCallbackId = array.optString(0);
        String appId = AndroidResources.getMetaValue("WX_APPID");
        if (api == null) {
            api = WXAPIFactory.createWXAPI(getDPluginContext(), appId, true);
            //将用户appid注册到微信中
            api.registerApp(appId);
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Argument 1 must be an object with userName, path, optional miniprogramType (default 0)
        // and extData. Without it the request fails with -3 before anything is sent.
        JSONObject struct = array.optJSONObject(1);
        String userName = "";
        String path = "";
        int miniProgramType = 0;
        String extData = "";
        if(struct != null){
            userName = struct.optString("userName");
            path = struct.optString("path");
            miniProgramType = struct.optInt("miniprogramType", 0); //可选打开 开发版，体验版和正式版
            extData = struct.optString("extData");
        }else{
            onLaunchMiniProgeamFinished(DOMException.toJSON(-3,"参数传入出错"),false);
            return;
        }
        req.userName = userName;  // 小程序的原始ID
        req.path = path;   // 拉起小程序页面的可带参路径
        req.miniprogramType = miniProgramType; //可选打开 开发版，体验版和正式版
        req.extData = extData; // 可选扩展信息
        boolean b = api.sendReq(req);
        pWebview.obtainFrameView().obtainApp();
        // As in openEZTPageIndex, success means only that the request was handed to WeChat, not
        // that the mini program opened.
        if (b) {
            //请求已发出，直接回调成功
            onLaunchMiniProgeamFinished("跳转成功",true);
        } else {
            pWebview.obtainWebview().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLaunchMiniProgeamFinished(DOMException.toJSON(-3,"跳转失败"),false);
                }
            },500);
        }
    }

    public void openFaceVerify(IWebview pWebview,final JSONArray array){
        mMiniProgramPWebview = pWebview;
        mMiniProgramCallbackId = array.optString(0);
        JSONObject struct = array.optJSONObject(1);
        // Argument 1 must be an object carrying faceId, orderNo, appid, nonce, userid, sign and
        // license. Missing keys become "" through optString; only a missing object is rejected
        // here.
        if (struct == null) {
            onLaunchMiniProgeamFinished(DOMException.toJSON(-3,"参数传入出错"),false);
            return;
        }
        Bundle bundle = new Bundle();
        //传入FaceVerifySDKActivity的参数
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                struct.optString("faceId"),//用户的faceId
                struct.optString("orderNo"),//本次刷脸的orderNo
                struct.optString("appid"),//应用id
                "1.0.0",//版本号
                struct.optString("nonce"),//校验用的唯一标识
                struct.optString("userid"),//与后台生成sign时传入的userId一致
                struct.optString("sign"),//后台调用的鉴权结果
                FaceVerifyStatus.Mode.GRADE,//刷脸模式
                struct.optString("license"));
        bundle.putSerializable("inputData", inputData);

        // The SDK's own success and fail pages are turned off, so the page learns the outcome only
        // through the callbacks below.
        bundle.putBoolean("showSuccessPage", false);
        bundle.putBoolean("showFailPage", false);
        //SDK主题颜色 - 黑色模式
        bundle.putString("colorMode", "black");
        //是否开启录制上传功能
        bundle.putBoolean("videoUpload", false);
        //是否使用IPV6请求
        bundle.putBoolean("isIpv6", false);
        //是否开启闭眼检测
        bundle.putBoolean("enableCloseEyes", false);
        //是否播放刷脸过程中的语音
        bundle.putBoolean("playVoice",false);
        //传入对比类型
        bundle.putString("compareType", "none");
        //设置硬件美颜功能
        FaceVerifyConfig.getInstance().enableFaceBeauty(true);

        final IApp app = pWebview.obtainFrameView().obtainApp();
        Log.d(TAG, "WbCloudFaceVerifySdk initSdk");
        // Verification is a two-step chain: initSdk logs in first, and only onLoginSuccess starts
        // the face check. Each branch of both listeners ends in exactly one
        // onLaunchMiniProgeamFinished call.
        WbCloudFaceVerifySdk.getInstance().initSdk(app.getActivity(), bundle, new WbCloudFaceVerifyLoginListener(){
            @Override
            public void onLoginSuccess() {
                //登录成功回调：启动刷脸
                Log.i(TAG, "onLoginSuccess");
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(app.getActivity(), new WbCloudFaceVerifyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if(result != null){
                            if(result.isSuccess()){
                                Log.d(TAG, "刷脸成功! liveRate=" + result.getLiveRate() +
                                        "; similarity=" + result.getSimilarity());

                                onLaunchMiniProgeamFinished("刷脸成功",true);
                            }else {
                                WbFaceError error = result.getError();
                                if(error != null){
                                    Log.d(TAG, "刷脸失败！domain=" + error.getDomain() +
                                            " ;code= " + error.getCode() +
                                            " ;desc=" + error.getDesc() +
                                            ";reason=" + error.getReason());

                                    // A compare-server failure additionally logs the live rate and
                                    // similarity, but it is reported to the page like any other
                                    // failure.
                                    if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                        Log.d(TAG, "对比失败，liveRate=" + result.getLiveRate() +
                                                "; similarity=" + result.getSimilarity());
                                    }
                                    onLaunchMiniProgeamFinished(DOMException.toJSON(-1,"刷脸失败!" + error.getDesc()),false);
                                }else{
                                    onLaunchMiniProgeamFinished(DOMException.toJSON(-1,"刷脸失败!"),false);
                                    Log.e(TAG, "sdk返回error为空！");
                                }
                            }
                        }else{
                            onLaunchMiniProgeamFinished(DOMException.toJSON(-1,"刷脸失败!"),false);
                            Log.e(TAG, "sdk返回结果为空！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                //登录失败回调：返回登录失败的原因
                Log.i(TAG, "onLoginFailed!");
                if(error != null){
                    Log.d(TAG, "登录失败！domain=" + error.getDomain() +
                            " ;code= " + error.getCode() +
                            " ;desc=" + error.getDesc() +
                            ";reason=" + error.getReason());
                    // A params-domain error is reported as bad input and any other domain as an
                    // SDK login failure; both use code -1 with the SDK description.
                    if(error.getDomain().equals("WBFaceErrorDomainParams")){
                        //传入参数有误
                        onLaunchMiniProgeamFinished(DOMException.toJSON(-1,"传入参数有误！" + error.getDesc()),false);
                    }else{
                        //其他错误
                        onLaunchMiniProgeamFinished(DOMException.toJSON(-1,"登录刷脸sdk失败！" + error.getDesc()),false);
                    }
                }else{
                    onLaunchMiniProgeamFinished(DOMException.toJSON(-1,"刷脸失败！"),false);
                    Log.e(TAG, "sdk返回error为空！");
                }
            }
        });
    }

    /**
     * Nothing is set up at start; the WeChat API object is created on first use instead.
     */
    @Override
    public void onStart(Context pContext, Bundle pSavedInstanceState, String[] pRuntimeArgs) {

    }
}
