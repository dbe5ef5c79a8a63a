/*
 * Holds the editing state for one text record: the record itself, its content, image list, chosen
 * story, chosen tags and a lock flag, each as LiveData the screen observes. The constructor seeds
 * an empty image list and an unlocked flag, and opens live queries of the current user's stories
 * and tags. init is then called once. In edit mode it loads the record with its images, story and
 * tags on an IO thread and backfills each LiveData on the main thread. Otherwise it publishes a
 * fresh record. The image and tag helpers change the current list in place and then set it again
 * so that observers refresh.
 */
package com.lanvolix.life_assistant.ui.task;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.MyDatabase;
import com.lanvolix.life_assistant.db.RecordFile;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.db.TextRecord;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CreateViewModel extends ViewModel {
    /**
     * The record being edited; getDataSource returns null until init publishes it, which in edit
     * mode happens only after the background load completes.
     */
    private MutableLiveData<TextRecord> textRecordMutableLiveData= new MutableLiveData<>();
    private MutableLiveData<String> contentLiveData = new MutableLiveData<>();
    private MutableLiveData<List<RecordFile>> imagesLiveData = new MutableLiveData<>();
    private MutableLiveData<Story> selectedStory = new MutableLiveData<>();
    private LiveData<List<Story>> storyLiveData;
    private LiveData<List<Tag>> tagsLiveData;
    private MutableLiveData<List<Tag>> selectedTags =  new MutableLiveData<>();
    private MutableLiveData<Boolean> lockData = new MutableLiveData<>();

    public CreateViewModel() {
        //设置初始值
        List<RecordFile> images = new ArrayList<>();
        imagesLiveData.setValue(images);
        lockData.setValue(false);

        // These queries are built once here, so they stay bound to the user id read at
        // construction.
        storyLiveData = DatabaseManager.getInstance().getDB().storyDao().getAllLiveData(Utils.getCurrentUserId());
        tagsLiveData = DatabaseManager.getInstance().getDB().tagDao().getAllLiveData(Utils.getCurrentUserId());
    }

    public void init(boolean isEdit, long editRecordId) {
        if (isEdit) {
            // subscribeOn runs the lookups on an IO thread, and observeOn delivers the result on
            // the main thread, where LiveData.setValue must be called.
            Observable.fromCallable(()->{
                //获取当前的日记，包括用的的片以及标签
                MyDatabase db = DatabaseManager.getInstance().getDB();
                TextRecord textRecord = db.textRecordDao().getTextRecordByLocalId(editRecordId);
                List<RecordFile> images = db.textRecordImageDao().getTextRecordImages(editRecordId);
                textRecord.setImages(images);
                // The story is fetched only when the record references one; otherwise the record's
                // story is left as loaded.
                if (textRecord.getLocalStoryId() != null) {
                    Story story = db.storyDao().getByLocalId(textRecord.getLocalStoryId());
                    textRecord.setStory(story);
                }
                List<Tag> tags = db.textRecordTagDao().getTags(textRecord.getLocalId());
                textRecord.setTags(tags);
                return textRecord;
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(textRecord -> {
                        // The record is published first, then each field LiveData is filled from
                        // it.
                        setDataSource(textRecord);

                        //回填标签
                        selectedTags.setValue(textRecord.getTags());

                        //回填分类
                        selectedStory.setValue(textRecord.getStory());

                        //回填图片
                        imagesLiveData.setValue(textRecord.getImages());

                        //回填内容
                        contentLiveData.setValue(textRecord.getContent());
                    }, e -> {
                        // On failure the stack trace is printed and the message is shown in a
                        // toast; every LiveData keeps its current value.
                        e.printStackTrace();
                        ToastUtils.showLong("获取失败：" + e.getMessage());
                    });
        } else { // 写新记录
            // A new record is marked for sync as "Add", not secret, and of type "MemoryFlash";
            // content, tags and story stay unset, and images stay at the empty list from the
            // constructor.
            TextRecord textRecord = new TextRecord();
            textRecord.setSyncType("Add");
            textRecord.setSecret(false);
            textRecord.setType("MemoryFlash");
            setDataSource(textRecord);
        }
    }


    public void setDataSource(TextRecord textRecord) {
        textRecordMutableLiveData.setValue(textRecord);
    }


    public TextRecord getDataSource() {
        return textRecordMutableLiveData.getValue();
    }

 
    
    public MutableLiveData<String> getContentLiveData() {
        return contentLiveData;
    }

    public void setContent(String content) {
        contentLiveData.setValue(content);
    }

    public MutableLiveData<List<RecordFile>> getImagesLiveData() {
        return imagesLiveData;
    }

    public MutableLiveData<Story> getSelectedStory() {
        return selectedStory;
    }

    /**
     * When there is no value, this returns a new list that is not connected to the LiveData, so
     * adding to it reaches no observer.
     */
    public List<RecordFile> getImages() {
        if (this.imagesLiveData != null && this.imagesLiveData.getValue() != null) {
            return this.imagesLiveData.getValue();
        } else {
            return new ArrayList<>();
        }
    }

    public LiveData<List<Story>> getStoryLiveData() {
        return storyLiveData;
    }

    public LiveData<List<Tag>> getTagsLiveData() {
        return tagsLiveData;
    }

    public MutableLiveData<List<Tag>> getSelectedTags() {
        return selectedTags;
    }

    public void setImagesLiveData(List<RecordFile> images) {
        imagesLiveData.setValue(images);
    }
    
    /**
     * Images are matched by uuid, so duplicates are skipped, and the same list instance is set
     * again to notify observers; for example, with a and b present, adding b changes nothing and
     * adding c gives a, b, c. The list must be non-null, which the constructor ensures unless it
     * is later replaced with null.
     */
    public void addImageItem(RecordFile item) {
        List<RecordFile> images = imagesLiveData.getValue();
        boolean isFound = false;
        for (RecordFile temp : images) {
            if (temp.getUuid().equals(item.getUuid())) {
                isFound = true;
                break;
            }
        }

        if (!isFound) {
            images.add(item);
        }

        imagesLiveData.setValue(images);
    }

    public MutableLiveData<Boolean> getLockData() {
        return lockData;
    }

    public void setLock(boolean lock) {
        lockData.setValue(lock);
    }

    /**
     * Unboxes the flag, which the constructor seeds as false and setLock only sets to a primitive
     * value.
     */
    public boolean isLock() {
        return getLockData().getValue();
    }

    /**
     * Toggles a tag by uuid: the first selection creates a new list; after that a matching tag is
     * removed, otherwise the tag is appended. For example, toggling B on [A, B] gives [A], and
     * toggling C gives [A, C]. The break right after remove ends iteration before the for-each
     * iterator can throw ConcurrentModificationException.
     */
    public void setSelectTag(Tag tag) {
        if (selectedTags.getValue() == null) {
            selectedTags.setValue(ArrayUtils.asArrayList(tag));
         } else {
            List<Tag> tags = selectedTags.getValue();

            boolean isFound = false;
            for (Tag temp : tags) {
                if (temp.getUuid().equals(tag.getUuid())) {
                    tags.remove(temp);
                    isFound = true;
                    break;
                }
            }

            if (!isFound) {
                tags.add(tag);
            }
            selectedTags.setValue(tags);
        }
    }
}
