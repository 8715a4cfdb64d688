/*
 * Holds app-wide state for the screens, reached by casting getApplication(): the logged-in user's
 * data, home-screen data, the language and country lists, and per-exercise scores. onCreate also
 * sets up the image loader and LitePal, registers CallReceiver for the chat SDK's incoming-call
 * broadcast, and saves a CallInfo for each incoming chat message. The score collections are
 * created once and handed out by reference, so screens change them in place, as ExchangeRoles does
 * when it clears and refills the role scores.
 */
package com.pelbelor.shuo;

import android.app.Application;
import android.content.IntentFilter;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelbelor.shuo.domain.CallInfo;
import com.pelbelor.shuo.domain.CourseHome;
import com.pelbelor.shuo.domain.Country;
import com.pelbelor.shuo.domain.Language;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.domain.PersonInfo;
import com.pelbelor.shuo.domain.WritingAndQA;
import com.pelbelor.shuo.receiver.CallReceiver;
import com.pelbelor.shuo.utils.LocalDataManager;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用全局数据:登录信息、个人信息、首页数据、语言与国家列表、各练习的得分
 */
public class DataApplication extends Application {

    /**
     * 游客(未登录)已有学习记录
     */
    public static boolean isTouristLogined;

    private LoginInfo loginInfo;
    private PersonInfo personInfo;
    private CourseHome courseHome;
    /**
     * Null until setLanguageList is called; AllLanguageActivity sets it to the sorted server list.
     */
    private List<Language> languageList;
    private List<Country> countryList;
    private WritingAndQA wa;
    /**
     * None of these four collections is ever replaced, only mutated, so references obtained
     * earlier stay valid.
     */
    private Map<Integer, Integer> wordScoreMap = new HashMap<>();
    private List<Integer> grammerScoreList = new ArrayList<>();
    private Map<Integer, Integer> scoreMap = new HashMap<>();
    private Map<Integer, Integer> roleMapScore = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // LitePal is initialised here, before the message listener that saves CallInfo records is
        // registered.
        LitePal.initialize(this);
        // 来电广播
        registerReceiver(new CallReceiver(), new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction()));
        // 学生呼叫前发来的消息带着通话信息,存下来供来电界面使用
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Each message becomes one record stamped with the local receive time; a missing
                // string attribute becomes null and a missing hasPinYin becomes false.
                for (EMMessage message : messages) {
                    CallInfo callInfo = new CallInfo();
                    callInfo.setUsername(message.getStringAttribute("stuName", null));
                    callInfo.setIcon(message.getStringAttribute("stuIcon", null));
                    callInfo.setUserId(message.getStringAttribute("userId", null));
                    callInfo.setLessonId(message.getStringAttribute("lessonId", null));
                    callInfo.setShowWeb(message.getBooleanAttribute("hasPinYin", false));
                    callInfo.setReceiveTime(System.currentTimeMillis());
                    callInfo.save();
                }
            }

            // Command messages are ignored.
            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }
        });
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }

    public CourseHome getCourseHome() {
        return courseHome;
    }

    public void setCourseHome(CourseHome courseHome) {
        this.courseHome = courseHome;
    }

    public List<Language> getLanguageList() {
        return languageList;
    }

    public void setLanguageList(List<Language> languageList) {
        this.languageList = languageList;
    }

    public List<Country> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<Country> countryList) {
        this.countryList = countryList;
    }

    public WritingAndQA getWa() {
        return wa;
    }

    public void setWa(WritingAndQA wa) {
        this.wa = wa;
    }

    public Map<Integer, Integer> getWordScoreMap() {
        return wordScoreMap;
    }

    public List<Integer> getGrammerScoreList() {
        return grammerScoreList;
    }

    public Map<Integer, Integer> getScoreMap() {
        return scoreMap;
    }

    public Map<Integer, Integer> getRoleMapScore() {
        return roleMapScore;
    }

    /**
     * 当前学习的语言名称,找不到时为""
     */
    public String getLangueName() {
        // The lookup runs in order. First comes the entry in languageList whose gettId equals the
        // stored id and whose name is set. Next comes the language of loginInfo, or of
        // courseHome's user info when loginInfo is null. Otherwise the result is "". For example,
        // with no list loaded and loginInfo null, the lookup falls through to courseHome.
        String languageId = LocalDataManager.getLanguageId(this);
        if (languageList != null) {
            for (Language language : languageList) {
                if (languageId.equals(language.gettId()) && language.getName() != null) {
                    return language.getName();
                }
            }
        }
        LoginInfo info = loginInfo;
        // courseHome is consulted only when loginInfo is null, not when loginInfo exists but has
        // no language.
        if (info == null && courseHome != null) {
            info = courseHome.getUserInfo();
        }
        if (info != null && info.getLanguage() != null && info.getLanguage().getName() != null) {
            return info.getLanguage().getName();
        }
        return "";
    }
}
