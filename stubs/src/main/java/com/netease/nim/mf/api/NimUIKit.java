/*
 * Stand-in for the NetEase IM UI kit (com.netease.nim.mf, a renamed copy of the kit, never published):
 * only the members this app calls, written from the app's own calls. It keeps what the app registers;
 * it draws no chat screens.
 */
package com.netease.nim.mf.api;

import com.netease.nim.mf.api.model.session.SessionCustomization;
import com.netease.nim.mf.api.model.session.SessionEventListener;
import com.netease.nim.mf.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

/**
 * The kit's entry: the signed-in account and what the app registers for its chat sessions.
 */
public class NimUIKit {

    private static String account;
    private static SessionCustomization commonP2PSessionCustomization;
    private static SessionEventListener sessionListener;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static void logout() {
        account = null;
    }

    // consulted by a P2P session before it sends a message
    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }
}
