/*
 * Checks the record screens through the UI, through RecordRepository and through the LiveData of
 * HomeViewModel and FolderViewModel, with the results confirmed against the database. Each test
 * signs in with its own number, and signIn then waits until the home list holds exactly the two
 * template records. write saves records in bulk the way the editor does and posts
 * SaveTextRecordSuccess once so the lists reload. syncAndWait uploads until no row has a PENDING
 * sync type. home() reads the list from the first child fragment of the nav host, and text()
 * strips HTML so that records can be compared by the text shown.
 */
package com.lanvolix.life_assistant;

import static com.lanvolix.life_assistant.AppSteps.onIo;
import static com.lanvolix.life_assistant.AppSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvolix.libeditor.wmview.WMEditText;
import com.lanvolix.life_assistant.api.ApiManager;
import com.lanvolix.life_assistant.api.request_data.TextRecordRequestData;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.MyDatabase;
import com.lanvolix.life_assistant.db.RecordFile;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.event.EventType;
import com.lanvolix.life_assistant.event.MsgEvent;
import com.lanvolix.life_assistant.repository.RecordRepository;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.ui.folder.FolderActivity;
import com.lanvolix.life_assistant.ui.folder.FolderViewModel;
import com.lanvolix.life_assistant.ui.home.HomeViewModel;
import com.lanvolix.life_assistant.ui.task.AddOrUpdateTRActivity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.mikaelzero.mojito.ui.ImageMojitoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/**
 * Records: home list, write, edit, delete, story folder, image viewer. A new account brings the
 * two template records (story 认知, tag 感悟); more records are written through the editor or
 * through RecordRepository.save as the editor does.
 */
public class RecordsTest extends AppTestBase {
    /**
     * Sync types that still need upload. Rows marked Deleted and rows with no sync type are not
     * counted.
     */
    private static final List<String> PENDING = Arrays.asList("Add", "Update", "Delete");
    /**
     * Set by each test from startApp. signIn, and the waits for returning from the editor, compare
     * the top activity with it.
     */
    private MainActivity main;

    @Test
    public void homeShowsIntroThenRecordsNewestFirstPagedBy20() throws Exception {
        main = host.startApp();
        host.click("agree");
        // The login entry on the signed-out home has to be present before signIn taps through to
        // it.
        until(host, () -> host.screen().contains("\nlogin: "));
        signIn("13900000501");
        // The template tag and story show with their # and / prefixes.
        assertTrue(host.screen().contains("#感悟"));
        assertTrue(host.screen().contains("/认知"));
        // Uploading the templates first leaves the records written below as the only pending rows.
        syncAndWait();

        // 21 records in 工作 put 第21条 first on a newest-first page of 20.
        write(21, story("工作"));
        until(host, () -> contents(home()).get(0).equals("工作第21条"));
        assertEquals(20, home().size());
        // Records just written and not yet uploaded are labelled 未同步.
        assertTrue(host.screen().contains("未同步"));
        until(host, () -> host.screen().contains("工作(21)"));

        // Scrolling to the end loads the next page; a further one finds nothing.
        scrollToEnd((RecyclerView) host.find("event_list_view"));
        until(host, () -> home().size() == 23);
        scrollToEnd((RecyclerView) host.find("event_list_view"));
        host.settle(500);
        // A third scroll loads nothing more, and 23 distinct texts show that no row was added
        // twice.
        assertEquals(23, new HashSet<>(contents(home())).size());
        // Local ids strictly fall down the list, which makes it newest first.
        for (int i = 1; i < 23; i++) {
            assertTrue(home().get(i - 1).getLocalId() > home().get(i).getLocalId());
        }

        // Pull to refresh brings in a record written elsewhere, and starts again from page one.
        TextRecord elsewhere = new TextRecord();
        elsewhere.setContent("<p>别处写的记录</p>");
        elsewhere.setType("MemoryFlash");
        // Added only on the server. subscribeOn(io) keeps the request off the main looper, which
        // await keeps running while it waits.
        assertTrue(await(ApiManager.getInstance().getMemoryFlashApi()
                .add(new TextRecordRequestData().from(elsewhere)).subscribeOn(Schedulers.io())).isSuccess());
        new ViewModelProvider(homeFragment()).get(HomeViewModel.class).refreshCloudData();
        until(host, () -> contents(home()).get(0).equals("别处写的记录"));
        // The reload starts again from page one instead of appending, so no text repeats.
        assertEquals(home().size(), new HashSet<>(contents(home())).size());
    }

