/*
 * Connects the custom message types to the chat UI kit. init registers the attachment parser, maps
 * ServiceAttachment to its view holder, installs a session event listener and sets the shared
 * one-to-one session customization. The customization is built lazily and kept in a static field.
 * Its send gate runs a local anti-spam check that can rewrite, quietly flag or block an outgoing
 * message.
 */
package com.example.LFapp.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.LFapp.im.session.ServiceAttachment;
import com.example.LFapp.im.session.ServiceViewHolderView;
import com.netease.nim.mf.api.NimUIKit;
import com.netease.nim.mf.api.model.session.SessionCustomization;
import com.netease.nim.mf.api.model.session.SessionEventListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

public class SessionHelper {

    private static final int ACTION_HISTORY_QUERY = 0;
    private static final int ACTION_SEARCH_MESSAGE = 1;     // 搜索记录
    private static final int ACTION_CLEAR_MESSAGE = 2;      // 清除记录
    private static final int ACTION_CLEAR_P2P_MESSAGE = 3;  // 清除记录

    private static SessionCustomization p2pCustomization;

    /**
     * Each call creates and registers a new parser and a new listener. The customization object is
     * created once and reused.
     */
    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());

        registerViewHolders();
        setSessionListener();
        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());
    }

    /**
     * When true, every outgoing one-to-one message goes through checkLocalAntiSpam before sending.
     * When false, isAllowSendMessage always allows sending.
     */
    public static final boolean USE_LOCAL_ANTISPAM = true;
    /**
     * Built on the first call and returned unchanged after that.
     */
    private static SessionCustomization getP2pCustomization() {
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization() {

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(activity, requestCode, resultCode, data);

                }

                @Override
                public boolean isAllowSendMessage(final IMMessage message) {
                    if (USE_LOCAL_ANTISPAM){
                        return checkLocalAntiSpam(message);
                    }else {
                        return true;
                    }
                }

            };
        }

        return p2pCustomization;
    }

    private static void setSessionListener() {
        SessionEventListener listener = new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                if (message.getMsgType() == MsgTypeEnum.robot && message.getDirect() == MsgDirectionEnum.In
                        && ((RobotAttachment) message.getAttachment()).isRobotSend()) {
                    return;
                }
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {

            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {

            }
        };

        NimUIKit.setSessionListener(listener);
    }

    private static void registerViewHolders() {
        NimUIKit.registerMsgItemViewHolder(ServiceAttachment.class, ServiceViewHolderView.class);
    }

    /**
     * The message service checks the content against the local word list, with "**" as the
     * replacement text. A null result counts as operator 0. Operator 0 and any value other than 1
     * to 3 take the default branch and send the message unchanged.
     */
    private static boolean checkLocalAntiSpam(IMMessage message){
        LocalAntiSpamResult result = NIMClient.getService(MsgService.class).checkLocalAntiSpam(message.getContent(), "**");
        int operator = result == null ? 0 : result.getOperator();

        switch (operator) {
            case 1: // 替换消息中的屏蔽词后，继续发送
                // The content is rewritten on the message object itself, so the masked text is
                // what gets sent.
                message.setContent(result.getContent());
                return true;
            case 2: // 不发送
                return false;
            case 3: // 悄悄的把消息扔给对方，自己发送成功，对方收不到
                // Only the flag changes. The content stays as typed, and sending still goes ahead.
                message.setClientAntiSpam(true);
                return true;
            default:
                return true;
        }
    }
}
