/*
 * Drives cloud upload and download end to end, through the UI and directly through the API,
 * against the server that AppTestBase starts once and shares. Each test signs in with its own
 * mobile number. Local rows are read through AppSteps.onIo, and waits go through AppSteps.until
 * with the host, so the checks can follow the app's background work. The four pending-upload
 * counts together tell when an upload has finished. reinstall plays a second device: it clears app
 * state and the database file, runs MyApp's onCreate again and starts MainActivity, so that
 * whatever the app then shows came from the cloud.
 */
package com.lanvolix.life_assistant;

import static com.lanvolix.life_assistant.AppSteps.lastToast;
import static com.lanvolix.life_assistant.AppSteps.onIo;
import static com.lanvolix.life_assistant.AppSteps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Html;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.lanvolix.life_assistant.api.ApiManager;
import com.lanvolix.life_assistant.api.bean.CloudRecord;
import com.lanvolix.life_assistant.api.bean.CloudRecordFile;
import com.lanvolix.life_assistant.api.bean.MyDataResp;
import com.lanvolix.life_assistant.api.request_data.MyDataRequestData;
import com.lanvolix.life_assistant.api.request_data.TextRecordRequestData;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.MyDatabase;
import com.lanvolix.life_assistant.db.RecordFile;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.db.TokenSpUtils;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.repository.downloader.CloudDataDownloader;
import com.lanvolix.life_assistant.repository.updater.RecordUpdater;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import host.AppHost;

/**
 * Cloud upload (CloudService.syncAll and the updaters) and cloud download (CloudDataDownloader)
 * against the stand-in server, and the rules they rest on.
 */