    @Test
    public void fabWritesRecordWithStoryTagImageAndSecretThenSyncs() throws Exception {
        main = host.startApp();
        host.click("agree");
        signIn("13900000502");
        host.click("fab");
        assertTrue(host.top() instanceof AddOrUpdateTRActivity);
        // Two lines. The HTML saved for them must turn back into the same text through text().
        content().setText("公园散步\n看到很多花");
        // Ticks the story 学习, then the tag 出差, then the secret switch.
        host.click("学习");
        host.click("出差");
        host.click("secret");
        pickImage(image("walk.png"));
        host.click("save");
        until(host, () -> host.top() == main);

        // The newest row is the one just saved.
        TextRecord saved = onIo(() -> db().textRecordDao().getAll(Utils.getCurrentUserId(), 1, 20)).get(0);
        // The editor stores HTML that begins with a paragraph tag, not plain text.
        assertTrue(saved.getContent().startsWith("<p"));
        assertEquals("公园散步\n看到很多花", text(saved));
        assertTrue(saved.getSecret());
        assertEquals(story("学习").getLocalId(), saved.getLocalStoryId());
        assertEquals("出差", onIo(() -> db().textRecordTagDao().getTags(saved.getLocalId())).get(0).getName());
        assertEquals(1, onIo(() -> db().textRecordImageDao().getTextRecordImages(saved.getLocalId())).size());
        until(host, () -> host.screen().contains("公园散步"));
        // The save started a sync: the record and its image reach the server.
        until(host, () -> pending().isEmpty()
                && onIo(() -> db().textRecordImageDao().getTextRecordImages(saved.getLocalId())).get(0).getUrl() != null);
        // A server id is written back onto the row once the record is uploaded.
        assertNotNull(onIo(() -> db().textRecordDao().getTextRecordByLocalId(saved.getLocalId())).getId());
    }

    @Test
    public void listEditLoadsTheRecordAndSavesChanges() throws Exception {
        main = host.startApp();
        host.click("agree");
        signIn("13900000503");
        // The newest template, which the first more button on the list belongs to.
        TextRecord first = home().get(0);
        host.click("more");
        host.click("编辑");
        assertTrue(host.top() instanceof AddOrUpdateTRActivity);
        // The editor fills in the record after it opens, so the test waits for text before
        // comparing.
        until(host, () -> content().getText().length() > 0);
        assertEquals(text(first), content().getText().toString());
        // The record's current story and tag show with a check mark.
        assertTrue(host.screen().contains("认知 √"));
        assertTrue(host.screen().contains("感悟 √"));

        // Changes the story to 生活, clears 感悟 by tapping its checked label, ticks 幸福 and adds an
        // image.
        content().setText("改过的内容");
        host.click("生活");
        host.click("感悟 √");
        host.click("幸福");
        pickImage(image("edit.png"));
        host.click("save");
        until(host, () -> host.top() == main);

        TextRecord edited = onIo(() -> db().textRecordDao().getTextRecordByLocalId(first.getLocalId()));
        assertEquals("改过的内容", text(edited));
        assertEquals(story("生活").getLocalId(), edited.getLocalStoryId());
        assertEquals(Collections.singletonList("幸福"), onIo(() -> db().textRecordTagDao().getTags(first.getLocalId()))
                .stream().map(Tag::getName).collect(Collectors.toList()));
        assertEquals(1, onIo(() -> db().textRecordImageDao().getTextRecordImages(first.getLocalId())).size());
        until(host, () -> pending().isEmpty());
        // Editing changed the row in place, so the list still holds only the two templates.
        assertEquals(2, home().size());

        // Opened again, the editor shows the saved image next to the add tile.
        host.click("more");
        host.click("编辑");
        // Two children: the saved image tile and the add tile after it.
        until(host, () -> images().getChildCount() == 2);

        // Removing it marks that file for deletion, and no file of a record whose local id is the same.
        RecordFile image = onIo(() -> db().textRecordImageDao().getTextRecordImages(first.getLocalId())).get(0);
        // other belongs to a record whose local id is the same number as the image's own local id,
        // so a delete that matched by record id would hit it as well.
        RecordFile other = new RecordFile();
        other.setTextRecordLocalId(image.getLocalId());
        Long otherId = onIo(() -> db().textRecordImageDao().insertOrUpdate(other));
        host.click("iv_del");
        until(host, () -> "Delete".equals(onIo(() -> db().textRecordImageDao().getById(image.getLocalId())).getSyncType()));
        // Only the removed file changed, and other keeps its null sync type.
        assertNull(onIo(() -> db().textRecordImageDao().getById(otherId)).getSyncType());
    }

