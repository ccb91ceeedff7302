/*
 * Runs MainActivity and CustomAdapter under Robolectric, with fake launcher entries registered on
 * the shadow package manager. addApp writes random bytes to the cache dir as an app's APK and
 * registers a resolve entry that points at it. extract launches the activity and taps a row,
 * checks the spinner, joins Extraction's worker threads, drains the main looper, and reads the
 * copy back from the external output folder. Tests cover rows, byte-exact copies, overwriting a
 * longer file, and failure handling.
 */
package a52.puri.fbkunal.com.apkfilesharer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Two distinct drawables, so assertSame can tell which icon a row shows.
     */
    final ColorDrawable[] icons = {new ColorDrawable(1), new ColorDrawable(2)};
    final File out = new File(Environment.getExternalStorageDirectory(), "Extracted APK");

    /** Registers app i as launchable, with a 2500-byte APK; the list shows it at position i. */
    byte[] addApp(int i) throws Exception {
        byte[] apk = new byte[2500];
        // Seeding with i makes each app's bytes repeatable and different, so copying the wrong APK
        // fails the comparison.
        new Random(i).nextBytes(apk);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), i + ".apk");
        Files.write(file.toPath(), apk);
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = "App" + i;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "app.p" + i;
        // Icon id 1 pairs with the drawable registered below for this package, so loading the icon
        // yields icons[i].
        info.activityInfo.icon = 1;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.publicSourceDir = file.getPath();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        shadowOf(pm).addDrawableResolution("app.p" + i, 1, icons[i]);
        return apk;
    }

    static void assertRow(View row, int i, Drawable icon) {
        assertEquals("App" + i, ((TextView) row.findViewById(R.id.nameapk)).getText().toString());
        assertEquals("app.p" + i, ((TextView) row.findViewById(R.id.packagename)).getText().toString());
        assertSame(icon, ((ImageView) row.findViewById(R.id.apkicon)).getDrawable());
    }

    byte[] extract(int i) throws Exception {
        ListView list = Robolectric.setupActivity(MainActivity.class).getListView();
        list.performItemClick(null, i, 0);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Extracting", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.isShowing());
        // Threads whose class is nested in Extraction are the copy workers. Joining them finishes
        // the write before the main looper runs work they queued.
        for (Thread copy : Thread.getAllStackTraces().keySet()) {
            if (copy.getClass().getEnclosingClass() == Extraction.class) copy.join();
        }
        // The main looper is paused, so main-thread work queued by the worker, such as dismissing
        // the dialog, runs only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return Files.readAllBytes(new File(out, "App" + i + ".apk").toPath());
    }

    @Test
    public void adapterRebindsRecycledRow() {
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        CustomAdapter adapter = new CustomAdapter(parent.getContext(), new ArrayList<>(List.of("App0", "App1")),
                new ArrayList<>(List.of("app.p0", "app.p1")), new ArrayList<>(List.of(icons)));
        View row = adapter.getView(0, null, parent);
        assertRow(row, 0, icons[0]);
        // Passing the first row back as convertView must reuse that same view, rebound to the
        // second entry's text and icon.
        assertSame(row, adapter.getView(1, row, parent));
        assertRow(row, 1, icons[1]);
    }

    @Test
    public void listsLaunchableApps() throws Exception {
        addApp(0);
        addApp(1);
        ListView list = Robolectric.setupActivity(MainActivity.class).getListView();
        for (int i = 0; i < 2; i++) assertRow(list.getAdapter().getView(i, null, list), i, icons[i]);
    }

    @Test
    public void tapExtractsExactCopy() throws Exception {
        addApp(0);
        assertArrayEquals(addApp(1), extract(1));
    }

    @Test
    public void extractionOverwritesLongerOldCopy() throws Exception {
        byte[] apk = addApp(0);
        out.mkdirs();
        // The 5000-byte old file is twice the 2500-byte APK. An exact match afterwards shows that
        // the old tail was truncated, not left behind.
        Files.write(new File(out, "App0.apk").toPath(), new byte[5000]);
        assertArrayEquals(apk, extract(0));
    }

    @Test
    public void unreadableApkDismissesSpinnerAndShowsFailure() throws Exception {
        addApp(0);
        // Deleting the APK after registering it leaves publicSourceDir pointing at no file, so
        // reading the source fails.
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "0.apk").delete();
        extract(0);
        assertEquals("Extraction failed", ShadowToast.getTextOfLatestToast());
    }
}
