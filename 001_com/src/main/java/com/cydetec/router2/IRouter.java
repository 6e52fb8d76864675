package com.cydetec.router2;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.AnimRes;

/**
 * Provide method to <code>Router</code>.
 */
public interface IRouter {

  /**
   * 获取Intent对象, 可用于startService。
   *
   * @param context 上下文
   * @return 返回一个可用于启动的intent
   */
  Intent getIntent(Context context);

  /**
   * 获取Fragment对象。支持v4包和app包的fragment, 请自行判断和转型。
   *
   * @param context Activity或Fragment所在的容器
   * @return fragment 的实例
   */
  Object getFragment(Context context);

  /**
   * 跳转
   *
   * @param context 上下文
   * @return 是否处理跳转
   */
  boolean navigate(Context context);

  /**
   * 跳转
   *
   * @param fragment 用于启动指定 activity 的 app 包下的 fragment
   * @return 是否处理跳转
   * @see #call()
   * @see #ipc(Context)
   */
  boolean navigate(Fragment fragment);

  /**
   * 跳转
   *
   * @param fragment 用于启动指定 activity 的 v4 包下的 fragment
   * @return 是否处理跳转
   */
  boolean navigate(android.support.v4.app.Fragment fragment);

  /**
   * 调用指定路径，执行方法并获取返回值
   */
  Object call();

  /**
   * ipc 调用
   */
  Bundle ipc(Context context);

  /**
   * 设置请求 code
   *
   * @param requestCode 请求 code
   * @return 原有的 router
   */
  IRouter requestCode(int requestCode);

  /**
   * 设置 action，当该路径是非 Activity 时，用于生成 Implicit Intent
   *
   * @param action action
   * @return 原有的 router
   */
  IRouter setAction(String action);

  /**
   * 设置路由中的 dataType 参数，作用于 Implicit Intent
   *
   * @param type dataType
   * @return 原有的 router
   */
  IRouter setType(String type);

  /**
   * 设置路由中的 data 参数，启动该 Activity 后，可以解析出 dataUri 上数据
   *
   * @param data data 参数
   * @return 原有的 router
   */
  IRouter setData(Uri data);


  /**
   * 设置路由中的 extra data，作用于 Activity 的 Extra 参数及 ipc bundle data
   *
   * @param data extra data
   * @return 原有的 router
   */
  IRouter with(Bundle data);

  /**
   * 设置路由中的 extra data，作用于 Activity 的 Extra 参数及 ipc bundle key/value
   *
   * @param key 数据 key
   * @param value 数据 value
   * @return 原有的 router
   */
  IRouter with(String key, Object value);

  /**
   * Add flags to Intent
   *
   * @param flags flags
   * @return 原有的 router
   */
  IRouter addFlags(int flags);

  /**
   * Configure pending transition animation for activity
   *
   * @param enterAnim which anim resource to enter activity in
   * @param exitAnim which anim resource to exit activity in
   * @return 原有的 router
   */
  IRouter anim(@AnimRes int enterAnim, @AnimRes int exitAnim);
}