    @Test
    public void listDeleteConfirmsMarksAndSyncsUntilTheListIsEmpty() throws Exception {
        main = host.startApp();
        host.click("agree");
        signIn("13900000504");
        // The templates get server ids first, so each delete has to reach the server.
        syncAndWait();
        // Copied because home() changes as rows go.
        for (TextRecord record : new ArrayList<>(home())) {
            host.click("more");
            host.click("删除");
            // Deleting asks for confirmation first.
            assertTrue(host.screen().contains("确定删除吗？"));
            host.click("确定");
            // Deleted means the server accepted the delete and the row is finished locally.
            until(host, () -> "Deleted".equals(
                    onIo(() -> db().textRecordDao().getTextRecordByUUID(record.getUuid())).getSyncType()));
            // The given queries hide only 'Deleted' rows: the list's reload right after the
            // confirm still finds the row marked 'Delete', so it is gone from the next load on.
            new ViewModelProvider(homeFragment()).get(HomeViewModel.class).refreshCloudData();
            until(host, () -> !contents(home()).contains(text(record)));
        }
        // With no records left, the empty view shows in place of the list.
        assertTrue(host.find("empty_list").isShown());
        assertFalse(main.findViewById(R.id.event_list_view).isShown());

        // A record that a sync reports and the empty list lacks comes to show in it.
        TextRecord synced = new TextRecord();
        // Saved as Add through the repository without posting the event that write posts, so the
        // list is expected to pick it up from the sync.
        synced.setSyncType("Add");
        synced.setSecret(false);
        synced.setType("MemoryFlash");
        synced.setContent("<p>同步来的记录</p>");
        onIo(() -> RepositoryManager.getTextRecordsRepository().save(synced).blockingFirst());
        syncAndWait();
        until(host, () -> main.findViewById(R.id.event_list_view).isShown() && host.screen().contains("同步来的记录"));
    }

