/*
 * Handles the WeChat login round trip. createApi registers an app id with the WeChat SDK, and
 * sendAuthRequest asks the installed client for an authorization code. This activity is launched
 * with the result: onCreate passes its intent to the application's shared wxApi, which dispatches
 * to onResp. On success, the code is handed to AppActivity.sendCode.
 */
package com.xy.qwyymct.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xy.qwyymct.ShotApplication;

import okhttp3.OkHttpClient;

import org.cocos2dx.javascript.AppActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  private Handler handler = new Handler(Looper.getMainLooper());
  private Gson gson;
  private OkHttpClient httpClient = new OkHttpClient.Builder()
      .build();


  public static IWXAPI createApi(Context context,
                                 @NonNull String appId) {
    // An empty appId only triggers a toast; the api is still created and registered with that
    // value.
    if (TextUtils.isEmpty(appId)) {

      Toast.makeText(context.getApplicationContext(), "app_id 不能为空", Toast.LENGTH_SHORT).show();
    }
    IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
    api.registerApp(appId);

    return api;
  }

  public static void sendAuthRequest(Context context, IWXAPI wxApi) {
    // When the client is not installed, the request is not sent and no response will come back.
    if (!wxApi.isWXAppInstalled()) {
      Toast.makeText(context.getApplicationContext(), "您还未安装微信客户端！", Toast.LENGTH_SHORT).show();
      return;
    }
    final SendAuth.Req req = new SendAuth.Req();
    // The snsapi_userinfo scope requests the user's profile, and state is returned with the
    // response.
    req.scope = "snsapi_userinfo";
    req.state = "app_wechat";
    wxApi.sendReq(req);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ShotApplication.wxApi.handleIntent(this.getIntent(), this);

    gson = new Gson();
  }


  @Override
  public void onReq(BaseReq req) {
    req.getType();
  }

  @Override
  public void onResp(BaseResp baseResp) {
    Log.d("微信登录","成功"+baseResp);
    // finish only schedules the activity to close, so the rest of this method still runs and
    // forwards the code.
    this.finish();
    if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
      // The cast expects every successful response here to be a login response; another successful
      // response type would throw.
      SendAuth.Resp resp = (SendAuth.Resp) baseResp;
      String code = resp.code;
      Log.d("微信登录","code received");
      AppActivity.sendCode(code);
    }
  }
}
