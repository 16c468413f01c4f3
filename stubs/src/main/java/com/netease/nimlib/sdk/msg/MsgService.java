/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), a chat service that cannot be had here:
 * only the members this app calls, written from the app's own calls.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

/**
 * The message service: keeps the custom attachment parser and checks texts against the local
 * anti-spam word list.
 */
public class MsgService {

    // the local word list: word and operator (1 replace and send, 2 do not send, 3 send, the server judges)
    private static final String[][] ANTI_SPAM = {{"代考", "2"}, {"加微信", "3"}, {"笨蛋", "1"}, {"傻瓜", "1"}};

    private MsgAttachmentParser parser;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    // a custom message's attachment, parsed by the registered parser
    public MsgAttachment parseAttachment(String json) {
        return parser == null || json == null ? null : parser.parse(json);
    }

    // the strictest operator among the listed words the content holds; 0 when none
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        // The word list is fixed here, whereas the SDK checks against the anti-spam words
        // configured for the app in the NIM console and fetched from the server.
        int operator = 0;
        String replaced = content;
        for (String[] word : ANTI_SPAM) {
            if (content != null && content.contains(word[0])) {
                int op = Integer.parseInt(word[1]);
                if (op == 1) {
                    replaced = replaced.replace(word[0], replacement);
                }
                if (rank(op) > rank(operator)) {
                    operator = op;
                }
            }
        }
        return new LocalAntiSpamResult(operator, replaced);
    }

    private static int rank(int operator) {
        return operator == 2 ? 3 : operator == 3 ? 2 : operator;
    }
}
