/*
 * Working replacement for cn.finalteam.okhttpfinal.HttpCycleContext (OkHttpFinal, not served by any
 * registry): the owner of a group of requests, named by a task key, so the group can be cancelled.
 */
package cn.finalteam.okhttpfinal;

public interface HttpCycleContext {
    String getHttpTaskKey();
}
