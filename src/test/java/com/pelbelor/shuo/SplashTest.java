package com.pelbelor.shuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelbelor.shuo.utils.LocalDataManager;
import com.talrirex.shuo.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The two ways in: a new user picks a language; a user who logged in before is logged in again. */
public class SplashTest extends AppTest {

    @Test
    public void newUserPicksLanguageAndSeesHome() {
        Splash splash = start(Splash.class);
        assertTrue(texts(splash).contains("汉语"));
        tap(splash, "英语");
        // Picking 英语 stores language id "2" before Home opens.
        assertEquals("2", LocalDataManager.getLanguageId(RuntimeEnvironment.getApplication()));
        Home home = next(splash, Home.class);
        wait(500);
        // Prints Home's texts for inspection; nothing is asserted about them.
        System.out.println("HOME:\n" + texts(home));
    }

    // A stored login that the server refuses leaves the languages to pick from.
    @Test
    public void returningUserIsLoggedInAgain() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        LocalDataManager.setLogin(c, true);
        LocalDataManager.setMobile(c, "13800000001");
        LocalDataManager.setPassword(c, "654321");
        LocalDataManager.setLanguageId(c, "2");
        // The stored password is refused: the loading view is hidden and the languages stay.
        Splash refused = start(Splash.class);
        wait(3000);
        assertTrue(texts(refused).contains("汉语"));
        assertEquals(View.GONE, refused.findViewById(R.id.loading).getVisibility());
        // With the right password the same stored login reaches Home and stores the user id 101.
        LocalDataManager.setPassword(c, "123456");
        Splash splash = start(Splash.class);
        wait(3000);
        Home home = next(splash, Home.class);
        wait(500);
        assertEquals("101", LocalDataManager.getTid(c));
        System.out.println("HOME2:\n" + texts(home));
    }
}
