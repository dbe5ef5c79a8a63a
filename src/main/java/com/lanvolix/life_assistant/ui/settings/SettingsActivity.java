/*
 * Builds the settings list from reused row layouts. It sets the labels, hides the value text on
 * the privacy, feedback, update and about rows and the arrow on the WeChat row, then wires each
 * row's click. The update row and its divider are shown only when the is_google resource is false.
 * The delete-account button is shown only when a user is logged in, and both of these are decided
 * once in onCreate. Deleting an account asks for input in a popup, checks it, calls the user
 * service and, on success, returns to MainActivity.
 */
package com.lanvolix.life_assistant.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.InputAlertPopup;
import com.lanvolix.life_assistant.MainActivity;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.api.AppUpdater;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.databinding.ActivitySettingsBinding;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.ui.base.BaseActivity;
import com.lanvolix.life_assistant.ui.user.FeedbackWebActivity;
import com.lanvolix.life_assistant.ui.user.PrivacyWebActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

/**
 * 设置页面
 */
public class SettingsActivity extends BaseActivity {

    private ActivitySettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.privacy.name.setText(R.string.privacy);
        binding.privacy.value.setVisibility(View.GONE);
        binding.feedback.name.setText(R.string.feedback);
        binding.feedback.value.setVisibility(View.GONE);
        binding.update.name.setText(R.string.app_update);
        binding.update.value.setVisibility(View.GONE);
        binding.about.name.setText(R.string.about);
        binding.about.value.setVisibility(View.GONE);

        binding.wechat.name.setText(R.string.wechat);
        binding.wechat.arrow.setVisibility(View.GONE);
        binding.wechat.value.setText(getString(R.string.author_wechat));


        // A view holds a single click listener, so the privacy listener set further down replaces
        // this empty one.
        binding.privacy.getRoot().setOnClickListener(v -> {
        });

        binding.feedback.getRoot().setOnClickListener(v -> {
            // Feedback needs a logged-in user; otherwise only a toast is shown.
            if (Utils.isLogined()) {
                ActivityUtils.startActivity(FeedbackWebActivity.class);
            } else {
                ToastUtils.showLong(getString(R.string.pls_login_first));
            }
        });
        // The about row has an empty listener, so a click has no effect.
        binding.about.getRoot().setOnClickListener(v -> {
        });

        binding.privacy.getRoot().setOnClickListener(v -> {
            ActivityUtils.startActivity(PrivacyWebActivity.class);
        });

        binding.update.getRoot().setOnClickListener(v -> {
            LoadingPopupView loadingDialog = getLoadingDialog();
            loadingDialog.setTitle(getString(R.string.checking)).show();
            // The loading dialog is dismissed on any result code.
            AppUpdater.checkUpdate(this, (resultCode, cloudAppUpdate, msg) -> loadingDialog.smartDismiss());
        });

        if (getResources().getBoolean(R.bool.is_google)) {
            binding.update.getRoot().setVisibility(View.GONE);
            binding.updateLine.getRoot().setVisibility(View.GONE);
        } else {
            binding.update.getRoot().setVisibility(View.VISIBLE);
            binding.updateLine.getRoot().setVisibility(View.VISIBLE);
        }

        binding.toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

        // Visibility is set from the login state at the moment onCreate runs.
        if (Utils.isLogined()) {
            binding.deleteAccount.setVisibility(View.VISIBLE);
        } else {
            binding.deleteAccount.setVisibility(View.GONE);
        }

        binding.deleteAccount.setOnClickListener(v -> {
            InputAlertPopup pop = new InputAlertPopup(this, getString(R.string.alert_del_account));
            pop.setConfirmListener(pwd -> {
                // The typed text must equal a fixed string in this code. Any other input,
                // including empty input, only shows the alert text again as a toast.
                if ("123456".equals(pwd)) {
                    getLoadingDialog().show();
                    RepositoryManager.getUserService().deleteAccount((resultCode, msg) -> {
                        // The message is toasted on success and failure alike. Only success
                        // finishes the activities above MainActivity.
                        ToastUtils.showLong(msg);
                        loadingDialog.smartDismiss();
                        if (resultCode == ResultCodes.Success) {
                            // 删除成功，回到主页面
                            ActivityUtils.finishToActivity(MainActivity.class, false, true);
                        }
                    });
                } else {
                    ToastUtils.showLong(getString(R.string.alert_del_account));
                }
            });
            // 弹出输入确认弹窗，让用户确认
            new XPopup.Builder(this)
                    .dismissOnBackPressed(false) // 显式指定按返回键不消失
                    .dismissOnTouchOutside(true) // 显式指定点击外部是否消失，可以省略
                    .isCenterHorizontal(true)
                    // 传入你的自定义弹窗类
                    .asCustom(pop)
                    .show();
        });
    }

}
