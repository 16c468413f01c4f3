/*
 * Chat list view holder for Service attachments. It reuses the text holder's framework but
 * inflates its own layout, and gives that layout's view_bto container the kit's left-message
 * background and padding. Binding does nothing, so the layout shows exactly as inflated. The left
 * and right bubble backgrounds are both transparent.
 */
package com.example.LFapp.im.session;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.LFapp.R;
import com.netease.nim.mf.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.mf.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.mf.common.util.sys.ScreenUtil;
import com.netease.nim.mf.impl.NimUIKitImpl;

public class ServiceViewHolderView extends MsgViewHolderText {

    private TextView tv_q1;
    private TextView tv_q2;
    private TextView tv_q3;
    protected LinearLayout view_bto;

    public ServiceViewHolderView(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        view_bto = (LinearLayout) findViewById(R.id.view_bto);
        view_bto.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
        // Padding is 15dp left, 8dp top, 10dp right and 8dp bottom, each converted to pixels for
        // the screen density.
        view_bto.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
    }

    @Override
    protected void bindContentView() {
    }

    @Override
    protected int getContentResId() {
        // The inflate and bind steps above work on this layout.
        return R.layout.layout_im_xunwen;
    }

    @Override
    protected int leftBackground() {
        // Transparent bubbles leave the background set on view_bto as the only visible frame,
        // whichever side the message is on.
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }
}
