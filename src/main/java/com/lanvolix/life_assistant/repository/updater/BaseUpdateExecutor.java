/*
 * Commits one local entity's pending change to the server and then brings local storage in line
 * with the result. commit reads the sync type and picks the add, update or delete path. Each path
 * blocks on a request Observable that the subclass supplies. On success, add and update mark the
 * entity Done, save it and call the notify hook, while delete removes it locally. Every path
 * reports a ResultCodes outcome to the optional callback. The entity given to the constructor is
 * shared state that these paths mutate, for example by writing the server id and the sync type.
 */
package com.lanvolix.life_assistant.repository.updater;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lanvolix.life_assistant.api.bean.CommonResult;
import com.lanvolix.life_assistant.db.BaseData;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.MyDatabase;
import com.lanvolix.life_assistant.repository.Callback;
import com.lanvolix.life_assistant.repository.ResultCodes;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据更新提交的基类
 *
 * 根据待提交对象的同步类型（Add、Update、Delete）向云端提交，成功后更新本地数据
 */
public abstract class BaseUpdateExecutor<T extends BaseData, C extends BaseData> implements UpdateExecutor {
    // 待提交的数据
    private T data;
    private ExecutorService threadPool;

    /**
     * The same entity instance is kept and changed in place by commit, so the caller's object ends
     * up with the new id and sync type.
     */
    public BaseUpdateExecutor(T data) {
        this.data = data;
        init();
    }

    private void init() {
        // Each executor creates its own three-thread pool, and among the shown subclasses only
        // StoryUpdater.add schedules work on it through getThreadPool.
        threadPool = Executors.newFixedThreadPool(3);
    }

    public T getData() {
        return data;
    }

    /*
     * 更新器名称
     */
    protected abstract String getUpdaterName();

    /*
     * 获得云端对象
     */
    protected abstract Observable<CommonResult<Long>> getObject();

    // 更新云端对象
    protected abstract Observable<CommonResult<Boolean>> update(Long id);

    // 添加云端对象
    protected abstract Observable<CommonResult<Long>> add();

    // 删除云端对象
    protected abstract Observable<CommonResult<Boolean>> delete(Long id);


    // 本地存储数据
    protected abstract void saveToLocal();

    /**
     * Called after a successful server delete, or when the server answers with a code from 4000 to
     * 4006. The shown subclasses start the local delete asynchronously, so this returns before the
     * row is gone.
     */
    protected abstract void deleteLocalData(T data);

    /**
     * Hook that runs after a successful add or update has been saved. It does nothing by default,
     * and RecordUpdater overrides it to post a UI event.
     */
    protected void sendNotify() {
    };

    protected MyDatabase getDb() {
        return DatabaseManager.getInstance().getDB();
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * <h2>执行提交动作，核心</h2>
     */
    @Override
    public void commit(Callback callback) {
        // A null or blank sync type means nothing to commit, so no request is sent. Any value
        // other than Add, Update or Delete, including "Done", also falls through the switch with
        // no action. Either way the callback gets NoData.
        String syncType = data.getSyncType();
        if (StringUtils.isTrimEmpty(syncType)) {
            report(callback, ResultCodes.NoData, "无需提交");
            return;
        }

        switch (syncType) {
            case "Add":
                commitAddData(callback);
                break;

            case "Update":
                commitUpdateData(callback);
                break;

            case "Delete":
                commitDeleteData(callback);
                break;

            default:
                report(callback, ResultCodes.NoData, "无需提交");
        }
    }

    /**
     * The callback may be null. It runs on the committing thread.
     */
    private void report(Callback callback, ResultCodes code, String message) {
        if (callback != null) {
            callback.result(code, message);
        }
    }

    protected void commitAddData(Callback callback) {
        // blockingSubscribe delivers results on the calling thread and returns only when the
        // Observable completes or errors. commit is therefore synchronous and holds its caller for
        // the whole request.
        add().blockingSubscribe(result -> {
            if (result.isSuccess()) {
                // The server id is set before updateLocalData saves, so the stored row keeps the
                // id that later Update and Delete commits need.
                getData().setId(result.getData());
                updateLocalData();
                LogUtils.i("添加成功", result);
                report(callback, ResultCodes.Success, "添加成功");
            } else {
                LogUtils.i("添加失败", result);
                report(callback, ResultCodes.Fail, "添加失败");
            }
        }, e -> {
            LogUtils.e("添加出现异常", e);
            report(callback, ResultCodes.Fail, "添加出现异常");
        });
    }

    protected void commitUpdateData(Callback callback) {
        // Update and Delete address the server object by id. An entity whose Add never succeeded
        // has no id, so no request is sent.
        if (getData().getId() == null) {
            LogUtils.e("本地数据无ID，无法更新，请检查BUG");
            report(callback, ResultCodes.Fail, "本地数据无ID，无法更新");
            return;
        }
        // On any non-success result the sync type stays Update, so a later commit sends the
        // request again.
        update(getData().getId()).blockingSubscribe(result -> {
            if (result.isSuccess()) {
                updateLocalData();
                LogUtils.i("更新成功", result);
                report(callback, ResultCodes.Success, "更新成功");
            } else {
                LogUtils.i("更新失败", result);
                report(callback, ResultCodes.Fail, "更新失败");
            }
        }, e -> {
            LogUtils.e("更新出现异常", e);
            report(callback, ResultCodes.Fail, "更新出现异常");
        });

    }

    protected void commitDeleteData(Callback callback) {
        if (getData().getId() == null) {
            LogUtils.e("本地数据无ID，无法删除，请检查BUG");
            report(callback, ResultCodes.Fail, "本地数据无ID，无法删除");
            return;
        }

        delete(getData().getId()).blockingSubscribe(result -> {
            if (result.isSuccess()) {
                deleteLocalData(getData());
                LogUtils.i("删除成功", result);
                report(callback, ResultCodes.Success, "删除成功");
            } else {
                // 服务端返回 4000~4006 的错误码时，同样删除本地数据
                if (result.getCode() >= 4000 && result.getCode() <= 4006) {
                    LogUtils.i(result.getMsg());
                    deleteLocalData(getData());
                    report(callback, ResultCodes.Success, result.getMsg());
                } else {
                    LogUtils.i("删除失败", result);
                    report(callback, ResultCodes.Fail, "删除失败");
                }
            }
        }, e -> {
            LogUtils.e("删除出现异常", e);
            report(callback, ResultCodes.Fail, "删除出现异常");
        });
    }

    /**
     * <h2>将同步状态改为成功，并保存到本地</h2>
     */
    protected void updateLocalData() {
        // "Done" matches no case in commit, so a later commit of this entity reports NoData. The
        // flag is set before saving so that the stored row carries it.
        getData().setSyncType("Done");
        saveToLocal();
        sendNotify();
    }

}
