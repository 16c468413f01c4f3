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
         * Loads one page filtered by button type and province name; the results go to
         * showZxContentData.
         */
        void getZxContentData(int page, int btnType, String provinceName);

        void getZxProvinceData();
    }
}
