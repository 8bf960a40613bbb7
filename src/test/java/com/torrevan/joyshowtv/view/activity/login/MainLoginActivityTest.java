package com.torrevan.joyshowtv.view.activity.login;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentManager;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.view.fragment.login.ManualLoginFragment;
import com.torrevan.joyshowtv.view.fragment.login.QRCodeLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login layout names the program's own login fragments; this screen puts its manual and
 * QR-code logins in their places instead.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLoginActivityTest {
    @Test
    public void theManualAndTheQrCodeLoginFillTheTwoHalves() {
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        FragmentManager fragments = login.getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.fl_manual_login) instanceof ManualLoginFragment);
        assertTrue(fragments.findFragmentById(R.id.fl_qr_code_login) instanceof QRCodeLoginFragment);
        assertTrue(login.findViewById(R.id.login_qrcode).isShown());
    }
}
