/*
 * Robolectric tests for the profile and social screens: the user's own profile and the editors
 * reached from PersonEdit, another user's profile with its voice intro and follow button, and the
 * fans and following lists. Each test logs in, except the guest one, writes into fields with say,
 * then checks on-screen text and the server record through user(id) and ShuoServer.ids. meTab and
 * person are the two entry points: Home switched to tab 3, and PersonInfoActivity for a userId
 * extra, where person(null) is used for the logged-in user's own profile.
 */
package com.pelbelor.shuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.weiget.IntroEditText;
import com.talrirex.shuo.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cn.finalteam.galleryfinal.GalleryFinal;
import server.ShuoServer;

/** Profile and social: my profile, editing it, another user's profile, fans and following. */
public class ProfileTest extends AppTest {

    /**
     * Declared as Application and cast to DataApplication where the cached person info is cleared.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static Home meTab() {
        Home home = start(Home.class);
        tab(home, 3);
        return home;
    }

    private static PersonInfoActivity person(String userId) {
        return start(PersonInfoActivity.class, new Intent().putExtra("userId", userId));
    }

    /** Types into a plain or an intro text field. */
    private static void say(Activity a, int id, String text) {
        View v = a.findViewById(id);
        // IntroEditText is checked first; any other view is cast to EditText, so an id of another
        // view type fails with ClassCastException.
        if (v instanceof IntroEditText) {
            ((IntroEditText) v).setText(text);
        } else {
            ((EditText) v).setText(text);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // from the Me tab the user opens his profile: name, fans, following, intro, school, reviews
    @Test
    public void viewMyProfile() {
        logIn("13800000001", "123456");
        Home home = meTab();
        tap(home, R.id.person_data);
        PersonInfoActivity me = next(home, PersonInfoActivity.class);
        assertEquals("小明", text(me, R.id.nickName));
        // Counts read as number, newline, label, so one fan gives "1\n粉丝".
        assertEquals("1\n粉丝", text(me, R.id.fans));
        assertEquals("1\n关注", text(me, R.id.attention));
        assertEquals("我在学英语", text(me, R.id.intro));
        assertEquals("北京大学", text(me, R.id.university));
        assertEquals("评论(0)", text(me, R.id.comment_count));
        // On the own profile the button reads as the edit label, not follow.
        assertEquals("编辑资料", text(me, R.id.edit));
    }

    // the user edits avatar, name, gender, intro with voice, school, job, teaching, interests (the learn row opens the languages); profile, userInfo and Me tab show them
    @Test
    public void editMyProfile() throws Exception {
        logIn("13800000001", "123456");
        PersonInfoActivity me = person(null);
        tap(me, R.id.edit);
        PersonEdit edit = next(me, PersonEdit.class);
        // A three-byte file is written and passed to GalleryFinal's test photo path, so the
        // gallery choice returns it; the path is reset to null right after.
        File photo = new File(app.getFilesDir(), "me.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        GalleryFinal.setTestPhotoPath(photo.getPath());
        tap(edit, R.id.camera);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_gallery));
        GalleryFinal.setTestPhotoPath(null);
        say(edit, R.id.nickName, "小明明");
        tap(edit, R.id.woman);
        tap(edit, R.id.save);
        assertEquals("保存成功", toast());
        // The server stores the uploaded avatar under a .jpg name.
        assertTrue(user(101).getString("icon").endsWith(".jpg"));

        tap(edit, R.id.intro);
        IntroductionActivity intro = next(edit, IntroductionActivity.class);
        // A file at the recording path with this name is the recorded intro; after saving it must
        // be gone, while the server keeps an .amr voiceIntroduce.
        File voice = new File(Constants.RECORD_PATH, "自我介绍.amr");
        voice.getParentFile().mkdirs();
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        say(intro, R.id.content, "我想练口语");
        tap(intro, R.id.save);
        assertFalse(voice.exists());
        tap(edit, R.id.university);
        UniversityActivity school = next(edit, UniversityActivity.class);
        say(school, R.id.school, "清华大学");
        say(school, R.id.profession, "物理");
        tap(school, R.id.save);
        tap(edit, R.id.job);
        JobActivity job = next(edit, JobActivity.class);
        // The job screen reuses the school and profession ids, and they land in company and
        // position on the server.
        say(job, R.id.school, "说说公司");
        say(job, R.id.profession, "工程师");
        tap(job, R.id.save);
        tap(edit, R.id.teachExperience);
        TeachExperience exp = next(edit, TeachExperience.class);
        say(exp, R.id.content, "带过英语角");
        tap(exp, R.id.save);
        tap(edit, R.id.interest);
        InterestActivity interest = next(edit, InterestActivity.class);
        say(interest, R.id.content, "爬山");
        tap(interest, R.id.save);
        tap(edit, R.id.learn_layout);
        // The learn row only opens LanguageStudy; nothing is saved from it.
        next(edit, LanguageStudy.class);

        JSONObject u = user(101);
        assertEquals("小明明", u.getString("username"));
        // Tapping woman stores gender 0, which the profile shows as ♀.
        assertEquals(0, u.getIntValue("gender"));
        assertEquals("我想练口语", u.getString("introduce"));
        assertTrue(u.getString("voiceIntroduce").endsWith(".amr"));
        assertEquals("清华大学", u.getString("univercity"));
        assertEquals("物理", u.getString("profession"));
        assertEquals("说说公司", u.getString("company"));
        assertEquals("工程师", u.getString("position"));
        assertEquals("带过英语角", u.getString("teachExperience"));
        assertEquals("爬山", u.getString("interest"));

        // Profile text is read once with the cached person info, then the cache is cleared and the
        // profile reopened; equal text means the reloaded screen matches the cached one.
        String kept = texts(person(null));
        ((DataApplication) app).setPersonInfo(null);
        PersonInfoActivity fresh = person(null);
        assertEquals(kept, texts(fresh));
        assertEquals("小明明", text(fresh, R.id.nickName));
        assertEquals("♀", text(fresh, R.id.gender));
        assertEquals("我想练口语", text(fresh, R.id.intro));
        // The voice button is visible once a voice intro is saved.
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.voice).getVisibility());
        assertEquals("清华大学", text(fresh, R.id.university));
        assertEquals("说说公司", text(fresh, R.id.job));
        assertEquals("带过英语角", text(fresh, R.id.teachExperience));
        assertEquals("爬山", text(fresh, R.id.interest));
        // The Me tab shows the new name too.
        assertEquals("小明明", text(meTab(), R.id.nick));
    }

    // an empty nickname, school or intro is refused on the screen and nothing is saved
    @Test
    public void emptyFieldsAreRefused() {
        logIn("13800000001", "123456");
        person(null);
        // The own profile is opened first, then PersonEdit is started on its own.
        PersonEdit edit = start(PersonEdit.class);
        // A lone space counts as empty, so the name is checked after trimming.
        say(edit, R.id.nickName, " ");
        tap(edit, R.id.save);
        assertEquals("请输入昵称", toast());
        UniversityActivity school = start(UniversityActivity.class);
        say(school, R.id.school, "");
        tap(school, R.id.save);
        assertEquals("请输入学校名称", toast());
        IntroductionActivity intro = start(IntroductionActivity.class);
        say(intro, R.id.content, "");
        tap(intro, R.id.save);
        assertEquals("请填写自我介绍", toast());
        // Each refusal leaves the server record as it was.
        assertEquals("小明", user(101).getString("username"));
        assertEquals("北京大学", user(101).getString("univercity"));
        assertEquals("我在学英语", user(101).getString("introduce"));
    }

    // the user views another user's profile, plays his voice intro, follows and unfollows him
    @Test
    public void followAndUnfollowAnotherUser() {
        logIn("13800000001", "123456");
        PersonInfoActivity other = person("104");
        assertEquals("Emma Smith", text(other, R.id.nickName));
        assertEquals("英国", text(other, R.id.address));
        tap(other, R.id.voice);
        wait(1000);
        // One second into playback the timer reads 00:01; by four seconds it is hidden.
        assertEquals("00:01", text(other, R.id.voice_time));
        wait(3000);
        assertEquals(View.GONE, other.findViewById(R.id.voice_time).getVisibility());
        assertEquals("关注", text(other, R.id.edit));
        // One fan before following; after the tap, a newly opened profile of the same user shows
        // two.
        assertEquals("1\n粉丝", text(other, R.id.fans));
        tap(other, R.id.edit);
        assertEquals("关注成功", toast());
        // Following adds 104 to the account's attention list, and unfollowing removes it again.
        assertTrue(ShuoServer.ids(user(101), "attention").contains("104"));
        assertEquals("取消关注", text(other, R.id.edit));
        assertEquals("2\n粉丝", text(person("104"), R.id.fans));
        tap(other, R.id.edit);
        assertEquals("已取消关注", toast());
        assertFalse(ShuoServer.ids(user(101), "attention").contains("104"));
        assertEquals("关注", text(other, R.id.edit));
    }

    // a guest's follow is refused by the server and the screen says so
    @Test
    public void guestCannotFollow() {
        // No logIn call, so this is a guest.
        PersonInfoActivity other = person("104");
        tap(other, R.id.edit);
        assertEquals("请先登录", toast());
        // The refused follow leaves the button label unchanged.
        assertEquals("关注", text(other, R.id.edit));
    }

    // the user sees his fans, follows one back, then sees whom he follows and opens one
    @Test
    public void fansAndFollowing() {
        logIn("13800000001", "123456");
        PersonInfoActivity me = person(null);
        tap(me, R.id.fans);
        MyFansAndAttention fans = next(me, MyFansAndAttention.class);
        assertTrue(texts(fans).contains("我的粉丝"));
        assertTrue(texts(fans).contains("小红"));
        // The change button on the fan's row follows that fan back, adding 106 to attention.
        tap(fans.findViewById(R.id.change));
        assertEquals("关注成功", toast());
        assertTrue(ShuoServer.ids(user(101), "attention").contains("106"));

        // The own profile is still open under the fans list; its attention count opens the
        // following list.
        tap(me, R.id.attention);
        MyFansAndAttention following = next(me, MyFansAndAttention.class);
        assertTrue(texts(following).contains("我的关注"));
        assertTrue(texts(following).contains("小红"));
        tap(following, "王老师");
        PersonInfoActivity teacher = next(following, PersonInfoActivity.class);
        assertEquals("王老师", text(teacher, R.id.nickName));
        // Opened from the following list, the profile's button reads as unfollow because this user
        // is already followed.
        assertEquals("取消关注", text(teacher, R.id.edit));
    }
}
