/*
 * Keeps one form fragment for each feedback type in a container that belongs to the parent
 * fragment's child manager. The first getInstance call builds the only instance, and later calls
 * ignore their arguments until onDestory clears it. Five fixed forms are created first, then one
 * OthersFragment for each further label, and all of them are added in a single transaction.
 * showFragment hides every form and then shows the form at the given index, which is the parent
 * list's position.
 */
package com.lannoria.gamelib.function.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lannoria.gamelib.function.custom.fragment.AccountFragment;
import com.lannoria.gamelib.function.custom.fragment.BugFeedbackFragment;
import com.lannoria.gamelib.function.custom.fragment.CheatFragment;
import com.lannoria.gamelib.function.custom.fragment.CommentsFragment;
import com.lannoria.gamelib.function.custom.fragment.FeedbackFragment;
import com.lannoria.gamelib.function.custom.fragment.OthersFragment;
import com.lannoria.gamelib.function.custom.fragment.RechargeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one form per spinner position of FeedbackFragment in its container and shows the chosen
 * one. Positions 0 to 4 have their own forms; every later label gets an OthersFragment of that
 * type.
 */
public class FeedbackFragmentController {
    /**
     * This static field outlives the parent fragment and keeps the first parent's FragmentManager.
     * onDestory must therefore run before a new parent asks for an instance.
     */
    private static FeedbackFragmentController controller;

    private int containerId;
    private FragmentManager fm;
    /**
     * A form's index in this list is its position in the parent's type list.
     */
    private ArrayList<Fragment> fragments;

    public static FeedbackFragmentController getInstance(FeedbackFragment parent, int containerId) {
        if (controller == null) {
            controller = new FeedbackFragmentController(parent, containerId);
        }
        return controller;
    }

    private FeedbackFragmentController(FeedbackFragment parent, int containerId) {
        this.containerId = containerId;
        fm = parent.getChildFragmentManager();
        initFragment(parent.getList());
    }

    private void initFragment(List<String> types) {
        fragments = new ArrayList<Fragment>();
        fragments.add(new RechargeFragment());
        fragments.add(new CheatFragment());
        fragments.add(new AccountFragment());
        fragments.add(new BugFeedbackFragment());
        fragments.add(new CommentsFragment());
        // The type must be set before the form's view is made.
        for (int i = fragments.size(); i < types.size(); i++) {
            OthersFragment others = new OthersFragment();
            others.setFragemntType(types.get(i));
            fragments.add(others);
        }

        // All forms are added together, and each stays visible until hideFragments runs.
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.add(containerId, fragment);
        }
        ft.commit();
    }

    public void showFragment(int position) {
        // Hiding is committed in its own transaction before the show transaction. An index outside
        // the list throws IndexOutOfBoundsException.
        hideFragments();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(fragments.get(position));
        ft.commit();
    }

    public void hideFragments() {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.hide(fragment);
        }
        ft.commit();
    }

    public void onDestory() {
        // Clears only the static reference. The forms that were already added stay in the parent's
        // child manager.
        controller = null;
    }
}
