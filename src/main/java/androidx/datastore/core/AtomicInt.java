/*
 * Wraps one untyped delegate whose type depends on which constructor ran, and implements three
 * unrelated interfaces whose methods cast that delegate to what each needs. The int constructor
 * picks an AtomicInteger, a main-looper Handler or null. The LayoutHelper constructor builds a
 * list of work constraint controllers from trackers held in the helper's fields. load starts the
 * loading task on a background thread, onResultReceived logs an install result and passes the code
 * on to a receiver, and open checks a requested database name against an open helper before
 * wrapping its writable database.
 */
package androidx.datastore.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.compose.ui.text.android.LayoutHelper;
import androidx.emoji2.text.ConcurrencyHelpers$$ExternalSyntheticLambda0;
import androidx.emoji2.text.EmojiCompat$MetadataRepoLoader;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller$DiagnosticsCallback;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteDriver;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.driver.SupportSQLiteConnection;
import androidx.work.WorkerKt$$ExternalSyntheticLambda2;
import androidx.work.impl.constraints.NetworkRequestConstraintController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.controllers.NetworkMeteredController;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.io.CloseableKt;

import okhttp3.OkHttpClient;

public final class AtomicInt implements EmojiCompat$MetadataRepoLoader, ProfileInstaller$DiagnosticsCallback, SQLiteDriver {
    /**
     * Methods cast this to a fixed type: onResultReceived needs a ProfileInstallReceiver and open
     * a SupportSQLiteOpenHelper, so calling either on an instance built with another delegate
     * throws ClassCastException.
     */
    public Object delegate;

    public AtomicInt(int mode) {
        // Mode 4 leaves the delegate null, mode 7 gives an asynchronous Handler on the main
        // looper, and every other value gives an AtomicInteger starting at 0.
        if (mode != 4) {
            if (mode != 7) {
                this.delegate = new AtomicInteger(0);
                return;
            } else {
                this.delegate = Handler.createAsync(Looper.getMainLooper());
                return;
            }
        }
        this.delegate = null;
    }

    public AtomicInt(Object obj) {
        this.delegate = obj;
    }

    public AtomicInt() {
    }

    public AtomicInt(LayoutHelper layoutHelper) {
        // The getClass call makes a null helper fail here with a NullPointerException before any
        // field is read.
        layoutHelper.getClass();

        // Five controllers share one class and differ only by tracker and the int argument; the
        // network tracker is shared by the four network controllers below.
        BatteryNotLowController batteryChargingController = new BatteryNotLowController((ConstraintTracker) layoutHelper.paragraphEnds, 1);
        BatteryNotLowController batteryNotLowController = new BatteryNotLowController((BatteryNotLowTracker) layoutHelper.paragraphBidi);
        BatteryNotLowController storageNotLowController = new BatteryNotLowController((ConstraintTracker) layoutHelper.tmpBuffer, 4);
        ConstraintTracker networkStateTracker = (ConstraintTracker) layoutHelper.bidiProcessedParagraphs;
        BatteryNotLowController networkConnectedController = new BatteryNotLowController(networkStateTracker, 2);
        BatteryNotLowController networkUnmeteredController = new BatteryNotLowController(networkStateTracker, 3);
        NetworkNotRoamingController networkNotRoamingController = new NetworkNotRoamingController(networkStateTracker);
        NetworkMeteredController networkMeteredController = new NetworkMeteredController(networkStateTracker);
        Context context = (Context) layoutHelper.layout;
        context.getClass();
        // getSystemService may return null, and the getClass call makes that fail at this point
        // rather than later inside the network request controller.
        Object systemService = context.getSystemService("connectivity");
        systemService.getClass();
        ConnectivityManager manager = (ConnectivityManager) systemService;
        // listOfNotNull drops null entries, but all eight here are newly built, so the stored list
        // always holds eight controllers in this order.
        ArrayList controllers = CloseableKt.listOfNotNull(new ConstraintController[]{
                batteryChargingController,
                batteryNotLowController,
                storageNotLowController,
                networkConnectedController,
                networkUnmeteredController,
                networkNotRoamingController,
                networkMeteredController,
                new NetworkRequestConstraintController(manager)
        });
        this.delegate = controllers;
    }

