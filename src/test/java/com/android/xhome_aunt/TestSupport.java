/*
 * Shared by the tests: it starts one AppService per JVM and points HTTPS at it, drives
 * Robolectric's main looper until callbacks arrive, and sets up or clears the local xUtils
 * database. server() both creates the service lazily and reapplies the proxy settings, which is
 * how offline() restores the connection afterwards.
 */
package com.android.xhome_aunt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.xhome_aunt.application.XhomeApplication;
import com.android.xhome_aunt.db.UserInfo;
import com.android.xhome_aunt.db.UserInfoDao;

import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import appservice.AppService;

/** What the tests share: the AppService stand-in behind the JVM's HTTPS proxy, and waiting for callbacks. */
public final class TestSupport {
    /**
     * Created once and reused by every test in the JVM. Access goes through the synchronized
     * server().
     */
    private static AppService server;

    public static synchronized AppService server() {
        if (server == null) {
            server = AppService.start();
        }
        // These are set on every call, not only the first, so any call also undoes offline().
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.proxyPort()));
        // This is a process-wide default: every HttpsURLConnection opened later uses the socket
        // factory from server.tls().
        HttpsURLConnection.setDefaultSSLSocketFactory(server.tls().getSocketFactory());
        return server;
    }

    /** Runs steps while the stand-in cannot be reached. */
    public static void offline(Runnable steps) {
        System.setProperty("https.proxyPort", "1"); // nothing listens there
        // finally restores the real port even when the steps throw.
        try {
            steps.run();
        } finally {
            server();
        }
    }

    /** Runs the main looper until done holds; xUtils delivers its callbacks there. */
    public static void await(BooleanSupplier done) {
        // There is a ten-second limit from now. The condition is checked before each idle, so one
        // that is already true returns after one final idle.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Looper work runs on this thread. pause() gives background threads time to post their
            // results.
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until it has had nothing to do for a second: an answer on its way has come by then. */
    public static void awaitQuiet() {
        // Stops after one second with no looper work, or after ten seconds in total. It does not
        // fail in either case.
        long quietSince = System.currentTimeMillis(), end = quietSince + 10000;
        while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() < end) {
            // Any pending work resets the quiet timer after it runs.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** An aunt account on the stand-in, logged in on the device as a login would leave it. */
    public static UserInfo loginAs(String mobile) {
        // Creates the account on the server with a fixed password, then writes the returned ids
        // into the device's stored user record and marks it logged in. String.valueOf before
        // parseInt accepts the ids whether the row holds numbers or strings.
        Map<String, Object> row = server().createAunt(mobile, "123456");
        UserInfoDao dao = new UserInfoDao();
        UserInfo info = dao.getUserInfo();
        info.setId_(Integer.parseInt(String.valueOf(row.get("id"))));
        info.setUserId(Integer.parseInt(String.valueOf(row.get("userId"))));
        info.setMobile(mobile);
        info.setRoleCode("0");
        info.setAuntId(String.valueOf(row.get("auntId")));
        info.setIsLogin("1");
        dao.saveOrupdateInfo(info);
        return info;
    }

    public static void resetDb() throws Exception {
        // Drops the whole database named by the app's config, so a later test finds no stored
        // user.
        x.getDb(XhomeApplication.getInstance().getDbConfig()).dropDb();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
