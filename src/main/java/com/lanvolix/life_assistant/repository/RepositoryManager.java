/*
 * Lazily creates and caches one implementation for each repository interface and for CloudService,
 * and hands them out through static getters. Each getter builds its instance on the first call and
 * returns the stored one after that, so all callers share it. InitDataTemplates.init, for example,
 * reaches the story, tag and record repositories through these getters. The fields are volatile,
 * so a reference written by one thread is visible to the others.
 */
package com.lanvolix.life_assistant.repository;

import com.lanvolix.life_assistant.repository.impl.CloudServiceImpl;
import com.lanvolix.life_assistant.repository.impl.FileRepositoryImpl;
import com.lanvolix.life_assistant.repository.impl.RecordFileRepositoryImpl;
import com.lanvolix.life_assistant.repository.impl.RecordRepositoryImpl;
import com.lanvolix.life_assistant.repository.impl.StoryRepositoryImpl;
import com.lanvolix.life_assistant.repository.impl.TagRepositoryImpl;
import com.lanvolix.life_assistant.repository.impl.UserRepositoryImpl;

public class RepositoryManager {

    /**
     * Each field starts null and is filled by its matching getter the first time that getter is
     * called.
     */
    private static volatile UserRepository userRepository;
    private static volatile RecordRepository recordRepository;
    /**
     * Holds the RecordFileRepository that getTextRecordImageRepository hands out.
     */
    private static volatile RecordFileRepository textRecordImageRepository;
    private static volatile FileRepository fileRepository;
    private static volatile CloudService cloudService;
    private static volatile StoryRepository storyRepository;
    private static volatile TagRepository tagRepository;

    /**
     * Returns the UserRepository, which is built as a UserRepositoryImpl on first use.
     */
    public static UserRepository getUserService() {
        if (userRepository == null) {
            userRepository = new UserRepositoryImpl();
        }
        return userRepository;
    }


    public static RecordRepository getTextRecordsRepository() {
        if (recordRepository == null) {
            recordRepository = new RecordRepositoryImpl();
        }
        return recordRepository;
    }

    public static RecordFileRepository getTextRecordImageRepository() {
        if (textRecordImageRepository == null) {
            textRecordImageRepository = new RecordFileRepositoryImpl();
        }
        return textRecordImageRepository;
    }

    public static FileRepository getFileRepository() {
        if (fileRepository == null) {
            fileRepository = new FileRepositoryImpl();
        }
        return fileRepository;
    }


    public static CloudService getCloudService() {
        if (cloudService == null) {
            cloudService = new CloudServiceImpl();
        }
        return cloudService;
    }


    public static StoryRepository getStoryRepository() {
        if (storyRepository == null) {
            storyRepository = new StoryRepositoryImpl();
        }
        return storyRepository;
    }

    public static TagRepository getTagRepository() {
        if (tagRepository == null) {
            tagRepository = new TagRepositoryImpl();
        }
        return tagRepository;
    }

}
