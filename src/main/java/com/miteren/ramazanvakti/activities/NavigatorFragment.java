package com.miteren.ramazanvakti.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.BaseFragment;

import java.util.Arrays;
import java.util.Stack;

/**
 * Fragment that runs its own stack of child fragments, keyed by tag, inside fragment_container.
 * currentFragment names the child on screen, and fragmentStack holds the tags of children detached
 * beneath it. push and pop keep both in step with the child fragment manager. Both are saved in
 * onSaveInstanceState and restored in onCreate, where the initial fragment is pushed only if
 * nothing was restored. onBackPressed pops while the stack has entries, which lets BaseActivity
 * stop there.
 */
public abstract class  NavigatorFragment extends BaseFragment {

    /**
     * Bottom to top, the tags of detached fragments; the top is the one pop brings back.
     */
    private Stack<String> fragmentStack;
    private FragmentManager fragmentManager;
    private String currentFragment = null;
    /**
     * Animations used only by later push and pop calls. Setters called after a transaction do not
     * change it.
     */
    private int anim_push_in = R.anim.anim_in;
    private int anim_push_out = R.anim.anim_out;
    private int anim_pop_in = R.anim.anim_in_from_left;
    private int anim_pop_out = R.anim.anim_out_from_right;

    @Override
    protected int getViewResource() {
        return R.layout.navigator_fragment_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentStack = new Stack<>();
        fragmentManager = getChildFragmentManager();
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("CurrentFragment"))
                currentFragment = savedInstanceState.getString("CurrentFragment");
            if (savedInstanceState.containsKey("Stack"))
                fragmentStack.addAll(Arrays.asList(savedInstanceState.getStringArray("Stack")));
        }
        // The initial fragment is placed without back stack under the fixed tag "InitialFragment",
        // and with no current fragment there is no animation.
        if (currentFragment == null)
            push("InitialFragment",getInitialFragment(),false,getInitialBundle());
    }

    public void setAnim_push_in(int anim_push_in) {
        this.anim_push_in = anim_push_in;
    }

    public void setAnim_push_out(int anim_push_out) {
        this.anim_push_out = anim_push_out;
    }

    public void setAnim_pop_in(int anim_pop_in) {
        this.anim_pop_in = anim_pop_in;
    }

    public void setAnim_pop_out(int anim_pop_out) {
        this.anim_pop_out = anim_pop_out;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stack.toArray lists entries bottom to top, and addAll in onCreate restores them in the
        // same order.
        outState.putStringArray("Stack",fragmentStack.toArray(new String[fragmentStack.size()]));
        outState.putString("CurrentFragment", currentFragment);
        super.onSaveInstanceState(outState);
    }

    /**
     * Pushing the tag that is already current does nothing. With addToBackStack the current child
     * is detached, so its instance stays in the manager to be reattached by pop, and its tag is
     * stacked. Otherwise the current child is removed and cannot be returned to. For example, with
     * "InitialFragment" current, pushing "B" with back stack leaves stack [InitialFragment] and
     * current B.
     */
    @Override
    public void push(String tag, Class<? extends BaseFragment> aClass, boolean addToBackStack, Bundle args) {
        if (tag.equals(currentFragment))
            return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (addToBackStack && currentFragment != null) {
            transaction.setCustomAnimations(anim_push_in, anim_push_out);
        }
        if (currentFragment != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(currentFragment);
            if (fragment != null) {
                if (addToBackStack) {
                    fragmentStack.push(currentFragment);
                    transaction.detach(fragment);
                }
                else
                    transaction.remove(fragment);
            }
        }
        // currentFragment is set before the new instance is created.
        currentFragment = tag;
        try {
            BaseFragment fragment = aClass.newInstance();
            fragment.setArguments(args);
            transaction.add(R.id.fragment_container,fragment,tag);
        } catch (Exception e) {
        }
        transaction.commit();
    }

    /**
     * Does nothing on an empty stack. Otherwise it removes the current child, reads its
     * getPopResult, and hands that result through setPopResult to the fragment under the popped
     * tag before reattaching it. From stack [InitialFragment] with current B, pop removes B and
     * makes InitialFragment current with an empty stack.
     */
    @Override
    public void pop() {
        if (fragmentStack.size() > 0) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(anim_pop_in,anim_pop_out);
            Bundle returnResult = null;
            if (currentFragment != null) {
                Fragment fragment = fragmentManager.findFragmentByTag(currentFragment);
                if (fragment instanceof BaseFragment)
                    returnResult = ((BaseFragment) fragment).getPopResult();
                if (fragment != null)
                    transaction.remove(fragment);
            }
            currentFragment = fragmentStack.pop();
            Fragment fragment = fragmentManager.findFragmentByTag(currentFragment);
            if (fragment != null) {
                if (fragment instanceof BaseFragment)
                    ((BaseFragment)fragment).setPopResult(returnResult);
                transaction.attach(fragment);
            }
            transaction.commit();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells BaseActivity the press was consumed, so the activity stays open
        // while child screens remain on the stack.
        if (fragmentStack.size() > 0) {
            pop();
            return true;
        }
        return super.onBackPressed();
    }

    public abstract Class<? extends BaseFragment> getInitialFragment();
    public abstract Bundle getInitialBundle();
}
