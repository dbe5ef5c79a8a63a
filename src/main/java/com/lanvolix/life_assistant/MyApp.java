/*
 * Sets up app-wide services when the process starts: logging, EventBus, the utility library, the
 * database, the image viewer, a network listener, a global exception handler and the root storage
 * directory. Two triggers then start a full cloud sync: an UploadTextRecords event delivered on
 * the main thread, and any network reconnection.
 */
package com.lanvolix.life_assistant;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.lanvolix.life_assistant.common.PathUtils;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.event.MsgEvent;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.google.gson.Gson;

import net.mikaelzero.mojito.Mojito;
import net.mikaelzero.mojito.loader.glide.GlideImageLoader;
import net.mikaelzero.mojito.view.sketch.SketchImageLoadFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApp extends Application implements NetworkUtils.OnNetworkStatusChangedListener {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i("App创建时间戳", System.currentTimeMillis());
        initLogger();
        // Registration needs this class's @Subscribe method, handleMsg, and lasts until
        // onTerminate.
        EventBus.getDefault().register(this);
        // The utility library gets its application context here, before init registers the network
        // listener and installs the handler that shows toasts.
        Utils.init(this);
        DatabaseManager.getInstance().init(this);
        init();
    }

    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
        super.onTerminate();
    }

    private void init() {
        Mojito.initialize(GlideImageLoader.Companion.with(this), new SketchImageLoadFactory());
        // From here on, every reconnect calls onConnected until onTerminate unregisters it.
        NetworkUtils.registerNetworkStatusChangedListener(this);
        // Replaces the default handler. It logs and toasts; an exception on the main thread then
        // goes on to the previous handler, which ends the process, as the main looper is dead.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                e.printStackTrace();
                LogUtils.e("捕获到全局异常", "线程：" + t.getName(), e.getMessage(), e);
                ToastUtils.showLong("捕获到全局异常: " + e.getMessage());
                // Exceptions on other threads are only logged and toasted; that thread ends, but
                // the process keeps running.
                if (previous != null && t == Looper.getMainLooper().getThread()) {
                    previous.uncaughtException(t, e);
                }
            }
        });
        PathUtils.initRootDir(this);
    }


    private void initLogger() {
        LogUtils.getConfig().setGlobalTag("LifeAssistant");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMsg(MsgEvent event) {
        // Only UploadTextRecords is handled, and other event types are ignored. The attached
        // record is only logged as JSON, while the sync sends all data, not just this record.
        switch (event.getType()) {
            case UploadTextRecords:
                TextRecord data = (TextRecord) event.getData();
                LogUtils.i("接收到添加文字记录的消息, 数据是", new Gson().toJson(data));
                // 同步所有数据到云端
                RepositoryManager.getCloudService().syncAll();
                break;
        }
    }

    /**
     * @param networkType 网络连接类型
     */
    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        // Each reconnection shows a toast and starts a full sync, so a sync follows every regained
        // connection.
        ToastUtils.showLong("网络已连接！");
        RepositoryManager.getCloudService().syncAll();
    }

    @Override
    public void onDisconnected() {

    }
}
