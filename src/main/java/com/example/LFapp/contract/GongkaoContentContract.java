package com.example.LFapp.contract;

import com.example.LFapp.entity.zixun.ProvinceContentBean;
import com.example.LFapp.entity.zixun.ZixunContentBean;

/**
 * 公考资讯契约类
 */
public class GongkaoContentContract {

    public interface View {
        void showZxContentData(ZixunContentBean content);

        void showZxProvinceData(ProvinceContentBean provinceContentBean);
    }

    public interface Presenter {
        /**
         * Loads one page of module kind's articles for the user uid; the results go to
         * showZxContentData.
         */
        void getZxContentData(int kind, int page, String uid);

        void getZxProvinceData();
    }
}
