/*
 * Handles the user account: password or SMS login, token refresh, logout, password setup and
 * change, nickname and avatar updates, SMS codes and account deletion. Each network call runs on
 * the IO scheduler and reports back on the main thread through a Callback with a ResultCodes value
 * and a message. Transport exceptions go to handleError. A successful login or refresh goes
 * through saveLogin, which stores the tokens, sets GlobalVars.currentUser and saves that user
 * locally. GlobalVars.currentUser is shared state: the profile methods read it, and _logout clears
 * it.
 */
package com.lanvolix.life_assistant.repository.impl;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.api.ApiManager;
import com.lanvolix.life_assistant.api.bean.CommonResult;
import com.lanvolix.life_assistant.api.user.InitPasswordReq;
import com.lanvolix.life_assistant.api.user.LoginResp;
import com.lanvolix.life_assistant.api.user.PwdLoginRequest;
import com.lanvolix.life_assistant.api.user.ResetPasswordRequest;
import com.lanvolix.life_assistant.api.user.SendSmsCodeReq;
import com.lanvolix.life_assistant.api.user.SmsLoginRequest;
import com.lanvolix.life_assistant.api.user.UpdatePasswordReq;
import com.lanvolix.life_assistant.common.GlobalVars;
import com.lanvolix.life_assistant.common.Logger;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.TokenSpUtils;
import com.lanvolix.life_assistant.db.User;
import com.lanvolix.life_assistant.entity.InitDataTemplates;
import com.lanvolix.life_assistant.event.EventType;
import com.lanvolix.life_assistant.event.MsgEvent;
import com.lanvolix.life_assistant.repository.Callback;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.repository.UserRepository;
import com.lanvolix.life_assistant.repository.downloader.CloudDataDownloader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

public class UserRepositoryImpl extends BaseRepository implements UserRepository {

    private static final String tag = "UserServiceImpl";

    /**
     * Replaces the stored user on an IO thread by deleting every user row and then inserting this
     * one, so the table holds at most one user. Null only empties the table and leaves
     * GlobalVars.currentUser as it is. The global is assigned inside the background task, so it
     * changes after the task runs, not when this method returns.
     */
    @Override
    public void updateUser(User user) {
        Observable.fromCallable(() -> {
            // 先删除
            userDao().deleteAllUsers();
            if (user != null) {
                GlobalVars.currentUser = user;
                userDao().insertUser(user);
            }
            return true;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Hands back the DAO query as LiveData, so callers observe the stored user rather than
     * GlobalVars.currentUser.
     */
    @Override
    public LiveData<User> getCurrentUser() {
        return userDao().getUser();
    }

    /**
     * Empties the user table only; unlike _logout it does not touch GlobalVars.currentUser or the
     * stored tokens.
     */
    @Override
    public void removeCurrentUser() {
        Observable.fromCallable(() -> {
            // 先删除
            userDao().deleteAllUsers();
            return true;
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * A result flagged as an error reports Fail with the server's message. Otherwise saveLogin
     * runs with cloud download enabled.
     */
    @Override
    public void pwdLogin(String username, String password, Callback callback) {
        ApiManager.getInstance().getUserApi().pwdLogin(new PwdLoginRequest(username, password))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    LogUtils.i("登录结果", result);
                    if (result.isError()) {
                        callback.result(ResultCodes.Fail, result.getMsg());
                        return;
                    }
                    saveLogin(result.getData(),true);
                    // Success is reported as soon as saveLogin returns, while its profile fetch
                    // and data download are still running; listeners that need the data should
                    // wait for the Logined event.
                    callback.result(ResultCodes.Success, "登录成功！");
                }, e -> {
                    handleError(e, callback);
                });
    }

    /**
     * Same flow as pwdLogin, but the raw result is not logged.
     */
    @Override
    public void smsLogin(String mobile, String code, Callback callback) {
        ApiManager.getInstance().getUserApi().smsLogin(new SmsLoginRequest(mobile, code))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    if (result.isError()) {
                        callback.result(ResultCodes.Fail, result.getMsg());
                        return;
                    }
                    saveLogin(result.getData(),true);
                    callback.result(ResultCodes.Success, "登录成功！");
                }, e -> {
                    handleError(e, callback);
                });

    }

    /**
     * 保存登录（token + resfreshToken），并下载云端数据
     *
     * @param loginResp
     */
    private void saveLogin(LoginResp loginResp, boolean isDownloadCloudData) {
        // Tokens are saved first, then a user holding only the id and the logged-in flag is built,
        // set as the global and saved before the profile request starts.
        Log.i("LifeAssistant", "登录成功");
        // 保存token
        TokenSpUtils.saveToken(loginResp.getAccessToken());
        // 保存刷新token
        TokenSpUtils.saveRefreshToken(loginResp.getRefreshToken());
        // This same User object is filled in later by the getUserInfo response and saved a second
        // time, so the stored row briefly has no nickname, avatar or mobile.
        User user = new User();
        user.setId(loginResp.getUserId());
        user.setLogined(true);
        GlobalVars.currentUser = user;
        // 更新数据库信息
        this.updateUser(user);
        // 获取云端信息
        ApiManager.getInstance().getUserApi().getUserInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    // On failure only a toast is shown, and the stored user keeps just its id and
                    // login flag.
                    if (result.isSuccess()) {
                        user.setNickname(result.getData().getNickname());
                        user.setAvatar(result.getData().getAvatar());
                        user.setMobile(result.getData().getMobile());
                        user.setPasswordSet(result.getData().getPasswordSet());
                        // 更新数据库信息
                        this.updateUser(user);
                    } else {
                        ToastUtils.showLong(result.getMsg());
                    }
                }, e -> ToastUtils.showLong(e.getMessage()));

        // A newly registered account gets the default templates whatever isDownloadCloudData says.
        // An existing account downloads cloud data only when the flag is true. With refreshToken's
        // false and no registration flag, nothing is downloaded and no Logined event is posted.
        if (loginResp.isRegist()) {
            // 如果是首次注册，需要初始化模板数据
            LogUtils.i("首次注册用户，初始化模板数据");
            InitDataTemplates.init(InitDataTemplates.getDefaultTemplate(), (codes, s) -> {
                // Logined is posted before the result is checked, so listeners are told of the
                // login even when template setup fails; the failure is only shown as a toast.
                EventBus.getDefault().post(new MsgEvent<>(EventType.Logined));
                if (codes != ResultCodes.Success) {
                    // 模板错误
                    ToastUtils.showLong(s);
                }
            });
        } else {
            if (isDownloadCloudData) {
                // 下载数据
                CloudDataDownloader downloader = new CloudDataDownloader();
                downloader.downloadUserCloudData((codes, s) -> {
                    // 通知用户
                    EventBus.getDefault().post(new MsgEvent<>(EventType.Logined));
                    if (codes == ResultCodes.Success) {
                        Logger.i("登录成功！");
                    } else {
                        ToastUtils.showLong(s);
                    }
                });
            }
        }
    }

