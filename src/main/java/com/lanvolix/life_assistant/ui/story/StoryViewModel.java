/*
 * Exposes the current user's stories as LiveData. The DAO's LiveData acts only as a change signal,
 * and each change fetches the list again from the repository on the IO thread.
 */
package com.lanvolix.life_assistant.ui.story;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.repository.RepositoryManager;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class StoryViewModel extends ViewModel {
    /**
     * The user id is read once, when the ViewModel is created. switchMap drops the previous inner
     * LiveData, so only the newest fetch reaches observers. postValue is used because the result
     * arrives on an IO thread.
     */
    private LiveData<List<Story>> storyLiveData = Transformations.switchMap(
            DatabaseManager.getInstance().getDB().storyDao().getAllLiveData(Utils.getCurrentUserId()), stories -> {
                // 故事有变化时，按记录数量降序重新取一遍
                MutableLiveData<List<Story>> sorted = new MutableLiveData<>();
                RepositoryManager.getStoryRepository().getAll().subscribeOn(Schedulers.io()).subscribe(sorted::postValue);
                return sorted;
            });


    public LiveData<List<Story>> getStoryLiveData() {
        return storyLiveData;
    }
}
