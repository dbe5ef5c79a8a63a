/*
 * Registers a user by signing in with an email and a code. The register button checks that both
 * fields are non-blank, shows the loading dialog and calls smsLogin. The code field's suffix text
 * requests a code for the typed email and then runs a one-second countdown on its label. The
 * sendLeftTime field both drives that label and blocks new requests, and the countdown
 * subscription is kept so onDestroy can dispose it.
 */
package com.lanvolix.life_assistant.ui.register;

import android.os.Bundle;

import androidx.navigation.ui.AppBarConfiguration;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.MainActivity;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.api.user.SendSmsCodeReq;
import com.lanvolix.life_assistant.databinding.ActivityRegisterBinding;
import com.lanvolix.life_assistant.repository.Callback;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.ui.base.BaseActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity {

    private AppBarConfiguration appBarConfiguration;
    private ActivityRegisterBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);


        // Blank or whitespace-only input sets an error on the field and stops before any request.
        // The email is checked first, so when both fields are empty only the email shows an error.
        binding.register.setOnClickListener(v -> {
            String email = binding.email.getText().toString();
            if (StringUtils.isTrimEmpty(email)) {
                binding.email.setError("请输入邮箱！");
                return;
            }

            String code = binding.code.getText().toString();
            if (StringUtils.isTrimEmpty(code)) {
                binding.code.setError("请输入验证码");
                return;
            }

            loadingDialog.setTitle("注册中...").show();
            // Registration reuses the email-code login call. On success, the activities above
            // MainActivity are finished and MainActivity stays. On failure, the callback message
            // is toasted.
            RepositoryManager.getUserService().smsLogin(email, code, (resultCode, msg) -> {
                loadingDialog.smartDismiss();
                if (resultCode == ResultCodes.Success) {
                    ActivityUtils.finishToActivity(MainActivity.class, false);
                    ToastUtils.showLong("注册成功，已自动登录");
                } else {
                    ToastUtils.showLong(msg);
                }

            });
        });

        binding.codeLayout.getSuffixTextView().setOnClickListener(v -> {
            // Clicks are ignored while sendLeftTime is 0 or more, and -1 is the idle value.
            if (sendLeftTime < 0) {
                loadingDialog.setTitle(getString(R.string.requesting)).show();
                sendCode((resultCode, msg) -> {
                    loadingDialog.smartDismiss();
                    if (resultCode == ResultCodes.Success) {
                        ToastUtils.showLong(msg);
                        // Setting 60 blocks further clicks at once. The interval's first tick
                        // fires immediately, so ticks 1 to 61 show 60 down to 0. Tick 62 restores
                        // the label while sendLeftTime is -1 and leaves it at -2. Clicks are
                        // accepted again from the tick that shows 0.
                        sendLeftTime = 60;
                        // 倒计时60..0，再恢复“获取验证码”后结束
                        countdown = Observable.interval(0, 1, TimeUnit.SECONDS)
                                .take(62)
                                .subscribeOn(Schedulers.io())//执行在IO线程
                                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                                .subscribe((x) -> {
                                    if (sendLeftTime >= 0) {
                                        binding.codeLayout.getSuffixTextView().setText(String.format(getString(R.string.resent), sendLeftTime));
                                    } else {
                                        binding.codeLayout.getSuffixTextView().setText(getString(R.string.get_code));
                                    }
                                    sendLeftTime--;
                                }, (e) -> {
                                    ToastUtils.showLong(e.getMessage());
                                });
                    } else {
                        ToastUtils.showLong(msg);
                    }
                });
            }
        });

        binding.toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
    }


    /**
     * Reset to 60 after a successful send and decremented on each countdown tick.
     */
    private int sendLeftTime = -1;
    private Disposable countdown;

    /**
     * Reads the email field at click time and requests a code in the login scene.
     */
    private void sendCode(Callback callback) {
        String email = binding.email.getText().toString();
        RepositoryManager.getUserService().sendSmsCode(email, SendSmsCodeReq.SCENE_LOGIN, callback);
    }

    @Override
    protected void onDestroy() {
        // 页面结束时停止倒计时
        if (countdown != null) {
            countdown.dispose();
        }
        super.onDestroy();
    }
}
