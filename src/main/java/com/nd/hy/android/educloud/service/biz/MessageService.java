/*
 * Calls the blocking biz API to fetch messages, mark one as read and read the unread count.
 * Fetched or updated messages are kept in the local table, scoped by the current user and
 * Config.APP_ID. Each call runs throwExceptionIfError on the envelope before any local write.
 */
package com.nd.hy.android.educloud.service.biz;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.Message;
import com.nd.hy.android.educloud.model.MessageInfo;
import com.nd.hy.android.educloud.model.MsgUnread;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * MessageService
 */
public class MessageService extends EduCloudService {

    /**
     * 获取消息列表
     */
    public static MessageInfo getMessageList(final int from, final int pageSize) throws BizException {

        BaseEntry<MessageInfo> messageListEntry = getBizApi().getMessageList(Config.APP_ID, from, pageSize);
        messageListEntry.throwExceptionIfError();
        // Null data is returned as it is, with no table write.
        if (messageListEntry.getData() == null) {
            return messageListEntry.getData();
        }

        List<Message> messageList = messageListEntry.getData().getMessageList();

        long uid = AuthProvider.INSTANCE.getUserId();
        // Every message gets the user and project that the DAO scope below filters on.
        for (Message msg : messageList) {
            msg.setUid(uid);
            msg.setProjectId(Config.APP_ID);
        }
        ProviderCriteria coursewareCriteria = new ProviderCriteria("userId", uid).addEq("projectId", Config.APP_ID);
        BaseModelDao<Message> coursewareBaseModelDao = new BaseModelDao<>(Message.class, coursewareCriteria.getWhereClause(), coursewareCriteria.getWhereParams());
        // from acts as a page index here. Page 0 uses the plain updateList, and page n passes the
        // offset n * pageSize; for example, from 3 with pageSize 15 gives 45.
        if (from == 0) {
            coursewareBaseModelDao.updateList(messageList);
        } else {
            coursewareBaseModelDao.updateList(messageList, pageSize, from * pageSize);
        }

        return messageListEntry.getData();
    }

    /**
     * 设定已读
     */
    public static int readMessage(final long msgId) throws BizException {

        BaseEntry<PraiseResult> praiseResultBaseEntry = getBizApi().readMessage(Config.APP_ID, msgId);
        praiseResultBaseEntry.throwExceptionIfError();

        // Only code 0 touches the local row, setting status 1 on the matching message of this user
        // and project; the code is returned either way.
        if (praiseResultBaseEntry.getCode() == 0) {
            ProviderCriteria messageCriteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId())
                    .addEq("msgId", msgId)
                    .addEq("projectId", Config.APP_ID);
            Message message = new Select().from(Message.class).where(messageCriteria.getWhereClause(), messageCriteria.getWhereParams()).executeSingle();
            if (message != null) {
                message.setStatus(1);
                ActiveAndroid.beginTransaction();
                message.save();
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();
            }
        }
        return praiseResultBaseEntry.getCode();
    }

    /***
     * 获取未读消息数
     */
    public static MsgUnread getUnreadCount(final Integer msgFrom) throws BizException {
        // msgFrom is passed to the API unchanged, and the result is returned without being stored.
        BaseEntry<MsgUnread> msgUnreadEntry = getBizApi().getUnReadCount(Config.APP_ID, msgFrom);
        msgUnreadEntry.throwExceptionIfError();
        return msgUnreadEntry.getData();
    }
}
