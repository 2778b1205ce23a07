package info.lanlania.std.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, in Robolectric, against the stand-in server: the launcher flash,
 * then the screen it opens, printed with the texts it shows. With -DLoginID= and -DPassword=, those
 * are typed into Login and the screen it opens is printed too. Run by the README's start command.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(flash.class).setup().get();
        print(screen);
        screen = next(screen);
        if (screen instanceof Login && System.getProperty("LoginID") != null) {
            Login login = (Login) screen;
            login.etLoginID.setText(System.getProperty("LoginID"));
            login.etPassword.setText(System.getProperty("Password", ""));
            login.btnLogin.performClick();
            Thread.sleep(2000);
            waitFor(() -> true);
            next(screen);
        }
    }

    /** Opens the screen that this one started, and prints it once its reply has come. */
    private Activity next(Activity from) throws Exception {
        for (int i = 0; i < 150 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            waitFor(() -> true);
            Thread.sleep(20);
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            print(from);
            return from;
        }
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Thread.sleep(2000);
        waitFor(() -> true);
        print(screen);
        return screen;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                System.out.println("  " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