public class CloudSyncTest extends AppTestBase {
    /** A 1x1 PNG: the picked image. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @Test
    public void recordWithImageReachesServerAndComesBackOnFreshInstall() throws Exception {
        // The photo is written to a real file so the picker can be handed a path, and its bytes
        // are later compared with what the server serves.
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), Base64.getDecoder().decode(PNG));
        host.startApp();
        // Accepts the first-launch prompt before signing in.
        host.click("同意");
        AppSteps.signIn(host, server, "13700000001");

        // Opens the editor, types the text, adds the photo through the add tile and picker, ticks
        // story 生活 and tag 幸福, and saves.
        host.click("fab");
        host.type("content", "第一台设备写的记录");
        host.click("fiv");
        host.pick(photo.getPath());
        host.click("生活");
        host.click("幸福");
        host.click("save");
        // 记录、图片文件、记录附件依次上传，本地随后标为 Done
        CloudRecord[] sent = new CloudRecord[1];
        // The one-slot array lets the lambda hand out the record it found. The wait ends only when
        // the server lists the record with exactly one file and no tag, story, record or image row
        // is still waiting for upload.
        until(host, () -> (sent[0] = cloudRecord("第一台设备写的记录")) != null
                && sent[0].getFiles().size() == 1 && pendingUploads() == 0);
        assertEquals("生活", sent[0].getStory().getName());
        assertEquals("幸福", sent[0].getTags().get(0).getName());
        String url = sent[0].getFiles().get(0).getUrl();
        // Fetching the file's URL must give back exactly the bytes that were picked.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }

        // 新装的 app，同一账号：登录时下载
        reinstall();
        host.click("同意");
        AppSteps.smsLogin(host, server, "13700000001");
        // The record showing on the home list means the download at login has run.
        until(host, () -> host.screen().contains("第一台设备写的记录"));
        // The row is found by its server id, and Done shows that it came from the cloud and needs
        // no upload.
        TextRecord got = onIo(() -> localRecord(sent[0].getId()));
        assertEquals("Done", got.getSyncType());
        RecordFile image = onIo(() -> dao().textRecordImageDao().getTextRecordImages(got.getLocalId())).get(0);
        assertEquals(url, image.getUrl());
        assertEquals("Done", image.getSyncType());
        assertEquals("生活", onIo(() -> dao().storyDao().getByLocalId(got.getLocalStoryId())).getName());
        assertEquals("幸福", onIo(() -> dao().textRecordTagDao().getTags(got.getLocalId())).get(0).getName());
        // 每个故事只存一份
        List<String> stories = onIo(() -> dao().storyDao().getAll(Utils.getCurrentUserId())).stream()
                .map(Story::getName).collect(Collectors.toList());
        // Equal counts mean no story name repeats, so the download added no second row for a story
        // that the new install already had.
        assertEquals(stories.stream().distinct().count(), stories.size());

        // 在第二台设备上删除：服务器上的记录与附件删除，本地附件也删除
        host.click("more");
        host.click("删除");
        host.click("确定");
        // The record gone from the server and nothing pending locally means the delete and the
        // attachment delete have both gone through.
        until(host, () -> cloudRecord("第一台设备写的记录") == null && pendingUploads() == 0);
        assertTrue(onIo(() -> dao().textRecordImageDao().getTextRecordImages(got.getLocalId())).isEmpty());
    }

    @Test
    public void pullToRefreshFetchesOnlyWhatTheAppLacks() throws Exception {
        host.startApp();
        host.click("同意");
        AppSteps.signIn(host, server, "13700000002");
        // 另一台设备写的记录
        TextRecord other = new TextRecord();
        other.setContent("另一台设备写的记录");
        // Added through the API and not the UI, so the local database knows nothing of it until a
        // refresh.
        ApiManager.getInstance().getMemoryFlashApi().add(new TextRecordRequestData().from(other)).blockingFirst();

        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called as a swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(host.find("swipe_refresh_layout"))).onRefresh();
        until(host, () -> host.screen().contains("另一台设备写的记录"));
        // 已有的两条模板记录、标签和故事都在排除列表里
        assertEquals("刷新成功，已更新1条图文记录", lastToast());
    }

    @Test
    public void deleteEndsLocallyOnSuccessOrCodes4000To4006Only() throws Exception {
        host.startApp();
        host.click("同意");
        AppSteps.signIn(host, server, "13700000003");
        TextRecord newest = onIo(() -> dao().textRecordDao().getAll(Utils.getCurrentUserId(), 1, 20)).get(0);
        // 另一台设备已在服务器上删除了它
        ApiManager.getInstance().getMemoryFlashApi().delete(newest.getId()).blockingFirst();

        // 401：本地保留待删除状态
        String token = TokenSpUtils.getToken();
        // With this token the delete request comes back 401, and the row must keep its Delete mark
        // for a later retry.
        TokenSpUtils.saveToken("expired");
        host.click("more");
        host.click("删除");
        host.click("确定");
        // A fixed settle is used here because nothing changes for until to wait on.
        host.settle(3000);
        assertEquals("Delete", onIo(() -> syncType(newest)));

        // 重新连网后再同步：服务器回 4004（数据不存在），本地删除
        TokenSpUtils.saveToken(token);
        ((MyApp) RuntimeEnvironment.getApplication()).onConnected(NetworkUtils.NetworkType.NETWORK_WIFI);
        until(host, () -> "Deleted".equals(syncType(newest)));

        // A committer given a callback learns the outcome.
        newest.setSyncType("Delete");
        // The array carries the result code out of the callback.
        ResultCodes[] outcome = new ResultCodes[1];
        // onIo needs a value, hence the true. The assertion right after shows that the callback
        // has already run by the time onIo returns.
        onIo(() -> {
            new RecordUpdater(newest).commit((code, msg) -> outcome[0] = code);
            return true;
        });
        // The record is already gone from the server, yet the committer still reports Success.
        assertEquals(ResultCodes.Success, outcome[0]);
    }

    @Test
    public void cloudDataOverwritesOnlyLocalRowsWithoutPendingChanges() throws Exception {
        host.startApp();
        List<TextRecord> local = new ArrayList<>();
        List<CloudRecord> cloud = new ArrayList<>();
        // One local record for each sync type, null included, and each has a cloud twin with the
        // same id and uuid but the content 云端.
        for (String syncType : Arrays.asList(null, "Done", "Add", "Update", "Delete", "Deleted")) {
            TextRecord r = new TextRecord();
            // Ids run from 100 to 105, in the order of the list above.
            r.setId(100L + local.size());
            r.setContent("本地" + syncType);
            r.setSyncType(syncType);
            local.add(r);
            CloudRecord c = new CloudRecord();
            c.setId(r.getId());
            c.setUuid(r.getUuid());
            c.setContent("云端");
            cloud.add(c);
        }
        onIo(() -> {
            local.forEach(r -> dao().textRecordDao().insertOrUpdate(r));
            return true;
        });
        // A cloud file is matched to a stored file by its server id, not by a local id that equals it.
        RecordFile other = new RecordFile();
        other.setTextRecordLocalId(999L);
        Long otherId = onIo(() -> dao().textRecordImageDao().insertOrUpdate(other));
        CloudRecordFile file = new CloudRecordFile();
        // The cloud file's id equals the local id of the file that belongs to record 999, so
        // matching by local id would wrongly reattach it to record 100.
        file.setId(otherId);
        cloud.get(0).setFiles(Collections.singletonList(file));
        MyDataResp resp = new MyDataResp();
        resp.setRecords(cloud);
        // Empty tag and story lists leave only records and files to merge.
        resp.setTags(Collections.emptyList());
        resp.setStories(Collections.emptyList());

        String[] done = new String[1];
        // The callback's message is non-null once the download has finished, which is what the
        // wait below checks.
        new CloudDataDownloader().syncCloudDataToLocal(resp, (code, msg) -> done[0] = msg);
        until(host, () -> done[0] != null);
        for (TextRecord r : local) {
            TextRecord now = onIo(() -> dao().textRecordDao().getTextRecordByUUID(r.getUuid()));
            // Only rows with no sync type or with Done may be replaced. For example, id 100 (null)
            // ends as 云端 and Done, while id 102 (Add) keeps 本地Add and Add.
            boolean overwritten = r.getSyncType() == null || r.getSyncType().equals("Done");
            assertEquals(r.getSyncType(), overwritten ? "云端" : r.getContent(), now.getContent());
            assertEquals(overwritten ? "Done" : r.getSyncType(), now.getSyncType());
        }
        // The unrelated file still belongs to record 999.
        assertEquals(Long.valueOf(999), onIo(() -> dao().textRecordImageDao().getById(otherId)).getTextRecordLocalId());
    }

    private static MyDatabase dao() {
        return DatabaseManager.getInstance().getDB();
    }

    /**
     * Rows waiting for upload across tags, stories, records and images. Zero means a sync has
     * nothing left to send.
     */
    private int pendingUploads() {
        return onIo(() -> RepositoryManager.getTagRepository().getAllNeedUploadRecords().size()
                + RepositoryManager.getStoryRepository().getAllNeedUploadRecords().size()
                + RepositoryManager.getTextRecordsRepository().getAllNeedUploadRecords().size()
                + RepositoryManager.getTextRecordImageRepository().getAllNeedUploadRecords().size());
    }

