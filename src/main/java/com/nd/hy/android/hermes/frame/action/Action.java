package com.nd.hy.android.hermes.frame.action;

/**
 * 在请求服务的后台线程中执行的动作。经postAction提交时，动作本类声明的字段被写入请求，
 * 在服务端用无参构造函数重建后执行，因此内部类须声明为static。
 *
 * @param <T> 结果类型
 */
public interface Action<T> {

    T execute() throws Exception;
}