    @Override
    public boolean hasConnectionPool() {
        return true;
    }

    @Override
    public void load(OkHttpClient client) {
        ConcurrencyHelpers$$ExternalSyntheticLambda0 threadFactory = new ConcurrencyHelpers$$ExternalSyntheticLambda0("EmojiCompatInitializer");
        // Core size 0, maximum 1 and an unbounded deque give at most one worker thread, with
        // further tasks queued behind it; the thread ends after 15 idle seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), threadFactory
        );
        executor.allowCoreThreadTimeOut(true);
        // The task gets this loader, the client and the executor itself.
        executor.execute(new WorkerKt$$ExternalSyntheticLambda2(this, client, executor, 1));
    }

    @Override
    public void onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onResultReceived(int resultCode, Object exception) {
        // Codes without a name here, such as 0, 9 or anything above 11, leave the message empty.
        String resultName = "";
        if (resultCode == 1) resultName = "RESULT_INSTALL_SUCCESS";
        else if (resultCode == 2) resultName = "RESULT_ALREADY_INSTALLED";
        else if (resultCode == 3) resultName = "RESULT_UNSUPPORTED_ART_VERSION";
        else if (resultCode == 4) resultName = "RESULT_NOT_WRITABLE";
        else if (resultCode == 5) resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        else if (resultCode == 6) resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        else if (resultCode == 7) resultName = "RESULT_IO_EXCEPTION";
        else if (resultCode == 8) resultName = "RESULT_PARSE_EXCEPTION";
        else if (resultCode == 10) resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        else if (resultCode == 11) resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS";

        // Codes 6, 7 and 8 go to the error log together with the exception, cast to Throwable;
        // every other code goes to the debug log and the exception is ignored.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", resultName, (Throwable) exception);
        } else {
            Log.d("ProfileInstaller", resultName);
        }

        ((ProfileInstallReceiver) this.delegate).setResultCode(resultCode);
    }

    @Override
    public SQLiteConnection open(String s) {
        // A null name fails here with a NullPointerException.
        s.getClass();
        SupportSQLiteOpenHelper helper = (SupportSQLiteOpenHelper) this.delegate;
        String helperName = helper.getDatabaseName();

        // A helper with no database name only accepts the in-memory name ":memory:"; any other
        // request throws.
        if (helperName == null) {
            if (!s.equals(":memory:")) {
                throw new IllegalArgumentException("This driver is configured to open an in-memory database but a file-based named '"
                        + s + "' was requested.");
            }
        } else if (!helperName.equals(s)) {
            // Compare only the file names, ignoring any directory part
            String name1 = helperName;
            // Searching back from the last index finds the final slash, so "/data/db/app.db"
            // reduces to "app.db"; a name without a slash is compared whole.
            int idx1 = helperName.lastIndexOf('/', helperName.length() - 1);
            if (idx1 != -1) {
                name1 = helperName.substring(idx1 + 1);
            }

            String name2 = s;
            int idx2 = s.lastIndexOf('/', s.length() - 1);
            if (idx2 != -1) {
                name2 = s.substring(idx2 + 1);
            }

            // "/a/app.db" and "/b/app.db" therefore pass despite different directories, while
            // "app.db" against "other.db" throws.
            if (!name1.equals(name2)) {
                throw new IllegalArgumentException("This driver is configured to open a database named '"
                        + helper.getDatabaseName() + "' but '" + s + "' was requested.");
            }
        }

        // Whichever name was accepted, the connection wraps the helper's own writable database
        // rather than opening the file named by s.
        return new SupportSQLiteConnection(helper.getWritableDatabase());
    }
}
