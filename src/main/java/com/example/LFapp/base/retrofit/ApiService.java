/*
 * Retrofit declaration of the server's endpoints; each method becomes an HTTP call returning an
 * RxJava Observable that emits the parsed body. Paths start with a slash, so they resolve against
 * the host root of whatever base URL the Retrofit instance was built with, dropping any path that
 * URL carries. Most calls POST a Gson JsonObject as the body, which the registered Gson converter
 * serialises; GET calls carry no body and take no arguments.
 */
package com.example.LFapp.base.retrofit;

import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.daka.DakaBean;
import com.example.LFapp.entity.interestClass.CourseTabBean;
import com.example.LFapp.entity.interestClass.GetPayBean;
import com.example.LFapp.entity.interestClass.RecordCourseBean;
import com.example.LFapp.entity.methodLibrary.LearningCouseBean;
import com.example.LFapp.entity.methodLibrary.MethodCourseBean;
import com.example.LFapp.entity.methodLibrary.MethodVideoBean;
import com.example.LFapp.entity.methodLibrary.MonthActiveBean;
import com.example.LFapp.entity.methodLibrary.QuestionExerciseBean;
import com.example.LFapp.entity.methodLibrary.QuestionReportBean;
import com.example.LFapp.entity.realQuestion.CollectQuestionBean;
import com.example.LFapp.entity.realQuestion.ErrorQuestionBean;
import com.example.LFapp.entity.realQuestion.ModuleExerciseBean;
import com.example.LFapp.entity.realQuestion.ModuleQuestionBean;
import com.example.LFapp.entity.realQuestion.ProvinceQuestionBean;
import com.example.LFapp.entity.realQuestion.QuestionContentBean;
import com.example.LFapp.entity.realQuestion.QuestionListBean;
import com.example.LFapp.entity.realQuestion.RealPaperBean;
import com.example.LFapp.entity.zixun.ProvinceContentBean;
import com.example.LFapp.entity.zixun.ZixunContentBean;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    @POST("/categoryview/")
    Observable<ZixunContentBean> getZxContentData(@Body JsonObject jsonObject);

    /**
     * Declared as POST but with no parameter, so the request goes out with an empty body;
     * getHomeVersionData below works the same way.
     */
    @POST("/moduleview/")
    Observable<ProvinceContentBean> getZixunProvinceData();

    /**
     * The full generic type, here a list of strings inside BaseResponseBean, is what Retrofit
     * hands to the converter when parsing the reply.
     */
    @POST("/signin/click")
    Observable<BaseResponseBean<List<String>>> getSigninClick(@Body JsonObject jsonObject);

    @POST("/signin/finish")
    Observable<BaseResponseBean> getSigninFinish(@Body JsonObject jsonObject);

    @POST("/signin/check")
    Observable<BaseResponseBean<DakaBean>> getSigninCheck(@Body JsonObject jsonObject);

    @POST("/real/mymistakes")
    Observable<ErrorQuestionBean> getErrorQuestionData(@Body JsonObject jsonObject);

    @POST("/real/cancelerror")
    Observable<BaseResponseBean> deleteErrorQuestionData(@Body JsonObject jsonObject);

    @POST("/real/collection")
    Observable<BaseResponseBean> collectQuestion(@Body JsonObject jsonObject);

    @POST("/real/cancel")
    Observable<BaseResponseBean> cancelCollectQuestion(@Body JsonObject jsonObject);

    @POST("/real/mycoll")
    Observable<CollectQuestionBean> getCollectData(@Body JsonObject jsonObject);

    @POST("/real/random")
    Observable<ModuleQuestionBean> getModuleRandomData(@Body JsonObject jsonObject);

    @POST("/real/mymodule")
    Observable<BaseResponseBean> submitModuleData(@Body JsonObject jsonObject);

    @POST("/real/modulerror")
    Observable<BaseResponseBean> addModuleErrorData(@Body JsonObject jsonObject);

    @POST("/real/mistakes")
    Observable<BaseResponseBean> addErrorQuestionData(@Body JsonObject jsonObject);

    @POST("/real/paper")
    Observable<QuestionListBean> getPaperData(@Body JsonObject jsonObject);

    @POST("/real/classification")
    Observable<RealPaperBean> getRealPaperData(@Body JsonObject jsonObject);

    @POST("/real/module")
    Observable<ModuleExerciseBean> getModuleData(@Body JsonObject jsonObject);

    @POST("/real/androidmodule")
    Observable<ModuleExerciseBean> getModuleQuestionData(@Body JsonObject jsonObject);

    @POST("/real/question")
    Observable<QuestionContentBean> getQuestionData(@Body JsonObject jsonObject);

    @GET("/real/province")
    Observable<ProvinceQuestionBean> getProvinceQuestionData();

    /**
     * Takes a String instead of a JsonObject; ScalarsConverterFactory, registered first in
     * RetrofitProvider2, sends it unchanged as the body, so the caller supplies the exact body
     * text.
     */
    @POST("/application/computing")
    Observable<QuestionReportBean> getQuestionReport(@Body String jsonObject);

    @POST("/version/control")
    Observable<BaseResponseBean> getHomeVersionData();

    @POST("/mofang/practise")
    Observable<LearningCouseBean> getLearnCourseData(@Body JsonObject jsonObject);

    @POST("/mofang/learning")
    Observable<BaseResponseBean> putLearningData(@Body JsonObject jsonObject);

    /**
     * The same BaseResponseBean wrapper carries different payloads across endpoints, here a list
     * of RecordCourseBean, as for the free and classify_list calls.
     */
    @POST("/mofang/my_courses")
    Observable<BaseResponseBean<List<RecordCourseBean>>> getMyCourseData(@Body JsonObject jsonObject);

    @POST("/mofang/micro")
    Observable<BaseResponseBean<List<MethodVideoBean>>> getMethodVideoData(@Body JsonObject jsonObject);

    @GET("/mofang/free")
    Observable<BaseResponseBean<List<RecordCourseBean>>> getFreeCourseData();

    @GET("/mofang/classify")
    Observable<BaseResponseBean<List<CourseTabBean>>> getCourseTabData();

    @POST("/mofang/master")
    Observable<MethodCourseBean> getMethodCourseData(@Body JsonObject jsonObject);

    @POST("/mofang/exercise")
    Observable<BaseResponseBean<List<QuestionExerciseBean>>> getMethodExerciseData(@Body JsonObject jsonObject);

    @POST("/mofang/video_learning")
    Observable<BaseResponseBean> setLearningRecord(@Body JsonObject jsonObject);

    @POST("/mofang/classify_list")
    Observable<BaseResponseBean<List<RecordCourseBean>>> getCustomCourseData(@Body JsonObject jsonObject);

    @GET("/mofang/activity")
    Observable<BaseResponseBean<List<MonthActiveBean>>> getMonthActiveData();

    @POST("/mofang/gm")
    Observable<GetPayBean> getIsPayData(@Body JsonObject jsonObject);

    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
