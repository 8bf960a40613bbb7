/*
 * Hosts two child login screens, verification-code and password, behind two tab buttons, and swaps
 * them in the fl_container slot through the child fragment manager. Each child is created lazily
 * on first selection, appended to the fragments list and added. After that, a tab click only shows
 * that child and hides every other list entry. The code-login child is created during onCreate, so
 * it exists before any click reaches onClick.
 */
package com.torrevan.joyshowtv.view.fragment.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.view.fragment.base.BaseFragment;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.library.common.DeviceConfig;

import java.util.ArrayList;

public class ManualLoginFragment extends BaseFragment implements View.OnClickListener {

    private Button identifyTab;
    private Button pwdTab;

    /**
     * Holds every child added so far, in creation order. switchFragment walks this list to decide
     * what to show and hide, so a child must be in it before it is switched to.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private IdentifyingCodeLoginFragment identifyFragment;
    private PwdLoginFragment pwdFragment;

    private void showIdentifyTab() {
        identifyTab.setSelected(true);
        // The null check stops a repeated call from adding a second code-login child to the
        // container.
        if (identifyFragment == null) {
            identifyFragment = new IdentifyingCodeLoginFragment();
            fragments.add(identifyFragment);
            switchFragment(R.id.fl_container, identifyFragment, true, fragments);
        }
    }

    private void initFocus() {
        int padding = DeviceConfig.dpToPx(context, 8);

        FocusOptions focusParams = new FocusOptions();
        BorderView.BorderStyleBuilder borderStyle = new BorderView.BorderStyleBuilder();
        borderStyle.setHorizontalPadding(padding);
        borderStyle.setVerticalPadding(padding);
        focusParams.setBorder(borderStyle);

        getFocusManager().register(identifyTab, focusParams, false);
        getFocusManager().register(pwdTab, focusParams, false);

        identifyTab.setOnFocusChangeListener(tabFocusListener);
        pwdTab.setOnFocusChangeListener(tabFocusListener);

        identifyTab.setFocusable(true);
        identifyTab.setFocusableInTouchMode(true);
        pwdTab.setFocusable(true);
        pwdTab.setFocusableInTouchMode(true);

        // Initial focus goes to the code tab, which is the child shown first.
        identifyTab.requestFocus();
    }

    protected void switchFragment(int id, Fragment fragment, boolean addFlag,
                                  ArrayList<BaseFragment> fragmentList) {
        FragmentTransaction fragmenttransaction = getChildFragmentManager()
                .beginTransaction();
        // addFlag must be true only the first time a given child is used, because the fragment
        // manager rejects adding an instance that is already added.
        if (addFlag) {
            // 添加当前 分Fragment
            fragmenttransaction.add(id, fragment);
        }
        for (Fragment fragment1 : fragmentList) {
            if (fragment.equals(fragment1)) {
                // 显示当前 分Fragment
                fragmenttransaction.show(fragment1);
            } else {
                // 隐藏其他 分Fragment
                fragmenttransaction.hide(fragment1);
            }
        }

        // commitAllowingStateLoss lets the swap go through even after the host's state has been
        // saved. The cost is that the swap may be lost if that saved state is later restored.
        fragmenttransaction.commitAllowingStateLoss();
    }

    public void initViews() {
        identifyTab = (Button) findViewById(R.id.identifyLogin);
        pwdTab = (Button) findViewById(R.id.pwdLogin);

        identifyTab.setOnClickListener(this);
        pwdTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.identifyLogin:
                // identifyFragment cannot be null here, because showIdentifyTab already ran in
                // onCreate.
                switchFragment(R.id.fl_container, identifyFragment, false,
                        fragments);
                identifyTab.setSelected(true);
                pwdTab.setSelected(false);

                break;
            case R.id.pwdLogin:
                identifyTab.setSelected(false);
                pwdTab.setSelected(true);
                // The first press creates and adds the password child. Later presses reuse the
                // same instance, so its views and typed input survive while it is hidden.
                if (pwdFragment == null) {
                    pwdFragment = new PwdLoginFragment();
                    fragments.add(pwdFragment);
                    switchFragment(R.id.fl_container, pwdFragment, true,
                            fragments);
                } else {
                    switchFragment(R.id.fl_container, pwdFragment, false,
                            fragments);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_manual_login);
        initViews();
        if (!DeviceConfig.isTouchMode) {
            initFocus();
        }
        showIdentifyTab();
    }

    /**
     * Field initialisers run at construction, before onCreate, so initFocus always finds this
     * listener set.
     */
    private View.OnFocusChangeListener tabFocusListener = new TabFocusListener(this);

}
