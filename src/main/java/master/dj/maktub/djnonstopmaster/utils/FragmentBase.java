/*
 * Gives fragments the same layout, initUI, initEvent startup order as the activities, with lookups
 * done in the inflated view.
 */
package master.dj.maktub.djnonstopmaster.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentBase extends Fragment {
    private View mView;

    public abstract int getLayoutId();

    public abstract void initUI();

    public abstract void initEvent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is set before initUI runs because findViewById below searches it, so that method
        // must not be called before onCreateView.
        mView = inflater.inflate(getLayoutId(), container, false);
        initUI();
        initEvent();
        return mView;
    }

    public View findViewById(int id) {
        return mView.findViewById(id);
    }
}
