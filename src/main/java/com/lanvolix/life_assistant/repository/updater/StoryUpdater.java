/*
 * Commits a story through the story API and resolves its server id by UUID with the type "story".
 * Add sends its request on this executor's own thread pool, while update and delete use the
 * default subscription thread. Successful results are saved to or deleted from the story
 * repository.
 */
package com.lanvolix.life_assistant.repository.updater;

import com.lanvolix.life_assistant.api.ApiManager;
import com.lanvolix.life_assistant.api.bean.CloudStory;
import com.lanvolix.life_assistant.api.bean.CommonResult;
import com.lanvolix.life_assistant.api.request_data.StoryRequestData;
import com.lanvolix.life_assistant.api.request_data.UUIDReq;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.repository.RepositoryManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class StoryUpdater extends BaseUpdateExecutor<Story, CloudStory> {

    public StoryUpdater(Story data) {
        super(data);
    }

    @Override
    protected String getUpdaterName() {
        return "Story Updater";
    }

    @Override
    protected Observable<CommonResult<Long>> getObject() {
        return ApiManager.getInstance().getCommonApi().getByUUID(
                new UUIDReq(getData().getUuid(), "story"));
    }

    @Override
    protected Observable<CommonResult<Boolean>> update(Long id) {
        return ApiManager.getInstance().getStoryApi().update(
                new StoryRequestData().from(getData()));
    }

    @Override
    protected Observable<CommonResult<Long>> add() {
        return ApiManager.getInstance().getStoryApi().add(
                new StoryRequestData().from(getData()))
                .subscribeOn(Schedulers.from(getThreadPool()));

    }

    @Override
    protected Observable<CommonResult<Boolean>> delete(Long id) {
        return ApiManager.getInstance().getStoryApi().delete(id);
    }

    @Override
    protected void saveToLocal() {
        // Saves the story after its sync type is set to Done, on the committing thread.
        RepositoryManager.getStoryRepository().saveToLocal(getData());
    }

    @Override
    protected void deleteLocalData(Story data) {
        // The local delete runs on the io scheduler, so commitDeleteData reports its outcome
        // without waiting for it.
        RepositoryManager.getStoryRepository().delete(getData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }
}
