/*
 * The check, click and finish requests each have a matching View method. downLoadData takes a name
 * and a count and reports through downLoadResult with an int.
 */
package com.example.LFapp.contract;

import com.example.LFapp.entity.daka.DakaBean;

import java.util.List;

public class DakaContract {

    public interface View {
        void showSignCheckData(DakaBean dakaBean);

        void showSigninClickData(List<String> signinClick);

        void showFinishResult(String fileInto);

        void downLoadResult(int count);
    }

    public interface Presenter {
        void getSigninCheck();

        void getSigninClick();

        void getSigniFinish();

        void downLoadData(String name, int count);
    }
}
