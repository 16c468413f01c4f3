/*
 * Stand-in for the NetEase IM UI kit (com.netease.nim.mf, a renamed copy of the kit, never published):
 * only the members this app calls, written from the app's own calls. It keeps what the app registers;
 * it draws no chat screens.
 */
package com.netease.nim.mf.common.ui.recyclerview.adapter;

/**
 * The adapter of a chat session's message list, handed to each message view holder.
 */
public class BaseMultiItemFetchLoadAdapter {
}
