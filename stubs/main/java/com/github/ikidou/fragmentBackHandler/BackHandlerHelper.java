// Stand-in for FragmentBackHandler's com.github.ikidou.fragmentBackHandler.BackHandlerHelper (not served).
package com.github.ikidou.fragmentBackHandler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Hands a back press to the shown fragments (a pager's page only when it is the current one), the
 * last added first; each fragment's own child fragments get it before the fragment itself.
 */
public class BackHandlerHelper {

    /**
     * @return true when a fragment consumed the back press
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isVisible() && fragment.getUserVisibleHint()
                    && (handleBackPress(fragment.getChildFragmentManager())
                    || fragment instanceof FragmentBackHandler && ((FragmentBackHandler) fragment).onBackPressed())) {
                return true;
            }
        }
        return false;
    }
}
