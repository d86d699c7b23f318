/*
 * Runs the account screens end to end. It checks what they leave in the app's SharedPreferences,
 * which field errors and dialogs they show and which activities they start. Users log in by typing
 * into the login form, or through the Facebook or Google sign-in screen returning a result.
 * Sign-up goes through Registeration and password reset through ForgotPasswordActivity. Settings
 * handles logout and the score, result and source switches. Robolectric gives each test a fresh
 * application, so the preferences start empty unless a test seeds them before opening a screen.
 * StandIn.answer replaces the reply to one request where a test needs an unusable answer.
 */
package com.tv.willow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Accounts against the backend stand-in: login, social sign-in, sign-up, forgotten password, Settings and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends StandInTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the app uses, named by preferenceKey, so tests can seed it and read
     * results from it.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);

    /**
     * Preference keys are string resources, so this turns a resource id into the actual key.
     */
    private String key(int id) {
        return app.getString(id);
    }

    private LoginActivity openLogin(String from) {
        // The from extra names the caller. It decides whether a successful login just finishes or
        // also starts MainActivity.
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("from", from)).setup().get();
    }

    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /**
     * ShadowAlertDialog tracks only platform AlertDialogs. When the latest dialog is a support
     * AlertDialog, its message view is read directly instead.
     */
    private static String latestMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof android.support.v7.app.AlertDialog
                ? ((TextView) d.findViewById(android.R.id.message)).getText().toString()
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Fills both fields and clicks login. Field errors appear at once, while a valid pair sends a
     * request that tests wait on.
     */
    private void signIn(LoginActivity login, String email, String password) {
        type(login, R.id.et_un, email);
        type(login, R.id.et_pw, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPairLogsInAndReturnsToTheCaller() {
        LoginActivity fromHome = openLogin("MainActivity");
        signIn(fromHome, "asha.rao@mail.example", "pitch-perfect");
        // Login finishes itself once the request succeeds. The wait allows up to ten seconds.
        MainLooperWait.until(fromHome::isFinishing, Duration.ofSeconds(10));
        assertEquals(1, prefs.getInt(key(R.string.userid), 0));
        assertEquals("asha.rao@mail.example", prefs.getString(key(R.string.user_email), ""));
        assertEquals(0, prefs.getInt(key(R.string.subscription_status), -1));
        assertEquals(0, prefs.getInt(key(R.string.isWillowSubscriber), -1));
        // When called from MainActivity, login starts nothing after finishing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Setting userid back to 0 is enough for the next login screen to stay open rather than
        // finish at once.
        prefs.edit().putInt(key(R.string.userid), 0).apply();
        LoginActivity fromSettings = openLogin("Settings");
        signIn(fromSettings, "ben.okafor@mail.example", "cover-drive");
        MainLooperWait.until(fromSettings::isFinishing, Duration.ofSeconds(10));
        assertEquals(2, prefs.getInt(key(R.string.userid), 0));
        assertEquals("ben.okafor@mail.example", prefs.getString(key(R.string.user_email), ""));
        // When called from Settings, a successful login also starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mistakesShowTheMessageAndStoreNothing() {
        LoginActivity login = openLogin("MainActivity");
        // An empty email and then an empty password are each caught on their field before any
        // request, so no dialog appears.
        signIn(login, "", "pitch-perfect");
        assertEquals("please enter Valid Email", ((EditText) login.findViewById(R.id.et_un)).getError().toString());
        signIn(login, "asha.rao@mail.example", "");
        assertEquals("please enter password", ((EditText) login.findViewById(R.id.et_pw)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // A known email with the wrong password is sent and answered with the login error dialog.
        // The screen stays open and nothing is stored.
        signIn(login, "asha.rao@mail.example", "cover-drive");
        MainLooperWait.until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog, Duration.ofSeconds(10));
        assertEquals(key(R.string.login_error_msg), latestMessage());
        assertFalse(login.isFinishing());
        assertFalse(prefs.contains(key(R.string.userid)));
        assertFalse(prefs.contains(key(R.string.user_email)));
    }

    @Test
    public void openingLoginWhileLoggedInKeepsTheUserAndGoesOn() {
        // A stored non-zero userid makes the login screen finish during setup and leaves the
        // stored account unchanged.
        prefs.edit().putInt(key(R.string.userid), 2).putInt(key(R.string.isWillowSubscriber), 1)
                .putString(key(R.string.user_email), "ben.okafor@mail.example").apply();
        LoginActivity login = openLogin("LandingPageFragment");
        assertTrue(login.isFinishing());
        assertEquals(2, prefs.getInt(key(R.string.userid), 0));
        assertEquals(1, prefs.getInt(key(R.string.isWillowSubscriber), 0));
        assertEquals("ben.okafor@mail.example", prefs.getString(key(R.string.user_email), ""));
    }

    @Test
    public void socialButtonsFollowTheConfiguration() {
        // The flags are read when the screen is set up, so it is opened again after the change.
        // Hidden buttons use INVISIBLE and keep their space. The or separator shows with Google
        // alone and hides once Google is off too.
        prefs.edit().putBoolean(key(R.string.use_google_login_key), true).putBoolean(key(R.string.use_fb_login_key), false).apply();
        LoginActivity login = openLogin("MainActivity");
        assertEquals(View.VISIBLE, login.findViewById(R.id.google_login).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.fb_login).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.or).getVisibility());

        prefs.edit().putBoolean(key(R.string.use_google_login_key), false).apply();
        login = openLogin("MainActivity");
        assertEquals(View.INVISIBLE, login.findViewById(R.id.google_login).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.or).getVisibility());
    }

    /** Runs the sign-in service's screen the app started and hands its answer back, as Android would. */
    private static void answerSignIn(LoginActivity login, Class<? extends Activity> service) {
        // Fails if the next activity started for a result is not the expected sign-in screen.
        // receiveResult finds the request code by the recorded intent, so the answer reaches the
        // login's original call.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(service.getName(), asked.intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(service, asked.intent).setup().get();
        shadowOf(login).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void facebookSignIn() throws Exception {
        LoginActivity login = openLogin("MainActivity");
        login.findViewById(R.id.fb_login).performClick();
        // With no test account set, the Facebook screen returns a cancel. Login shows it as a
        // message and stores nothing.
        answerSignIn(login, FacebookActivity.class);
        assertEquals("You Canceled the Login", latestMessage());
        assertFalse(prefs.contains(key(R.string.userid)));

        // With the account set, the same screen returns that profile. Login stores a new user with
        // an id above 3 and the email, then finishes with its dialog closed.
        FacebookActivity.setTestAccount(new JSONObject().put("id", "fb-77").put("name", "Dev Patel")
                .put("email", "dev.patel@mail.example").put("first_name", "Dev").put("last_name", "Patel"));
        login.findViewById(R.id.fb_login).performClick();
        answerSignIn(login, FacebookActivity.class);
        MainLooperWait.until(login::isFinishing, Duration.ofSeconds(10));
        assertTrue(prefs.getInt(key(R.string.userid), 0) > 3);
        assertEquals("dev.patel@mail.example", prefs.getString(key(R.string.user_email), ""));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The current Facebook access token is cleared so this sign-in does not carry into later
        // tests.
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void googleSignIn() {
        LoginActivity login = openLogin("MainActivity");
        login.findViewById(R.id.google_login).performClick();
        // Without a test account, the Google screen's result is shown as the login_error message.
        answerSignIn(login, SignInHubActivity.class);
        assertEquals(key(R.string.login_error), latestMessage());
        assertFalse(prefs.contains(key(R.string.userid)));

        SignInHubActivity.setTestAccount(new GoogleSignInAccount("g-3", "carla.mendes@mail.example", "Carla Mendes", "Carla", "Mendes"));
        login.findViewById(R.id.google_login).performClick();
        answerSignIn(login, SignInHubActivity.class);
        MainLooperWait.until(login::isFinishing, Duration.ofSeconds(10));
        // This Google account is stored as user 3.
        assertEquals(3, prefs.getInt(key(R.string.userid), 0));
        assertEquals("carla.mendes@mail.example", prefs.getString(key(R.string.user_email), ""));
    }

    /**
     * The name fields always get the same values. Only email and password vary before register is
     * clicked.
     */
    private static void fillSignUp(Registeration signUp, String email, String password) {
        type(signUp, R.id.first_name, "Dev");
        type(signUp, R.id.last_name, "Patel");
        type(signUp, R.id.et_un, email);
        type(signUp, R.id.et_pw, password);
        signUp.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void signUpMakesAnAccountAndLogsItIn() {
        Registeration signUp = Robolectric.buildActivity(Registeration.class).setup().get();
        // This address fails the email check on the field, before any request is made.
        fillSignUp(signUp, "dev.patel@mail", "long-on");
        assertEquals("please enter valid Email", ((EditText) signUp.findViewById(R.id.et_un)).getError().toString());

        fillSignUp(signUp, "asha.rao@mail.example", "long-on");
        // Waits until the progress dialog has been replaced, then reads the server's message that
        // the email is already in use.
        MainLooperWait.until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), Duration.ofSeconds(10));
        assertEquals("An account with asha.rao@mail.example exists already.", latestMessage());
        assertFalse(prefs.contains(key(R.string.userid)));

        fillSignUp(signUp, "dev.patel@mail.example", "long-on");
        // The wait polls prefs for a new userid above 3, since success also ends in a dialog.
        MainLooperWait.until(() -> prefs.getInt(key(R.string.userid), 0) > 3, Duration.ofSeconds(10));
        int newUser = prefs.getInt(key(R.string.userid), 0);
        assertEquals("dev.patel@mail.example", prefs.getString(key(R.string.user_email), ""));
        // Confirming the success dialog finishes Registeration.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        MainLooperWait.until(signUp::isFinishing, Duration.ofSeconds(1));
        Registeration again = Robolectric.buildActivity(Registeration.class).setup().get();
        Toolbar bar = again.findViewById(R.id.toolbar);
        // The toolbar's navigation ImageButton finishes a fresh Registeration without starting
        // another activity.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With all prefs cleared, the new account must log in with the password it was made with
        // and get the same userid.
        prefs.edit().clear().apply();
        LoginActivity login = openLogin("MainActivity");
        signIn(login, "dev.patel@mail.example", "long-on");
        MainLooperWait.until(login::isFinishing, Duration.ofSeconds(10));
        assertEquals(newUser, prefs.getInt(key(R.string.userid), 0));
    }

    @Test
    public void signUpSaysSoWhenTheServersAnswerCannotBeRead() throws Exception {
        Registeration signUp = Robolectric.buildActivity(Registeration.class).setup().get();
        // A 200 reply whose body holds only a success status, and then a 503, each end in the
        // technical error message. No user is stored.
        StandIn.answer("mobile_register.asp", 200, "{\"result\": {\"status\": \"success\"}}");
        fillSignUp(signUp, "dev.patel@mail.example", "long-on");
        MainLooperWait.until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), Duration.ofSeconds(10));
        assertEquals(key(R.string.technica_error_msg), latestMessage());

        StandIn.answer("mobile_register.asp", 503, "Service Unavailable");
        fillSignUp(signUp, "dev.patel@mail.example", "long-on");
        MainLooperWait.until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), Duration.ofSeconds(10));
        assertEquals(key(R.string.technica_error_msg), latestMessage());
        assertFalse(prefs.contains(key(R.string.userid)));
    }

    @Test
    public void forgotPasswordSendsTheResetRequest() {
        LoginActivity login = openLogin("MainActivity");
        login.findViewById(R.id.link_to_fpassword).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        TextView message = forgot.findViewById(R.id.message);
        // An address with no account gets that message on the reset screen. The wait watches the
        // message view because the reply arrives later.
        type(forgot, R.id.email, "ben.okafor@mail.exmaple");
        forgot.findViewById(R.id.btn_reset).performClick();
        MainLooperWait.until(() -> message.getText().length() > 0, Duration.ofSeconds(10));
        assertEquals("No account uses ben.okafor@mail.exmaple.", message.getText().toString());

        type(forgot, R.id.email, "ben.okafor@mail.example");
        forgot.findViewById(R.id.btn_reset).performClick();
        // This wait checks the prefix because the message view still holds the earlier text.
        MainLooperWait.until(() -> message.getText().toString().startsWith("A link"), Duration.ofSeconds(10));
        assertEquals("A link to reset your password was sent to ben.okafor@mail.example.", message.getText().toString());
    }

    @Test
    public void settingsShowTheAccountLinksAndLogout() {
        // The two TVE keys are seeded so logout can be seen removing them.
        prefs.edit().putInt(key(R.string.userid), 1).putString(key(R.string.user_email), "asha.rao@mail.example")
                .putLong("TVECheckTimestamp", 5L).putBoolean("dontCheckTVE", true).apply();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        TextView account = settings.findViewById(R.id.login_setting);
        TextView button = settings.findViewById(R.id.login_btn);
        assertEquals("asha.rao@mail.example", account.getText().toString());
        assertEquals(key(R.string.logout), button.getText().toString());

        int[] links = {R.id.about_us, R.id.terms_of_use, R.id.privacy_policy};
        String[] pages = {"about.html", "terms.html", "privacy.html"};
        // Each link starts WebViewItems with its page under the same base URL in the webViewURL
        // extra.
        for (int i = 0; i < links.length; i++) {
            settings.findViewById(links[i]).performClick();
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewItems.class.getName(), web.getComponent().getClassName());
            assertEquals("http://www.streamco.example/" + pages[i], web.getStringExtra("webViewURL"));
        }

        // Logout sets userid and tveUser to 0 rather than removing them and drops both TVE keys.
        // The account and button texts switch back to the willow_user and login strings at once.
        button.performClick();
        assertEquals(0, prefs.getInt(key(R.string.userid), -1));
        assertEquals(0, prefs.getInt(key(R.string.tveUser), -1));
        assertFalse(prefs.contains("TVECheckTimestamp") || prefs.contains("dontCheckTVE"));
        assertEquals(key(R.string.willow_user), account.getText().toString());
        assertEquals(key(R.string.login), button.getText().toString());
        shadowOf(settings).clickMenuItem(R.id.action_home);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Logged out, the same button opens login with from set to Settings.
        button.performClick();
        assertEquals("Settings", shadowOf(app).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void scoreAndResultSwitchesAreReadByTheMatchPages() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        SwitchCompat scores = settings.findViewById(R.id.toggleScores), results = settings.findViewById(R.id.toggleResults);
        SwitchCompat source = settings.findViewById(R.id.toggleSources);
        // By default scores and results are on and sources off. Each click flips one switch and
        // stores the new value as 0 or 1 under its WillowUtils key.
        assertTrue(scores.isChecked() && results.isChecked() && !source.isChecked());
        scores.performClick();
        results.performClick();
        source.performClick();
        assertEquals(0, prefs.getInt(WillowUtils.getInstance().ShowScoresKey, -1));
        assertEquals(0, prefs.getInt(WillowUtils.getInstance().ShowResultsKey, -1));
        assertEquals(1, prefs.getInt(WillowUtils.getInstance().ShowSourceKey, -1));

        shadowOf(settings).clickMenuItem(R.id.action_home);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // The pager fills only after the match data arrives, so the wait allows up to twenty
        // seconds.
        MainLooperWait.until(() -> pager.getChildCount() > 0, Duration.ofSeconds(20));
        View page = pager.getChildAt(0);
        assertTrue(((TextView) page.findViewById(R.id.team1name)).getText().length() > 0);
        // With scores and results off, the first page shows team names but leaves the innings
        // score and the result empty.
        assertEquals("", ((TextView) page.findViewById(R.id.team1score1stInnings)).getText().toString());
        assertEquals("", ((TextView) page.findViewById(R.id.matchResult)).getText().toString());
    }
}
