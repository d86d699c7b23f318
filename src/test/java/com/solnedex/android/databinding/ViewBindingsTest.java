/*
 * Inflates two generated view bindings. It checks that each bound field is the very view
 * findViewById returns for the same id under the binding's root, so a binding field that no longer
 * matches its layout id fails.
 */
package com.solnedex.android.databinding;

import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;

import com.solnedex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {
    /**
     * Built from the Robolectric application, so the layouts inflate with the app's resources and
     * no parent view.
     */
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void alertDialogBindsItsViews() {
        FragmentAlertDialogBinding b = FragmentAlertDialogBinding.inflate(inflater);
        assertSame(b.getRoot().findViewById(R.id.alertMessageTitle), b.alertMessageTitle);
        assertSame(b.getRoot().findViewById(R.id.alertMessageTextView), b.alertMessageTextView);
        assertSame(b.getRoot().findViewById(R.id.okButton), b.okButton);
    }

    @Test
    public void cancelSubscriptionBindsItsViews() {
        FragmentCancelSubscriptionBinding b = FragmentCancelSubscriptionBinding.inflate(inflater);
        assertSame(b.getRoot().findViewById(R.id.guideline), b.guideline);
        assertSame(b.getRoot().findViewById(R.id.iVSubscriptionQrCode), b.iVSubscriptionQrCode);
        assertSame(b.getRoot().findViewById(R.id.imgDivider), b.imgDivider);
        assertSame(b.getRoot().findViewById(R.id.logoWillow), b.logoWillow);
        // View binding names fields by converting the id to camel case, so textview_first becomes
        // textviewFirst.
        assertSame(b.getRoot().findViewById(R.id.textview_first), b.textviewFirst);
        assertSame(b.getRoot().findViewById(R.id.txtLoginTitle), b.txtLoginTitle);
        assertSame(b.getRoot().findViewById(R.id.txtLoginWithTVDesc), b.txtLoginWithTVDesc);
    }
}
