/*
 * Declares the member authentication and profile endpoints. Password login, SMS login and token
 * refresh each return a LoginResp, getUserInfo returns the user's details, and updateAvatar
 * returns a String. All other calls return a Boolean, and every call is an Observable over
 * CommonResult.
 */
package com.lanvolix.life_assistant.api;

import com.lanvolix.life_assistant.api.bean.CommonResult;
import com.lanvolix.life_assistant.api.user.CloudUserInfo;
import com.lanvolix.life_assistant.api.user.InitPasswordReq;
import com.lanvolix.life_assistant.api.user.LoginResp;
import com.lanvolix.life_assistant.api.user.PwdLoginRequest;
import com.lanvolix.life_assistant.api.user.ResetPasswordRequest;
import com.lanvolix.life_assistant.api.user.SendSmsCodeReq;
import com.lanvolix.life_assistant.api.user.SmsLoginRequest;
import com.lanvolix.life_assistant.api.user.UpdatePasswordReq;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface UserApi {
    @POST("/app-api/member/auth/login")
    Observable<CommonResult<LoginResp>> pwdLogin(@Body PwdLoginRequest request);

    /**
     * The response only reports whether sending worked; it does not include the code itself.
     */
    @POST("/app-api/member/auth/send-sms-code")
    Observable<CommonResult<Boolean>> sendSmsCode(@Body SendSmsCodeReq request);
    @POST("/app-api/member/auth/sms-login")
    Observable<CommonResult<LoginResp>> smsLogin(@Body SmsLoginRequest request);

    /**
     * Takes no arguments, so it acts on whatever identity the request itself carries.
     */
    @DELETE("/app-api/member/auth/delete-account")
    Observable<CommonResult<Boolean>> deleteAccount();

    @POST("/app-api/member/auth/reset-password")
    Observable<CommonResult<Boolean>> resetPassword(@Body ResetPasswordRequest request);

    @POST("/app-api/member/auth/init-password")
    Observable<CommonResult<Boolean>> initPassword(@Body InitPasswordReq request);

    @POST("/app-api/member/auth/update-password")
    Observable<CommonResult<Boolean>> updatePassword(@Body UpdatePasswordReq request);


    /**
     * The refresh token travels as a query parameter on a POST rather than in a request body.
     */
    @POST("/app-api/member/auth/refresh-token")
    Observable<CommonResult<LoginResp>> refreshToken(@Query("refreshToken") String refreshToken);

    @GET("/app-api/member/user/get")
    Observable<CommonResult<CloudUserInfo>> getUserInfo();

    /**
     * The caller builds the raw RequestBody, so its content type and encoding are set there rather
     * than by the Gson converter.
     */
    @POST("/app-api/member/user/update-avatar")
    Observable<CommonResult<String>> updateAvatar(@Body RequestBody body);

    /**
     * The nickname is sent in the query string of a PUT that has no body.
     */
    @PUT("/app-api/member/user/update-nickname")
    Observable<CommonResult<Boolean>> updateNickname(@Query("nickname") String nickname);
}
