/*
 * Shows the articles of one information module at a time, page by page. loadData fetches the
 * module list, and showZxProvinceData rebuilds the tabs with each module id as the tab's tag.
 * Selecting a tab resets page to 1 and requests that module's first page, and btn_more requests
 * the next page. showZxContentData replaces the list on page 1 or appends on later pages, and
 * steps page back when a later page comes back empty. The tab listener, the button and the
 * callback share kind and page, so each reply is handled against the latest request.
 */
package com.example.LFapp.view.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.LFapp.R;
import com.example.LFapp.base.fragment.BaseMvpFragment;
import com.example.LFapp.contract.GongkaoContentContract;
import com.example.LFapp.entity.zixun.ProvinceContentBean;
import com.example.LFapp.entity.zixun.ZixunContentBean;
import com.example.LFapp.presenter.GongkaoContentPresenter;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.UserConstant;
import com.example.LFapp.view.activity.all_mine.ZixunWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公考资讯: one tab per module from /moduleview/, the module's articles page by page from
 * /categoryview/; a tap opens the article in ZixunWebActivity.
 */
public class GongkaoInfomationFragment extends BaseMvpFragment<GongkaoContentPresenter>
        implements GongkaoContentContract.View, View.OnClickListener {

    private TabLayout tab_gongkao;
    private final List<ZixunContentBean.ArticleBean> articles = new ArrayList<>();
    private BaseQuickAdapter<ZixunContentBean.ArticleBean, BaseViewHolder> adapter;
    /**
     * Id of the selected module, taken from the tab tag; 0 until a tab is selected.
     */
    private int kind;
    /**
     * Last page requested; when it is 1, the next reply replaces the list.
     */
    private int page = 1;

    @Override
    public int setContentLayout() {
        return R.layout.fragment_gongkao;
    }

    @Override
    public void initView(View view) {
        tab_gongkao = view.findViewById(R.id.tab_gongkao);
        tab_gongkao.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // showZxProvinceData sets the tag to the module id; the cast fails if a tab
                // without a tag is selected.
                kind = (Integer) tab.getTag();
                page = 1;
                mPresenter.getZxContentData(kind, page, UserConstant.USER_PHONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Built on the articles list itself, so changes to that list show after
        // notifyDataSetChanged.
        adapter = new BaseQuickAdapter<ZixunContentBean.ArticleBean, BaseViewHolder>(android.R.layout.simple_list_item_1, articles) {
            @Override
            protected void convert(BaseViewHolder helper, ZixunContentBean.ArticleBean item) {
                helper.setText(android.R.id.text1, item.getTitle());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The article's own id goes under kind here, not the module id.
                bundle.putInt("kind", articles.get(position).getId());
                bundle.putSerializable("data", articles.get(position));
                ZixunWebActivity.startActivity(getContext(), bundle);
            }
        });
        RecyclerView rv_gongkao = view.findViewById(R.id.rv_gongkao);
        rv_gongkao.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_gongkao.setAdapter(adapter);
        view.findViewById(R.id.btn_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Incremented before the request, so the reply handler sees the page it asked for; from
        // page 1 this asks for page 2.
        mPresenter.getZxContentData(kind, ++page, UserConstant.USER_PHONE);
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    protected void loadData() {
        mPresenter.getZxProvinceData();
    }

    @Override
    public GongkaoContentPresenter initPresenter() {
        return new GongkaoContentPresenter();
    }

    @Override
    public void reload() {
        loadData();
    }

    @Override
    public void showZxProvinceData(ProvinceContentBean provinceContentBean) {
        // Cleared first so a reload doesn't duplicate tabs. Adding to an empty TabLayout selects
        // the first tab, which fires onTabSelected and loads that module's articles.
        tab_gongkao.removeAllTabs();
        for (ProvinceContentBean.ModuleBean module : provinceContentBean.getModule()) {
            tab_gongkao.addTab(tab_gongkao.newTab().setText(module.getName()).setTag(module.getId()));
        }
    }

    @Override
    public void showZxContentData(ZixunContentBean content) {
        // Page 1 means a newly selected module, so the old articles are removed.
        if (page == 1) {
            articles.clear();
        }
        if (content.getArticle() == null || content.getArticle().isEmpty()) {
            // An empty later page is undone. If page 3 comes back empty, page returns to 2, and
            // the next press asks for 3 again.
            if (page > 1) {
                page--;
                ToastUtils.showToast("没有更多了", true);
            }
        } else {
            articles.addAll(content.getArticle());
        }
        adapter.notifyDataSetChanged();
    }
}
