/*
 * Runs start-up dialogs one at a time from queues kept in a map keyed by tab code, with one queue
 * reserved for global dialogs. showDialog takes a single handler, global queue first. Each handler
 * reports back through the shared listener, which calls showDialog again with the last tab code,
 * and the chain stops once both queues for that tab are empty. Handlers are removed as they are
 * polled, so each one runs at most once. The queues must be filled through initDialogHandlers or
 * addConfigDialogs before showDialog starts the chain.
 */
package com.cydetec.link.platform.dialog;

import android.app.Activity;

import com.cydetec.alliance.common.model.TabDialogsVo;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DialogControlHelper {

    private static final String GLOBAL_DIALOG_CODE = "global_dialog_code";

    /**
     * Created lazily on the first getInstance call and shared by every caller after that.
     */
    private static DialogControlHelper mMainDialogControlHelper;
    private String mCurrentTabCode;
    private Map<String, ConcurrentLinkedQueue<DialogHandler>> mTabDialogHandlerMap;

    private DialogControlHelper() {
        mTabDialogHandlerMap = new ConcurrentHashMap<>();
    }

    public static DialogControlHelper getInstance() {
        if (null == mMainDialogControlHelper) {
            mMainDialogControlHelper = new DialogControlHelper();
        }
        return mMainDialogControlHelper;
    }

    private void pushToQueue(String tabCode, DialogHandler dialogHandler) {
        // Every queued handler gets the same listener, so finishing any dialog continues the
        // chain.
        dialogHandler.setOnShowNextDialogListener(mOnShowNextDialogListener);
        ConcurrentLinkedQueue<DialogHandler> dialogHandlers = mTabDialogHandlerMap.get(tabCode);
        if (null == dialogHandlers) {
            dialogHandlers = new ConcurrentLinkedQueue<>();
            mTabDialogHandlerMap.put(tabCode, dialogHandlers);
        }
        // The queues are FIFO, so dialogs show in the order they were pushed for a tab.
        dialogHandlers.offer(dialogHandler);
    }

    DialogHandler.OnShowNextDialogListener mOnShowNextDialogListener = new DialogHandler.OnShowNextDialogListener() {
        @Override
        public void onShowNextDialog() {
            // Uses the tab stored by the latest showDialog call, so a call for another tab in the
            // middle of a chain moves the rest of the chain to that tab.
            showDialog(mCurrentTabCode);
        }
    };

    public void showDialog(String tabCode) {
        mCurrentTabCode = tabCode;

        // Global dialogs always come before tab dialogs; while the global queue holds handlers,
        // each call runs only one of them.
        ConcurrentLinkedQueue<DialogHandler> globalDialogHandlers = mTabDialogHandlerMap.get(GLOBAL_DIALOG_CODE);
        if (!CollectionUtil.isEmpty(globalDialogHandlers)) {
            DialogHandler dialogHandler = globalDialogHandlers.poll();
            if (null != dialogHandler) {
                dialogHandler.doExecuteShowDialog();
            }
        } else {
            // Reached only once the global queue is empty.
            showTabDialog(mCurrentTabCode);
        }

    }

    private void showTabDialog(String tabCode) {
        ConcurrentLinkedQueue<DialogHandler> globalDialogHandlers = mTabDialogHandlerMap.get(tabCode);
        if (!CollectionUtil.isEmpty(globalDialogHandlers)) {
            DialogHandler dialogHandler = globalDialogHandlers.poll();
            if (null != dialogHandler) {
                dialogHandler.doExecuteShowDialog();
            }
        }
    }


    /**
     * Only handlers still waiting are destroyed and dropped; a handler that was already polled is
     * in no queue.
     */
    public void onDestroy() {
        Iterator<Map.Entry<String, ConcurrentLinkedQueue<DialogHandler>>> iterator = mTabDialogHandlerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ConcurrentLinkedQueue<DialogHandler>> next = iterator.next();
            Iterator<DialogHandler> handlerIterator = next.getValue().iterator();
            while (handlerIterator.hasNext()) {
                handlerIterator.next().onDestroy();
            }
            next.getValue().clear();
        }
    }


    /**
     * 本地固定的全局弹窗，不属于tab配置化的弹窗
     */
    public void initDialogHandlers(Activity mActivity) {
        // The update dialog is queued first, so it is the first dialog shown.
        pushToQueue(GLOBAL_DIALOG_CODE, new UpdateDialogHandler(mActivity));

        // For this channel the update dialog is the only global dialog.
        if (PackageChannel.FJH.isCurrentChannel()) {
            return;
        }

        OpenCityExamDialogHandler openCityDialogHandler = new OpenCityExamDialogHandler(mActivity);
        HomeAdDialogHandler homeAdDialogHandler = new HomeAdDialogHandler(mActivity);
        ProtocalDialogHandler protocalDialogHandler = new ProtocalDialogHandler(mActivity);
        BookShowDialogHandler bookShowDialogHandler = new BookShowDialogHandler(mActivity);

        pushToQueue(GLOBAL_DIALOG_CODE, openCityDialogHandler);
        pushToQueue(GLOBAL_DIALOG_CODE, homeAdDialogHandler);
        pushToQueue(GLOBAL_DIALOG_CODE, protocalDialogHandler);
        pushToQueue(GLOBAL_DIALOG_CODE, bookShowDialogHandler);
    }

    /**
     * 服务端下发的配置弹窗信息
     */
    public void addConfigDialogs(Activity mActivity, TabDialogsVo tabDialogsVo) {
        if (!CollectionUtil.isEmpty(tabDialogsVo.popUpList)) {
            for (int i = 0; i < tabDialogsVo.popUpList.size(); i++) {
                // Each popup from the server becomes its own handler, queued under the tab code in
                // list order.
                pushToQueue(tabDialogsVo.tabResourceCode, new ConfigDialogHandler(mActivity, tabDialogsVo.popUpList.get(i)));
            }
        }
    }
}