    @Test
    public void storyFolderPagesRefreshesAndAddsToItsStory() throws Exception {
        main = host.startApp();
        host.click("agree");
        signIn("13900000505");
        // One record in 游戏 and 21 in 工作, so the folder has to filter by story.
        write(1, story("游戏"));
        write(21, story("工作"));
        syncAndWait();
        // The folder label counts only the records in 工作.
        until(host, () -> host.screen().contains("工作(21)"));
        host.click("工作(21)");
        FolderActivity folder = (FolderActivity) host.top();
        FolderViewModel model = new ViewModelProvider(folder).get(FolderViewModel.class);
        // The folder's first page holds 20 of the 21.
        until(host, () -> model.getEventListLiveData().getValue() != null
                && model.getEventListLiveData().getValue().size() == 20);
        scrollToEnd(folder.findViewById(R.id.event_list_view));
        until(host, () -> model.getEventListLiveData().getValue().size() == 21);
        // Every loaded row belongs to 工作, and none of the templates or the 游戏 record appears.
        assertTrue(model.getEventListLiveData().getValue().stream().allMatch(r -> "工作".equals(r.getStory().getName())));

        host.click("fab");
        // Opened from a folder, the editor has that folder's story ticked already.
        until(host, () -> host.screen().contains("工作 √"));
        content().setText("故事里写的");
        host.click("save");
        // The new record heads the folder's list once the editor closes.
        until(host, () -> host.top() == folder
                && text(model.getEventListLiveData().getValue().get(0)).equals("故事里写的"));
        assertEquals(story("工作").getLocalId(), model.getEventListLiveData().getValue().get(0).getLocalStoryId());

        // The flag is set as a pull would set it. The wait ends when the model clears it.
        model.getRefreshLiveData().setValue(true);
        model.refreshCloudData();
        // The reloaded first page ends at the list's bottom, where the rest is loaded again.
        until(host, () -> !model.getRefreshLiveData().getValue()
                && model.getEventListLiveData().getValue().size() == 22);
        // 21 + 1 rows with no repeats after the reload.
        assertEquals(22, new HashSet<>(contents(model.getEventListLiveData().getValue())).size());
    }

    @Test
    public void tappingAnImageOpensTheViewerAtThatImage() throws Exception {
        main = host.startApp();
        host.click("agree");
        signIn("13900000506");
        host.click("fab");
        content().setText("两张图");
        // Two images in the order a, b, shown as tiles 0 and 1 in the list item's grid.
        pickImage(image("a.png"));
        pickImage(image("b.png"));
        host.click("save");
        until(host, () -> host.top() == main && contents(home()).get(0).contains("两张图"));
        ViewGroup grid = (ViewGroup) host.find("images_grid");
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        host.settle(300);
        assertTrue(host.top() instanceof ImageMojitoActivity);
        // 2/2 is the viewer showing the second of two images, the one tapped.
        assertTrue(host.screen().contains("2/2"));
    }

    @Test
    public void repositoryPagesByOffsetWithoutGapsOrOverlap() throws Exception {
        main = host.startApp();
        host.click("agree");
        signIn("13900000508");
        Story work = story("工作");
        // The tag 出差 already exists for a new account, and fabWrites… ticks it too.
        Tag tag = onIo(() -> db().tagDao().getByName(Utils.getCurrentUserId(), "出差")).get(0);
        // 45 records, each in 工作 and tagged 出差.
        write(45, work, tag);
        RecordRepository records = RepositoryManager.getTextRecordsRepository();
        Long user = Utils.getCurrentUserId();
        // All records number 45 + 2 templates = 47, so the offsets 0, 20, 40 and 60 give 20, 20, 7
        // and 0.
        assertPages(Arrays.asList(20, 20, 7, 0), offset -> await(records.getAll(user, null, 20, offset)));
        // Only 工作's 45 records: 20, 20, 5 and then 0.
        assertPages(Arrays.asList(20, 20, 5, 0), offset -> await(records.getAll(user, work.getLocalId(), 20, offset)));
        // The templates carry 感悟, so filtering by 出差 also gives exactly the 45.
        assertPages(Arrays.asList(20, 20, 5, 0),
                offset -> await(records.getAllByTags(user, Collections.singletonList(tag.getLocalId()), 20, offset)));
    }

    /**
     * Page i is fetched at offset i * 20, and its size must match. The set rejects any local id
     * already seen, so pages cannot overlap. Sizes that add up to the full count then rule out
     * gaps.
     */
    private void assertPages(List<Integer> sizes, java.util.function.IntFunction<List<TextRecord>> page) {
        HashSet<Long> seen = new HashSet<>();
        for (int i = 0; i < sizes.size(); i++) {
            List<TextRecord> rows = page.apply(i * 20);
            assertEquals("page " + i, (int) sizes.get(i), rows.size());
            rows.forEach(r -> assertTrue("repeated " + r.getLocalId(), seen.add(r.getLocalId())));
        }
    }

