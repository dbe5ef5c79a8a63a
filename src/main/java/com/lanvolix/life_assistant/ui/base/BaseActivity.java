package com.lanvolix.life_assistant.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

/**
 * 所有 Activity 的基类：提供加载弹窗、列表入场动画和深色模式判断。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * One loading popup per activity, built in onCreate. Subclasses set its title, show it and
     * smartDismiss it; the same instance is shown again on the next request.
     */
    protected LoadingPopupView loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asLoading("加载中...");
    }

    public LoadingPopupView getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Plays an entry animation over the list's items on its next layout: each item fades in while
     * sliding up a little, one after another.
     */
    public void playRecyclerViewAnimation(RecyclerView recyclerView) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(new AlphaAnimation(0f, 1f));
        animationSet.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0f));
        animationSet.setDuration(300);
        LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.15f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * True when the app currently runs in night mode.
     */
    public boolean isDarkTheme() {
        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
