/*
 * Login screen where the mode field drives one shared form. setMode switches field visibility,
 * hint, button text and title. submit validates for that mode and calls the user service to log in
 * by password, log in by SMS code, or reset the password. The code button reads the same mode to
 * choose the SMS scene. A successful code request starts a countdown kept in sendLeftTime and the
 * countdown subscription, which onDestroy disposes. Each request shows the inherited loading
 * popup, and its callback dismisses it and toasts the message.
 */
package com.lanvolix.life_assistant.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.api.user.SendSmsCodeReq;
import com.lanvolix.life_assistant.repository.Callback;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.ui.base.BaseActivity;
import com.lanvolix.life_assistant.ui.register.RegisterActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 登录页：密码登录、验证码登录和重置密码共用一个页面，切换模式只改变输入框的显示。
 * 登录成功后的工作（保存token、获取用户信息、下载云端数据或初始化模板、发送Logined事件）
 * 都由UserRepository完成，这里只在成功后关闭页面。
 */
public class LoginActivity extends BaseActivity {

    /**
     * Pwd mode shows only the password field and sms mode only the code field. Reset mode shows
     * both, using the password field for the new password.
     */
    private static final int MODE_PWD = 0;
    private static final int MODE_SMS = 1;
    private static final int MODE_RESET = 2;

    private int mode = MODE_PWD;

    private TextInputEditText mobile;
    private TextInputEditText password;
    private TextInputEditText code;
    private TextInputLayout passwordLayout;
    private TextInputLayout codeLayout;
    private TextView login;
    private TextView switchMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        code = findViewById(R.id.code);
        passwordLayout = findViewById(R.id.password_layout);
        codeLayout = findViewById(R.id.code_layout);
        login = findViewById(R.id.login);
        switchMode = findViewById(R.id.switch_mode);

        // 密码登录和验证码登录互相切换，重置密码模式下点击回到密码登录
        switchMode.setOnClickListener(v -> setMode(mode == MODE_PWD ? MODE_SMS : MODE_PWD));
        findViewById(R.id.forget_password).setOnClickListener(v -> setMode(MODE_RESET));
        findViewById(R.id.go_register).setOnClickListener(v -> ActivityUtils.startActivity(RegisterActivity.class));

        // Must run after the views are found, because it sets their visibility and text for the
        // starting password mode.
        setMode(MODE_PWD);
        login.setOnClickListener(v -> submit());

        codeLayout.getSuffixTextView().setOnClickListener(v -> {
            // 倒计时进行中时忽略点击
            if (sendLeftTime < 0) {
                getLoadingDialog().setTitle(getString(R.string.requesting)).show();
                // Only reset mode asks for the reset scene; sms mode uses the login scene.
                int scene = mode == MODE_RESET ? SendSmsCodeReq.SCENE_RESET_PASSWORD : SendSmsCodeReq.SCENE_LOGIN;
                RepositoryManager.getUserService().sendSmsCode(mobile.getText().toString(), scene, (resultCode, msg) -> {
                    getLoadingDialog().smartDismiss();
                    ToastUtils.showLong(msg);
                    // A failed request leaves sendLeftTime at -1, so the button can be tapped
                    // again at once.
                    if (resultCode == ResultCodes.Success) {
                        startCountdown();
                    }
                });
            }
        });
    }

    private void setMode(int mode) {
        this.mode = mode;
        passwordLayout.setVisibility(mode == MODE_SMS ? View.GONE : View.VISIBLE);
        codeLayout.setVisibility(mode == MODE_PWD ? View.GONE : View.VISIBLE);
        passwordLayout.setHint(getString(mode == MODE_RESET ? R.string.hint_new_password : R.string.hint_password));
        login.setText(mode == MODE_RESET ? R.string.reset_password : R.string.btn_login);
        switchMode.setText(mode == MODE_PWD ? R.string.code_login : R.string.pwd_login);
        setTitle(mode == MODE_RESET ? R.string.reset_password : R.string.title_login);
    }

    private void submit() {
        String phone = mobile.getText().toString();
        if (StringUtils.isTrimEmpty(phone)) {
            mobile.setError("请输入手机号！");
            return;
        }
        String pwd = password.getText().toString();
        String pin = code.getText().toString();
        if (mode == MODE_PWD && StringUtils.isTrimEmpty(pwd)) {
            password.setError("请输入密码！");
            return;
        }
        // Both sms and reset modes need the code; the password is checked only in pwd mode.
        if (mode != MODE_PWD && StringUtils.isTrimEmpty(pin)) {
            code.setError("请输入验证码");
            return;
        }

        // Shown only after validation passes, so an early return never leaves the popup open;
        // every callback below dismisses it.
        getLoadingDialog().setTitle(getString(R.string.requesting)).show();
        if (mode == MODE_RESET) {
            // 新密码为空时由仓库直接返回失败信息
            RepositoryManager.getUserService().resetPassword(phone, pin, pwd, (resultCode, msg) -> {
                getLoadingDialog().smartDismiss();
                ToastUtils.showLong(msg);
                if (resultCode == ResultCodes.Success) {
                    // After a successful reset the new password is cleared and the form returns to
                    // pwd mode, keeping the mobile number.
                    password.setText("");
                    setMode(MODE_PWD);
                }
            });
            return;
        }
        // Shared by both login paths. Only success closes the screen; a failure keeps the input
        // for another try.
        Callback callback = (resultCode, msg) -> {
            getLoadingDialog().smartDismiss();
            ToastUtils.showLong(msg);
            if (resultCode == ResultCodes.Success) {
                finish();
            }
        };
        if (mode == MODE_PWD) {
            RepositoryManager.getUserService().pwdLogin(phone, pwd, callback);
        } else {
            RepositoryManager.getUserService().smsLogin(phone, pin, callback);
        }
    }

    /**
     * -1 表示没有倒计时，0及以上为剩余秒数
     */
    private int sendLeftTime = -1;
    private Disposable countdown;

    private void startCountdown() {
        // Set before subscribing, because the first tick reaches the main thread only later; a tap
        // in between already sees a running countdown.
        sendLeftTime = 60;
        // 倒计时60..0，再恢复“获取验证码”后结束
        countdown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(62)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    // Ticks arrive at 0, 1, ... 61 s: the first 61 show 60 down to 0, and the 62nd
                    // restores the label. sendLeftTime falls to -1 after the 61st tick, so taps
                    // are accepted from then on, and it ends at -2.
                    if (sendLeftTime >= 0) {
                        // The resent string needs one integer placeholder for the seconds left.
                        codeLayout.getSuffixTextView().setText(String.format(getString(R.string.resent), sendLeftTime));
                    } else {
                        codeLayout.getSuffixTextView().setText(getString(R.string.get_code));
                    }
                    sendLeftTime--;
                }, e -> ToastUtils.showLong(e.getMessage()));
    }

    @Override
    protected void onDestroy() {
        // 页面结束时停止倒计时
        if (countdown != null) {
            // Null when no code was sent. Disposing stops the ticks so they no longer touch this
            // screen's views.
            countdown.dispose();
        }
        super.onDestroy();
    }
}
