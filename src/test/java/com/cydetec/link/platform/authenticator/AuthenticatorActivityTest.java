/*
 * Checks the one-time code generator against known HMAC-SHA1 counter codes and checks that the
 * Base32 codec refuses characters outside its alphabet. The last test goes through the setup's PIN
 * step at index 2, whose create answer hands over the secret. The test then follows the opened
 * AuthenticatorActivity while the server's verify answer refuses that secret.
 */
package com.cydetec.link.platform.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.authenticator.otp.Base32String;
import com.cydetec.link.platform.authenticator.otp.PasscodeGenerator;
import com.cydetec.link.platform.authenticator.fragment.AuthSettingPinFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import com.cydetec.alliance.AllianceTestBase;

/** The authenticator: one-time codes of the stored secret, and a secret the server refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthenticatorActivityTest extends AllianceTestBase {
    /** "12345678901234567890" in Base32, the secret of RFC 4226's test vectors. */
    static final String RFC_SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    @Test
    public void codesFollowRfc4226() throws Exception {
        byte[] key = Base32String.decode(RFC_SECRET);
        assertEquals("12345678901234567890", new String(key, "US-ASCII"));
        // HMAC-SHA1 keyed with the decoded secret, with six-digit codes, the setup of the
        // standard's test vectors.
        Mac mac = Mac.getInstance("HMACSHA1");
        mac.init(new SecretKeySpec(key, ""));
        PasscodeGenerator generator = new PasscodeGenerator(mac, 6);
        // generateResponseCode takes the counter value, so counters 0, 1 and 9 are checked against
        // their expected codes.
        assertEquals("755224", generator.generateResponseCode(0));
        assertEquals("287082", generator.generateResponseCode(1));
        assertEquals("520489", generator.generateResponseCode(9));
        // Encoding the decoded key must give back the same Base32 text.
        assertEquals(RFC_SECRET, Base32String.encode(key));
    }

    @Test(expected = Base32String.DecodingException.class)
    public void aSecretWithCharactersOutsideBase32IsRefused() throws Exception {
        // '1' is not in the Base32 alphabet (A–Z, 2–7), so decoding must throw DecodingException.
        Base32String.decode("ABC1");
    }

    @Test
    public void showsASixDigitCodeAndClosesWhenTheServerRefusesTheSecret() throws Exception {
        // the secret is the server's answer to the setup's PIN step, which then opens the codes
        server.answer("authenticator/secret/create.json", "{\"errno\":0,\"data\":{\"secret\":\"" + RFC_SECRET
                + "\",\"timestamp\":" + System.currentTimeMillis() / 1000 + "}}");
        // A verify answer with status false is how the server refuses the secret.
        server.answer("authenticator/secret/verify.json", "{\"errno\":0,\"data\":{\"status\":false}}");
        Bundle extras = new Bundle();
        // Index 2 opens the wizard directly on the PIN step, skipping the SMS verify.
        extras.putInt("index", 2);
        AuthSettingActivity setting = AllianceTestSupport.open(AuthSettingActivity.class,
                "lianjiaatom://platform/authenticatorSetting", extras);
        // Polls until the PIN fragment has built its view, since the pager creates it
        // asynchronously.
        AllianceTestSupport.await(() -> AllianceTestSupport.inFragment(setting, AuthSettingPinFragment.class, R.id.et_pin) != null);
        ((TextView) AllianceTestSupport.inFragment(setting, AuthSettingPinFragment.class, R.id.et_pin)).setText("123456");
        AllianceTestSupport.inFragment(setting, AuthSettingPinFragment.class, R.id.tv_commit).performClick();
        AllianceTestSupport.await(setting::isFinishing);
        final AuthenticatorActivity activity = AllianceTestSupport.next(setting, AuthenticatorActivity.class);
        // Spaces are removed because the code may be shown in groups.
        String code = ((TextView) activity.findViewById(R.id.tv_password)).getText().toString().replace(" ", "");
        assertTrue(code, code.matches("\\d{6}"));
        // After the refusal the screen closes itself and shows the invalid-secret toast.
        AllianceTestSupport.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.pl_authenticator_invalid), ShadowToast.getTextOfLatestToast());
        // The verify request must carry the secret under the query key "secret".
        assertEquals("secret", server.lastRequest("authenticator/secret/verify.json").query.keySet().iterator().next());
    }
}
