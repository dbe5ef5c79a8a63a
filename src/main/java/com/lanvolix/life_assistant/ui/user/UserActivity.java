/*
 * Shows the signed-in user and lets them change the nickname, avatar and password, or log out.
 * Each change goes to the user service with a callback that dismisses the loading dialog and
 * toasts the server's message. The views are not updated by these callbacks but by the observer on
 * the current-user LiveData, which redraws them whenever the stored user changes. A password
 * change chains two input popups, old password first, then new.
 */
package com.lanvolix.life_assistant.ui.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.InputAlertPopup;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.config.GlideEngine;
import com.lanvolix.life_assistant.db.User;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.ui.base.BaseActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;

/**
 * 个人中心：显示当前用户，修改昵称、头像、密码，退出登录。
 * 显示内容跟随数据库中的用户，修改成功后仓库会写回数据库，页面随之刷新。
 */
public class UserActivity extends BaseActivity {

    private ImageView avatar;
    private TextView nickname;
    private TextView mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.title_user);
        toolbar.setNavigationOnClickListener(v -> finish());

        avatar = findViewById(R.id.avatar);
        nickname = findViewById(R.id.nickname);
        mobile = findViewById(R.id.mobile);

        // 仓库更新用户时先清空表再写入，中间可能收到null
        RepositoryManager.getUserService().getCurrentUser().observe(this, user -> {
            if (user != null) {
                showUser(user);
            }
        });

        findViewById(R.id.avatar_row).setOnClickListener(v -> pickAvatar());

        findViewById(R.id.nickname_row).setOnClickListener(v -> {
            // The nickname is sent as typed, and the toast shows the server's message for success
            // and failure alike.
            new XPopup.Builder(this)
                    .asInputConfirm(getString(R.string.change_nickname), getString(R.string.hint_nickname), input -> {
                        getLoadingDialog().show();
                        RepositoryManager.getUserService().updateNickname(input, (code, msg) -> {
                            getLoadingDialog().smartDismiss();
                            ToastUtils.showLong(msg);
                        });
                    })
                    .show();
        });

        findViewById(R.id.password_row).setOnClickListener(v -> changePassword());

        findViewById(R.id.logout).setOnClickListener(v -> {
            new XPopup.Builder(this)
                    .asConfirm(getString(R.string.logout), getString(R.string.logout_confirm), () -> {
                        // finish() runs in the callback whatever the code is, so the screen closes
                        // after the logout call returns, succeeded or not.
                        RepositoryManager.getUserService().logout((code, msg) -> {
                            ToastUtils.showLong(msg);
                            finish();
                        });
                    })
                    .show();
        });
    }

    private void showUser(User user) {
        // A nickname that is null, empty or only whitespace shows the not-set label instead.
        nickname.setText(StringUtils.isTrimEmpty(user.getNickname()) ? getString(R.string.not_set) : user.getNickname());
        mobile.setText(user.getMobile());
        // The avatar URL gets the same blank check: blank falls back to the bundled default
        // drawable, otherwise Glide loads it.
        if (StringUtils.isTrimEmpty(user.getAvatar())) {
            avatar.setImageResource(R.drawable.default_avatar_svg);
        } else {
            GlideEngine.getGlideEngine().loadAlbumCover(this, user.getAvatar(), avatar);
        }
    }

    /**
     * 从相册选一张图片，选中后上传为头像
     */
    private void pickAvatar() {
        // At most one image can be chosen, and it is loaded through the same Glide engine that
        // shows the avatar.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.getGlideEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Guards result.get(0) below against an empty selection.
                        if (result.isEmpty()) {
                            return;
                        }
                        getLoadingDialog().show();
                        // The local real path of the single chosen image is what gets uploaded;
                        // the new URL reaches the screen through the user observer.
                        RepositoryManager.getUserService().uploadAvatar(result.get(0).getRealPath(), (code, msg) -> {
                            getLoadingDialog().smartDismiss();
                            ToastUtils.showLong(msg);
                        });
                    }

                    // Cancelling the picker leaves everything as it was.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 先输入原密码，确认后再输入新密码
     */
    private void changePassword() {
        InputAlertPopup oldPop = new InputAlertPopup(this, getString(R.string.hint_old_password));
        // Confirming the first popup only closes it and opens the second. The old password is not
        // checked until it is sent together with the new one.
        oldPop.setConfirmListener(oldPassword -> {
            oldPop.smartDismiss();
            InputAlertPopup newPop = new InputAlertPopup(this, getString(R.string.hint_input_new_password));
            newPop.setConfirmListener(newPassword -> {
                getLoadingDialog().show();
                RepositoryManager.getUserService().updatePassword(oldPassword, newPassword, (code, msg) -> {
                    getLoadingDialog().smartDismiss();
                    ToastUtils.showLong(msg);
                    // Only success closes the new-password popup. On failure, for example a wrong
                    // old password, it stays open for another try. The old password captured in
                    // the lambda stays the same, so fixing it means cancelling and starting again.
                    if (code == ResultCodes.Success) {
                        newPop.smartDismiss();
                    }
                });
            });
            new XPopup.Builder(this).asCustom(newPop).show();
        });
        new XPopup.Builder(this).asCustom(oldPop).show();
    }
}
