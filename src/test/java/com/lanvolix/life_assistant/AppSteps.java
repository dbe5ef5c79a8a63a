package com.lanvolix.life_assistant;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.Toast;

import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.repository.RepositoryManager;

import org.robolectric.shadows.ShadowToast;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import host.AppHost;
import stubserver.StubServer;

/** Steps the tests share: waiting for the app, and signing a new account in through its screens. */
final class AppSteps {
    private AppSteps() {
    }

    /** Lets the app work until done holds, for at most thirty seconds. */
    static void until(AppHost host, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out on:\n" + host.screen(), System.currentTimeMillis() < deadline);
            host.settle(100);
        }
    }

    /** Runs a database read off the main thread, where Room allows it. */
    static <T> T onIo(Callable<T> read) {
        return Observable.fromCallable(read).subscribeOn(Schedulers.io()).blockingFirst();
    }

    /**
     * From the home page, agreement done: logs a new account in by SMS code from its login
     * button, and waits until its default templates are stored and uploaded.
     */
    static void signIn(AppHost host, StubServer server, String mobile) {
        smsLogin(host, server, mobile);
        until(host, () -> host.top() instanceof MainActivity && Utils.isLogined()
                && host.screen().contains("认知(2)"));
        // The sync that login starts can run before the templates are stored: sync again, as the
        // app does when the network comes back.
        RepositoryManager.getCloudService().syncAll();
        until(host, () -> onIo(() -> RepositoryManager.getStoryRepository().getAllNeedUploadRecords().isEmpty()
                && RepositoryManager.getTagRepository().getAllNeedUploadRecords().isEmpty()
                && RepositoryManager.getTextRecordsRepository().getAllNeedUploadRecords().isEmpty()));
        syncsEnd(host);
    }

    /** Syncs run one at a time on Schedulers.single(): returns once those queued so far have ended. */
    static void syncsEnd(AppHost host) {
        Observable.just(true).subscribeOn(Schedulers.single()).blockingFirst();
        host.settle(300);
    }

    /** From the signed-out home: opens the login page and logs in with the SMS code the server sent. */
    static void smsLogin(AppHost host, StubServer server, String mobile) {
        // The intro with its login button shows once the first, empty, list has loaded.
        until(host, () -> host.screen().contains("\nlogin: "));
        host.click("login");
        host.click("switch_mode");
        host.type("mobile", mobile);
        // The code field shows its "get code" suffix once it is tapped.
        host.click("code");
        host.click("获取验证码");
        until(host, () -> server.lastCode(mobile) != null);
        host.type("code", server.lastCode(mobile));
        host.click("login");
    }

    /** The text of a view on the screen, the top-most window's first. */
    static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The text of the latest toast. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : AppHost.text(toast);
    }
}
