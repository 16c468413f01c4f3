/*
 * Type numbers written into the type key of custom attachment JSON.
 */
package com.example.LFapp.im;

/**
 * 自定义消息附件消息内容类型
 */

public interface CustomAttachmentType {
    int Service = 1;
}
