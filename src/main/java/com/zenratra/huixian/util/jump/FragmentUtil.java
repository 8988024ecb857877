/*
 * Replaces the fragment in a container view with a new fragment of a given class, made through
 * reflection, with optional arguments. The empty-state helpers target the fixed R.id.tb container.
 */
package com.zenratra.huixian.util.jump;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.fragment.other.EmptyFragment;
import com.zenratra.huixian.ui.fragment.other.NetworkEmptyFragment;

public class FragmentUtil {
    public static void toFragment(FragmentManager fm, int tb, Class<? extends Fragment> fClass, Bundle bundle) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // newInstance needs a public no-argument constructor; if it fails, the exception is only
        // printed and the begun transaction is never committed, so the container keeps its current
        // fragment.
        try {
            Fragment fragment = fClass.newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            // replace removes every fragment already in container tb before adding the new one,
            // and commit schedules the change rather than running it at once.
            fragmentTransaction.replace(tb, fragment);
            fragmentTransaction.commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void toFragment(FragmentManager fm, int tb, Class<? extends Fragment> fClass) {
        toFragment(fm, tb, fClass, null);
    }


    public static void toNetworkEmptyFragment(FragmentManager fm) {
        // The hosting layout must contain a view with id R.id.tb for these helpers to work.
        toFragment(fm, R.id.tb, NetworkEmptyFragment.class);
    }

    public static void toEmptyFragment(FragmentManager fm) {
        toFragment(fm, R.id.tb, EmptyFragment.class);
    }
}