    /**
     * Looks the row up by uuid, which stays the same whether or not the row has a server id.
     */
    private String syncType(TextRecord r) {
        return onIo(() -> dao().textRecordDao().getTextRecordByUUID(r.getUuid()).getSyncType());
    }

    /**
     * Has no onIo of its own, so callers wrap it.
     */
    private TextRecord localRecord(Long cloudId) {
        return dao().textRecordDao().getTextRecordByCloudId(cloudId);
    }

    /** The signed-in user's record on the server with this text, or null. */
    private CloudRecord cloudRecord(String text) {
        // Blocks on the API for the signed-in user's data. It runs inside until conditions, so
        // each poll makes one request.
        MyDataResp mine = ApiManager.getInstance().getMemoryFlashApi().getMyData(new MyDataRequestData())
                .blockingFirst().getData();
        for (CloudRecord r : mine.getRecords()) {
            // Server content is HTML, so it is rendered to plain text and trimmed before it is
            // compared with the typed text.
            if (Html.fromHtml(r.getContent(), Html.FROM_HTML_MODE_LEGACY).toString().trim().equals(text)) {
                return r;
            }
        }
        return null;
    }

    /** A fresh install on another device: new app data, MyApp starts again, then MainActivity. */
    private void reinstall() throws Exception {
        // Every activity is finished and allowed to settle before resetApp closes the database and
        // clears the singletons.
        ActivityUtils.finishAllActivities();
        host.settle(300);
        resetApp();
        // Deleting the file removes the first device's rows, so every record seen afterwards must
        // come from the download.
        RuntimeEnvironment.getApplication().deleteDatabase("life_assistant.db");
        // onCreate is run again on the same Application, so MyApp's startup repeats as it would on
        // a new install.
        RuntimeEnvironment.getApplication().onCreate();
        // A fresh host replaces the old one, whose activities are all finished.
        host = new AppHost();
        host.startApp();
    }
}