    /** SMS-code login on the login page, from the signed-out home. */
    private void signIn(String mobile) {
        AppSteps.smsLogin(host, server, mobile);
        // home() is null until the list has loaded, hence the null check before size.
        until(host, () -> host.top() == main && home() != null && home().size() == 2
                && host.screen().contains("认知(2)"));
    }

    /** Saves count records the way the editor does, numbered 第1条 up, and reloads the lists. */
    private void write(int count, Story story, Tag... tags) {
        // Each record is saved as Add with the given story and tags. blockingFirst waits for each
        // save before the next, so local ids rise with the number.
        for (int i = 1; i <= count; i++) {
            TextRecord record = new TextRecord();
            record.setSyncType("Add");
            record.setSecret(false);
            record.setType("MemoryFlash");
            record.setContent("<p>" + story.getName() + "第" + i + "条</p>");
            record.setStory(story);
            record.setLocalStoryId(story.getLocalId());
            record.setTags(Arrays.asList(tags));
            RepositoryManager.getTextRecordsRepository().save(record).subscribeOn(Schedulers.io()).blockingFirst();
        }
        // One event after the loop reloads the lists once, as after a save from the editor.
        EventBus.getDefault().post(new MsgEvent<>(EventType.SaveTextRecordSuccess, null));
    }

    /** Uploads what is pending, as the app does after each save. */
    private void syncAndWait() {
        RepositoryManager.getCloudService().syncAll();
        // No row with a PENDING sync type remains, then AppSteps.syncsEnd is run before the test
        // goes on.
        until(host, () -> pending().isEmpty());
        AppSteps.syncsEnd(host);
    }

    /** Taps the add tile and hands the picker the file, as its gallery would. */
    private void pickImage(File file) {
        // More than 600 ms passes, so the picker's double-tap guard does not drop this tap after
        // any earlier one.
        host.settle(700);
        // The add tile is always the last child of the image row.
        View add = images().getChildAt(images().getChildCount() - 1);
        add.findViewById(R.id.fiv).performClick();
        host.settle(300);
        host.pick(file.getPath());
    }

    private File image(String name) throws Exception {
        // A 40 x 30 solid-colour PNG in the cache directory. Distinct names keep the images of one
        // test apart.
        File file = new File(main.getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private WMEditText content() {
        return host.top().findViewById(R.id.content);
    }

    private ViewGroup images() {
        return host.top().findViewById(R.id.images);
    }

    private void scrollToEnd(RecyclerView list) {
        // Scrolling to the last item is what makes the list load its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle(300);
    }

    private Fragment homeFragment() {
        // The nav host's first child fragment is the home screen while home is on top.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main)
                .getChildFragmentManager().getFragments().get(0);
    }

    private List<TextRecord> home() {
        // null until the first load has finished.
        return new ViewModelProvider(homeFragment()).get(HomeViewModel.class).getEventListLiveData().getValue();
    }

    private static List<String> contents(List<TextRecord> records) {
        return records.stream().map(RecordsTest::text).collect(Collectors.toList());
    }

    /** A record's content as the list shows it, without its HTML. */
    private static String text(TextRecord record) {
        // trim drops the trailing newlines that fromHtml adds after a paragraph.
        return HtmlCompat.fromHtml(record.getContent(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    private Story story(String name) {
        // The first of the user's stories with that name.
        return onIo(() -> db().storyDao().getByName(Utils.getCurrentUserId(), name)).get(0);
    }

    private List<TextRecord> pending() {
        return onIo(() -> db().textRecordDao().getAllBySyncTypes(Utils.getCurrentUserId(), PENDING));
    }

    private static MyDatabase db() {
        return DatabaseManager.getInstance().getDB();
    }

    /** Lets the app's threads and main looper run until the source has emitted. */
    private <T> T await(Observable<T> source) {
        // RxJava never emits null, so a null result means the source has not emitted yet.
        AtomicReference<T> result = new AtomicReference<>();
        source.subscribe(result::set);
        // until keeps the app's threads and looper running. The source's own scheduler delivers
        // the value.
        until(host, () -> result.get() != null);
        return result.get();
    }
}
