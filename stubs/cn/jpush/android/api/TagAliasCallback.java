/*
 * Stand-in for the push SDK's alias callback (cn.jpush.android.api.TagAliasCallback): push is not
 * rebuilt. The app passes null; JPushInterface.setAlias answers a given callback with 0 (done).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
