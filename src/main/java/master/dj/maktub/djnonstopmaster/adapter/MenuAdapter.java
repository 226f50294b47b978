package master.dj.maktub.djnonstopmaster.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import master.dj.maktub.djnonstopmaster.R;
import master.dj.maktub.djnonstopmaster.objects.MenuObject;
import master.dj.maktub.djnonstopmaster.view.DJTextView;

public class MenuAdapter extends ArrayAdapter<MenuObject> {

    public MenuAdapter(Activity context, ArrayList<MenuObject> objects) {
        // The resource id 0 is never used because getView below builds every row itself.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row handed back for reuse skips inflation, and the name is set on every call, so a
        // recycled row never keeps an old label.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_menu, null);
        }
        ((DJTextView) convertView.findViewById(R.id.tv_name_menu)).setText(getItem(position).getName());
        return convertView;
    }
}
