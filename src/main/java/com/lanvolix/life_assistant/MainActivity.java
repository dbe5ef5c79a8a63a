/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and a fragment navigation host whose
 * four top-level destinations share one floating action button. On create it first shows the
 * privacy agreement if it has not been accepted, then inflates the layout, wires the drawer and
 * navigation, and checks for app updates. A destination-change listener reuses one layout-params
 * object to place the button and swaps its click action for each destination, hiding it on
 * settings. The drawer header is refreshed from the current user when the drawer opens and on
 * resume, and drawer menu taps are handled here.
 */
package com.lanvolix.life_assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.api.AppUpdater;
import com.lanvolix.life_assistant.common.GlobalVars;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.config.GlideEngine;
import com.lanvolix.life_assistant.databinding.ActivityMainBinding;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.db.User;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.ui.base.BaseActivity;
import com.lanvolix.life_assistant.ui.login.LoginActivity;
import com.lanvolix.life_assistant.ui.settings.SettingsActivity;
import com.lanvolix.life_assistant.ui.story.StoryActivity;
import com.lanvolix.life_assistant.ui.tag.TagManagerActivity;
import com.lanvolix.life_assistant.ui.task.AddOrUpdateTRActivity;
import com.lanvolix.life_assistant.ui.theme.ThemeUtils;
import com.lanvolix.life_assistant.ui.user.UserActivity;
import com.google.android.material.navigation.NavigationView;
import com.lxj.xpopup.XPopup;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    private final static String tag = "MainActivity";
    private AppBarConfiguration mAppBarConfiguration;
    private ActivityMainBinding binding;
    /**
     * Built once in onCreate and shared by every destination branch, which changes its gravity and
     * reapplies it to the button.
     */
    private CoordinatorLayout.LayoutParams fabLayoutParams;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the content view is set. The agreement popup blocks use of the app until
        // accepted, and declining ends the process.
        showPrivacyDialog();
        // Start time for the elapsed-time log written at the end of onCreate.
        long startTime = System.currentTimeMillis();
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppCenter.start(getApplication(), "YOUR_APPCENTER_APP_SECRET",
                Analytics.class, Crashes.class);

        /* 默认先隐藏 */
        hideFab();
        // Gives XPopup dialogs the theme's primary color, so popups built after this match the
        // current theme.
        XPopup.setPrimaryColor(ThemeUtils.getThemeColor(this,R.attr.colorPrimary));
        // The button is centered at the bottom, with fab_margin on its end side and
        // fab_margin_bottom below it.
        fabLayoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fabLayoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.fab_margin));
        fabLayoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.fab_margin),
                getResources().getDimensionPixelSize(R.dimen.fab_margin_bottom));
        fabLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        binding.appBarMain.fab.setLayoutParams(fabLayoutParams);
        setSupportActionBar(binding.appBarMain.toolbar);
        DrawerLayout drawer = binding.drawerLayout;
        // Only the opened event is used. The header is refreshed each time the drawer finishes
        // opening, so it shows any login change made in the meantime.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                updateDrawView();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        NavigationView navigationView = binding.navView;
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_story,R.id.nav_tags,R.id.nav_settings)
                .setOpenableLayout(drawer)
                .build();
        // Needs the content view set above, because the host fragment is looked up in the inflated
        // layout.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        // Makes the button visible on each destination change before choosing its placement and
        // action; the settings branch then hides it again.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            binding.appBarMain.fab.setVisibility(View.VISIBLE);
            if (destination.getId() == R.id.nav_home) {
                fabLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                binding.appBarMain.fab.setLayoutParams(fabLayoutParams);
                // Each change replaces the click listener, so only the current destination's
                // action is active. Home opens the record editor when logged in and the login
                // screen otherwise.
                binding.appBarMain.fab.setOnClickListener(view -> {
                    if (Utils.isLogined()) {
                        ActivityUtils.startActivity(AddOrUpdateTRActivity.class);
                    } else {
                        ActivityUtils.startActivity(LoginActivity.class);
                    }
                });
            } else if (destination.getId() == R.id.nav_story){
                fabLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                binding.appBarMain.fab.setLayoutParams(fabLayoutParams);
                binding.appBarMain.fab.setOnClickListener(view -> {
                    // Creating a story needs the app to be usable; otherwise the user gets a toast
                    // and is sent to log in.
                    if (Utils.isAppUsable()) {
                        new XPopup.Builder(this)
                                .asInputConfirm("新建故事", "请输入故事名称", input->{
                                    Story story = new Story();
                                    story.setName(input);
                                    // Marks the story as a local addition. The save runs on the IO
                                    // scheduler and its result comes back on the main thread.
                                    story.setSyncType("Add");
                                    RepositoryManager.getStoryRepository().add(story)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(story1 -> {
                                        LogUtils.i("添加成功", story1);
                                        // A successful save triggers a full cloud sync; on failure
                                        // only a toast with the error message is shown.
                                        RepositoryManager.getCloudService().syncAll();
                                    }, e-> ToastUtils.showLong("添加失败！" + e.getMessage()));
                                })
                                .show();
                    }else {
                        ToastUtils.showLong("请先登录再使用");
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                });
            }else if (destination.getId() == R.id.nav_tags){
                fabLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                binding.appBarMain.fab.setLayoutParams(fabLayoutParams);
                binding.appBarMain.fab.setOnClickListener(view -> {

                });
            }else if (destination.getId() == R.id.nav_settings){
                /* 设置的时候也不显示 */
                binding.appBarMain.fab.setVisibility(View.GONE);
            }
        });
        // Logs how many milliseconds onCreate took from after the privacy check up to here.
        LogUtils.i("MainActivity初始化耗时", System.currentTimeMillis() - startTime);
        // Replaces the item listener that setupWithNavController installed, so drawer taps go to
        // onNavigationItemSelected instead of navigating fragments directly.
        navigationView.setNavigationItemSelectedListener(this);
        AppUpdater.checkUpdate(this, null);
    }

    /**
     * Other code can show or hide the shared button, but the destination listener resets its
     * visibility on the next change.
     */
    public void showFab(){
        binding.appBarMain.fab.setVisibility(View.VISIBLE);
    }

    public void hideFab(){
        binding.appBarMain.fab.setVisibility(View.GONE);
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the header when returning from screens such as login; it does nothing unless
        // the drawer is open.
        updateDrawView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        // Lets the navigation controller handle up first, which opens the drawer on top-level
        // destinations, and falls back to the default otherwise.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Sends a logged-in user to the user screen and everyone else to login.
     */
    private void gotoUserCenter() {
        if (Utils.isLogined()) {
            ActivityUtils.startActivity(UserActivity.class);
        } else {
            ActivityUtils.startActivity(LoginActivity.class);
        }
    }

    /**
     * Works only while the drawer is open, and finds header views through the drawer's root view.
     * The avatar is reset to the default first, so a logged-out user or one without an avatar
     * shows the placeholder.
     */
    private void updateDrawView() {
        if (binding.drawerLayout.isOpen()) {
            User user = GlobalVars.currentUser;
            View root = binding.drawerLayout.getRootView();

            root.findViewById(R.id.user_head).setOnClickListener(v->{
                gotoUserCenter();
            });
            root.findViewById(R.id.showname).setOnClickListener(v->{
                gotoUserCenter();
            });
            root.findViewById(R.id.email).setOnClickListener(v->{
                gotoUserCenter();
            });
            ((ImageView)root.findViewById(R.id.user_head)).setImageResource(R.drawable.default_avatar_svg);
            if (Utils.isLogined()) {
                TextView showName = root.findViewById(R.id.showname);
                // The display name falls back to the mobile number when the nickname is null,
                // empty or only whitespace.
                if (StringUtils.isTrimEmpty(user.getNickname())) {
                    showName.setText(user.getMobile());
                }else {
                    showName.setText(user.getNickname());
                }
                /* 摒弃掉 */
                ((TextView)root.findViewById(R.id.email)).setText(user.getEmail());
                // The email text is still filled in, but the view is hidden in both branches.
                root.findViewById(R.id.email).setVisibility(View.GONE);
                if (!StringUtils.isTrimEmpty(user.getAvatar())) {
                    // Loads the avatar over the default image only when one is set.
                    GlideEngine.getGlideEngine().loadAlbumCover(this, user.getAvatar(),
                            root.findViewById(R.id.user_head));
                }
            } else {
                ((TextView)root.findViewById(R.id.showname)).setText(getString(R.string.click_to_login));
                root.findViewById(R.id.email).setVisibility(View.GONE);
            }
        }
    }

    private void showPrivacyDialog() {
        // The agreement keeps appearing until the confirm button stores true under this key; after
        // that, every later launch skips it.
        boolean agreed = SPStaticUtils.getBoolean("is_privacy_agreed", false);
        if (!agreed) {
            AgreementPopup agreementPopup = new AgreementPopup(this);
            agreementPopup.setConfirmListener(()->{
                SPStaticUtils.put("is_privacy_agreed", true);
            });
            // Declining finishes this activity and ends the process, so the app can't be used
            // without agreeing.
            agreementPopup.setCancelListener(()->{
                finish();
                System.exit(0);
            });
            // Back presses and outside taps cannot close it, which leaves the two buttons as the
            // only ways out.
            new XPopup.Builder(this)
                    .isDarkTheme(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .isCenterHorizontal(true)
                    .asCustom(agreementPopup)
                    .show();
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Home only closes the drawer. Story and tags need a login and send others to the login
        // screen, and settings opens directly.
        if (item.getItemId() == R.id.nav_home) {
            binding.drawerLayout.close();
        }else if (item.getItemId() == R.id.nav_story){
            if (Utils.isLogined()) {
                ActivityUtils.startActivity(StoryActivity.class);
            } else {
                ActivityUtils.startActivity(LoginActivity.class);
            }
        }else if (item.getItemId() == R.id.nav_tags){
            if (Utils.isLogined()) {
                ActivityUtils.startActivity(TagManagerActivity.class);
            } else {
                ActivityUtils.startActivity(LoginActivity.class);
            }
        }else if (item.getItemId() == R.id.nav_settings){
            ActivityUtils.startActivity(SettingsActivity.class);
        }
        // Returning false leaves the tapped item unhighlighted.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the options menu is empty.
        return true;
    }
}
