/*
 * Queries the package manager for activities that handle the launcher main intent, then builds
 * parallel label, package and icon lists in that result's order for the list adapter. A tap passes
 * the tapped entry's public APK path and label to Extraction. This means apps and apknamelist must
 * stay index-aligned with list positions.
 */
package a52.puri.fbkunal.com.apkfilesharer;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the launchable apps and extracts the tapped one's APK.
 */
public class MainActivity extends ListActivity {
    List<ResolveInfo> apps;
    /**
     * Kept as a field because onListItemClick looks up the label by position. It is filled once,
     * in onCreate.
     */
    ArrayList<String> apknamelist=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager packageManager=getPackageManager();
        apps=packageManager.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),0);
        ArrayList<String> apkpakagelist=new ArrayList<>();
        ArrayList<Drawable> apkiconlist=new ArrayList<>();
        for(ResolveInfo app:apps) {
            apknamelist.add(app.loadLabel(packageManager).toString());
            apkpakagelist.add(app.activityInfo.packageName);
            apkiconlist.add(app.loadIcon(packageManager));
        }
        setListAdapter(new CustomAdapter(this,apknamelist,apkpakagelist,apkiconlist));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes both apps and apknamelist, which onCreate filled in the same order.
        new Extraction(apps,apps.get(position).activityInfo.applicationInfo.publicSourceDir,apknamelist.get(position),this);
    }
}