    /**
     * Synchronous: blockingFirst blocks the calling thread until the refresh response arrives. It
     * returns false when no refresh token is stored or the server reports failure. An error from
     * the request is thrown out of this method rather than turned into false.
     */
    @Override
    public boolean refreshToken() {
        if (!StringUtils.isEmpty(TokenSpUtils.getRefreshToken())) {
            // 请求刷新token的操作
            CommonResult<LoginResp> result =
                    ApiManager.getInstance().getUserApi().refreshToken(TokenSpUtils.getRefreshToken()).blockingFirst();
            if (result.isSuccess()) {
                // 保存token结果
                saveLogin(result.getData(), false);
                return true;
            }
        }
        return false;
    }


    /**
     * Local only: no server call is made. _logout(false) keeps the stored user but marks it logged
     * out. Unlike the other methods the callback may be null here. The bare EventType.LoginOut is
     * posted, not wrapped in MsgEvent as Logined is, so subscribers must listen for that type.
     */
    @Override
    public void logout(Callback callback) {
        _logout(false);
        if (callback != null) {
            callback.result(ResultCodes.Success, "退出登录成功");
        }
        EventBus.getDefault().post(EventType.LoginOut);
    }

    /**
     * Only the old password is checked for being blank or whitespace; the new one goes to the
     * server unchecked. Fail is reported when the result is flagged as an error or its data is
     * false.
     */
    @Override
    public void updatePassword(String oldPass, String new_pass, Callback callback) {
        // 检测老密码
        if (StringUtils.isTrimEmpty(oldPass)) {
            callback.result(ResultCodes.Fail, "请输入老密码！");
            return;
        }
        // 请求修改密码
        UpdatePasswordReq req = new UpdatePasswordReq();
        req.setPassword(new_pass);
        req.setOldPassword(oldPass);
        ApiManager.getInstance().getUserApi().updatePassword(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isError() || !result.getData()) {
                        callback.result(ResultCodes.Fail, result.getMsg());
                        return;
                    }
                    callback.result(ResultCodes.Success, "密码更新成功");
                }, e -> {
                    handleError(e, callback);
                });
    }

    /**
     * The only local check is that the password is not blank or whitespace; the same
     * error-or-false rule decides Fail.
     */
    @Override
    public void initPassword(String pass, Callback callback) {
        // 检测
        if (StringUtils.isTrimEmpty(pass)) {
            callback.result(ResultCodes.Fail, "请输入密码！");
            return;
        }
        InitPasswordReq req = new InitPasswordReq();
        req.setPassword(pass);
        ApiManager.getInstance().getUserApi().initPassword(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isError() || !result.getData()) {
                        callback.result(ResultCodes.Fail, result.getMsg());
                        return;
                    }
                    callback.result(ResultCodes.Success, "密码设置成功！");
                }, e -> {
                    handleError(e, callback);
                });
    }

    /**
     * Mobile and code are not checked locally; the server decides whether they match.
     */
    @Override
    public void resetPassword(String mobile, String code, String new_pass, Callback callback) {
        if (StringUtils.isTrimEmpty(new_pass)) {
            callback.result(ResultCodes.Fail, "请输入密码！");
            return;
        }
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.setMobile(mobile);
        request.setCode(code);
        request.setPassword(new_pass);
        ApiManager.getInstance().getUserApi().resetPassword(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isError() || !result.getData()) {
                        callback.result(ResultCodes.Fail, result.getMsg());
                        return;
                    }
                    callback.result(ResultCodes.Success, "密码重置成功，请尝试登录");
                }, e -> {
                    handleError(e, callback);
                });
    }



    /**
     * Refused locally when Utils.isLogined() is false. On success GlobalVars.currentUser is
     * changed in place and saved again. On failure a fixed message is reported instead of the
     * server's.
     */
    @Override
    public void updateNickname(String name, Callback callback) {
        if (!Utils.isLogined()) {
            callback.result(ResultCodes.Fail, "未登录，不允许修改");
            return;
        }
        ApiManager.getInstance().getUserApi().updateNickname(name)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        User user = GlobalVars.currentUser;
                        user.setNickname(name);
                        this.updateUser(user);
                        callback.result(ResultCodes.Success, "修改成功");
                    } else {
                        callback.result(ResultCodes.Fail, "修改失败");
                    }
                }, e -> {
                    handleError(e, callback);
                });
    }

    /**
     * Sends the file as a multipart form part named avatarFile with the file's own name. The path
     * is not checked locally, and the avatar value the server returns is stored on the current
     * user.
     */
    @Override
    public void uploadAvatar(String localFile, Callback callback) {
        if (!Utils.isLogined()) {
            // 未登录，不允许修改
            callback.result(ResultCodes.Fail, "未登录，不允许修改");
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // 表单基本信息
        File file = new File(localFile);
        // param2: 文件名
        builder.addFormDataPart("avatarFile", file.getName(), Utils.buildFileBody(file));

        ApiManager.getInstance().getUserApi().updateAvatar(builder.build())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        User user = GlobalVars.currentUser;
                        user.setAvatar(result.getData());
                        this.updateUser(user);
                        callback.result(ResultCodes.Success, "修改成功");
                    } else {
                        callback.result(ResultCodes.Fail, result.getMsg());
                    }
                }, e -> {
                    handleError(e, callback);
                });
    }

    @Override
    public void sendSmsCode(String mobile, int scene, Callback callback) {
        // Only a blank mobile is rejected here; scene is passed to the server unchanged.
        if (StringUtils.isTrimEmpty(mobile)) {
            callback.result(ResultCodes.Fail, "请输入手机号！");
            return;
        }
        ApiManager.getInstance().getUserApi().sendSmsCode(new SendSmsCodeReq(mobile, scene))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isError() || !result.getData()) {
                        callback.result(ResultCodes.Fail, result.getMsg());
                        return;
                    }
                    callback.result(ResultCodes.Success, "验证码发送成功！");
                }, e -> {
                    handleError(e, callback);
                });
    }

    /**
     * On success the callback gets Success first, then _logout(true) removes the stored user row
     * entirely, then DeleteAccount is posted. A failure message is prefixed with the server's
     * text.
     */
    @Override
    public void deleteAccount(Callback callback) {
        if (!Utils.isLogined()) {
            callback.result(ResultCodes.Fail, "未登录，无法注销");
            return;
        }
        ApiManager.getInstance().getUserApi().deleteAccount()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!result.isSuccess()) {
                        callback.result(ResultCodes.Fail, String.format("注销失败：%s", result.getMsg()));
                        return;
                    }
                    callback.result(ResultCodes.Success, "注销成功");
                    _logout(true);
                    EventBus.getDefault().post(EventType.DeleteAccount);
                }, e -> {
                    handleError(e, callback);
                });
    }


    /**
     * Does nothing when Utils.isLogined() is false. With isClear false the row is rewritten with
     * the logged-in flag off, keeping the profile on the device. With true the table is emptied.
     */
    private void _logout(boolean isClear) {
        if (Utils.isLogined()) {
            GlobalVars.currentUser.setLogined(false);

            if (isClear) {
                this.updateUser(null);
            } else {
                this.updateUser(GlobalVars.currentUser);
            }

            // The global is cleared right away on the calling thread, and the tokens are removed
            // after it; only the database write runs in the background.
            GlobalVars.currentUser = null;
            TokenSpUtils.clearTokens();
        }
    }

}
