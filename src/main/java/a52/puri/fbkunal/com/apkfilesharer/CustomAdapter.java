/*
 * Feeds a list view with one row per app, taking the name, package name and icon at the same index
 * from three parallel lists. The row count comes from the name list alone, so the other two lists
 * must be at least as long. Each inflated row keeps its three views in a holder stored as the
 * view's tag, so recycled rows skip the lookups and are simply refilled.
 */
package a52.puri.fbkunal.com.apkfilesharer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter{
    Context context;
    ArrayList<String> apknamelist=new ArrayList<>();
    ArrayList<String> apkpakagelist=new ArrayList<>();
    ArrayList<Drawable> apkiconlist=new ArrayList<>();
    /**
     * Keeps references to the caller's lists rather than copies, so later changes to them appear
     * once the list view redraws.
     */
    CustomAdapter(Context context,ArrayList<String> apkname,ArrayList<String> apkpckgelist,ArrayList<Drawable> apkiconlist)
    {
        this.context=context;
        this.apknamelist=apkname;
        this.apkpakagelist=apkpckgelist;
        this.apkiconlist=apkiconlist;
    }
    @Override
    public int getCount() {
        // A package or icon list shorter than the name list makes getView throw
        // IndexOutOfBoundsException at the first missing index.
        return apknamelist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

       ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // views are looked up once.
        if(convertView==null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.listapklayout, null);

            viewHolder.apkname = convertView.findViewById(R.id.nameapk);
            viewHolder.apkpakagename=convertView.findViewById(R.id.packagename);
            viewHolder.apkimage = convertView.findViewById(R.id.apkicon);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All three views are set on every call because a recycled row still shows the values of
        // the item it last displayed.
        viewHolder.apkname.setText(apknamelist.get(position));
        viewHolder.apkpakagename.setText(apkpakagelist.get(position));
        viewHolder.apkimage.setImageDrawable(apkiconlist.get(position));

        return convertView;
    }

     class ViewHolder {
        TextView apkname;
        TextView apkpakagename;
        ImageView apkimage;
    }

}
