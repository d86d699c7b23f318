/*
 * Opens the app from a launcher intent on a 360x640dp xhdpi screen and follows it through
 * SplashScreen to MainActivity, with answers from the StandIn process. It checks the stored
 * country, the match pages and what ends up drawn. The splash result is read from the next started
 * intent, whose landing-page extra serves both as the expected data and as the input for building
 * MainActivity. paint() and fill() redraw the laid-out view tree into a PNG, and visibleTexts()
 * collects the on-screen texts for the printout and the final check.
 */
package com.tv.willow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start: the program opened from its launcher against the backend stand-in, as a user opens it. Prints the visible
 * texts of the screen reached and saves it as target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends StandInTest {
    @Test
    public void launcherOpensTheMatchPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreen.class);
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launch).setup();
        // The splash has 20 seconds of real time to start its next screen; peek leaves the intent
        // in place for getNextStartedActivity below.
        MainLooperWait.until(() -> shadowOf(app).peekNextStartedActivity() != null, Duration.ofSeconds(20));
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();

        String country = app.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE).getString("UserCountry", "");
        assertEquals("US", country);
        JSONArray result = new JSONObject(toMain.getStringExtra(app.getString(R.string.landingpage_response))).getJSONArray("result");
        List<String> teamsShown = new ArrayList<>();
        // A page is expected for each landing-page event except the TV-only and Canada-only ones,
        // written as "team1 / team2" like the check on the first page.
        for (int i = 0; i < result.length(); i++) {
            int event = result.getJSONObject(i).getInt("EventId");
            if (event != WillowUtils.getInstance().TVOnlyEventId && event != WillowUtils.getInstance().CanadaOnlyEventId)
                teamsShown.add(result.getJSONObject(i).getString("t1FName") + " / " + result.getJSONObject(i).getString("t2FName"));
        }

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        MainActivity main = home.get();
        // Both the hidden swipe progress bar and the stored in-app product id are waited for, so
        // the pager and the screenshot see a finished screen.
        MainLooperWait.until(() -> main.findViewById(R.id.progressBarSwipe).getVisibility() != View.VISIBLE
                && app.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE)
                        .getString(app.getString(R.string.in_app_product_id), null) != null, Duration.ofSeconds(20));

        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(teamsShown.size(), pager.getAdapter().getCount());
        // Exactly two entries must be filtered out, e.g. 7 events give 5 pages.
        assertEquals(result.length() - 2, teamsShown.size());
        View page0 = pager.getChildAt(0);
        assertEquals(teamsShown.get(0), ((TextView) page0.findViewById(R.id.team1name)).getText() + " / "
                + ((TextView) page0.findViewById(R.id.team2name)).getText());

        View decor = main.getWindow().getDecorView();
        // 720 by 1280 pixels is the configured 360dp by 640dp at xhdpi, which scales by 2; exact
        // measure and layout give every view the positions paint() reads.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        File png = new File(System.getProperty("screenshot.dir", "target/screenshots"), "start.png");
        png.getParentFile().mkdirs();
        BufferedImage shot = new BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = shot.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        paint(decor, g);
        assertTrue(ImageIO.write(shot, "png", png));
        List<String> texts = new ArrayList<>();
        visibleTexts(decor, texts);
        System.out.println("Screen reached: " + main.getClass().getSimpleName() + " (" + png + ")");
        for (String text : texts) System.out.println("  " + text);
        // Both team names of the first page must be among the texts visible on screen, not only
        // set on hidden views.
        for (String team : teamsShown.get(0).split(" / ")) assertTrue(team + " not in " + texts, texts.contains(team));
    }

    /**
     * Status 1 is stored for user 1; the unpaid answer after reset must turn it into 0, and after
     * StandIn.paid(1) a second launch must write 1 again. The default -1 stops a missing value
     * from passing either wait.
     */
    @Test
    public void launcherRefreshesTheStoredSubscriptionOfALoggedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        String status = app.getString(R.string.subscription_status);
        prefs.edit().putInt(app.getString(R.string.userid), 1).putInt(status, 1).apply();
        Robolectric.buildActivity(SplashScreen.class).setup();
        MainLooperWait.until(() -> prefs.getInt(status, -1) == 0, Duration.ofSeconds(20));

        StandIn.paid(1);
        Robolectric.buildActivity(SplashScreen.class).setup();
        MainLooperWait.until(() -> prefs.getInt(status, -1) == 1, Duration.ofSeconds(20));
    }

    @Test
    public void launcherClosesWhenTheLandingPageCannotBeHad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Until the next reset the landing page answers 503, and the splash must then finish
        // without starting any activity.
        StandIn.answer("landingpage.json", 503, "Service Unavailable");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        MainLooperWait.until(splash::isFinishing, Duration.ofSeconds(20));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Paints the laid-out views with java.awt: Robolectric's native canvas has no library for Linux on Arm. */
    private static void paint(View view, Graphics2D g) {
        // Hidden views and their children are skipped; each view paints its background, then an
        // ImageView its image, then a TextView its text, and children come after their parent so
        // they land on top.
        if (!view.isShown()) return;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        fill(view.getBackground(), at, view, g);
        if (view instanceof ImageView) fill(((ImageView) view).getDrawable(), at, view, g);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            g.setColor(new java.awt.Color(text.getCurrentTextColor(), true));
            g.setFont(new Font(Font.SANS_SERIF, text.getTypeface() != null && text.getTypeface().isBold() ? Font.BOLD : Font.PLAIN, Math.round(text.getTextSize())));
            int width = g.getFontMetrics().stringWidth(text.getText().toString());
            // Only CENTER_HORIZONTAL centres the text; any other horizontal gravity starts at the
            // left padding.
            int x = (text.getGravity() & android.view.Gravity.HORIZONTAL_GRAVITY_MASK) == android.view.Gravity.CENTER_HORIZONTAL
                    ? at[0] + (view.getWidth() - width) / 2 : at[0] + view.getPaddingLeft();
            // The baseline centres the text vertically, using Java's positive ascent: a 40 px view
            // with ascent 12 and descent 3 gets top + (40 + 12 - 3) / 2 = top + 24.
            g.drawString(text.getText().toString(), x, at[1] + (view.getHeight() + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) paint(((ViewGroup) view).getChildAt(i), g);
    }

    private static void fill(Drawable drawable, int[] at, View view, Graphics2D g) {
        // Only a flat colour is used (a ColorDrawable's colour, a GradientDrawable's default
        // colour, or a bitmap's centre pixel) and it fills the whole view rectangle; other
        // drawables and fully transparent colours draw nothing.
        Integer color = drawable instanceof ColorDrawable ? Integer.valueOf(((ColorDrawable) drawable).getColor())
                : drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null
                ? Integer.valueOf(((GradientDrawable) drawable).getColor().getDefaultColor()) : null;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            color = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        if (color == null || Color.alpha(color) == 0) return;
        g.setColor(new java.awt.Color(color, true));
        g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
    }

    private static void visibleTexts(View view, List<String> out) {
        // getGlobalVisibleRect is false for a view clipped entirely off screen, such as a pager
        // page beside the current one, so only texts a user could see are collected; paint() makes
        // no such check.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), out);
    }
}
