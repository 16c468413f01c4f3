/*
 * A background thread downloads each listed file into APPInfoBean.FilePath through
 * NettyFileBatchGeter. It parses the file's <test> elements into Questions and hands the combined
 * list to the UI thread. records doubles as the cursor: the question on screen is always
 * questions[records.size()], and each option tap appends one record and moves on. Once records
 * catches up with questions, the elapsed time is sent as one JSON report with each question's
 * title, correct answer and chosen letter. The reply carries accuracy, depth and up to three
 * questions on to Master_degree.
 */
package com.example.LFapp.view.activity.all_methodLibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.callback.FileReturnCallback;
import com.example.LFapp.contract.QuestionsTrainingContract;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.entity.methodLibrary.Options;
import com.example.LFapp.entity.methodLibrary.QuestionReportBean;
import com.example.LFapp.entity.methodLibrary.Questions;
import com.example.LFapp.entity.methodLibrary.QuestionsRecord;
import com.example.LFapp.entity.methodLibrary.Titles;
import com.example.LFapp.net.NettyFileBatchGeter;
import com.example.LFapp.presenter.QuestionsTrainingPresenter;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * XML training ("试题训练"): downloads the method's exercise files (fileNameList) through the TCP
 * file service into APPInfoBean.FilePath, reads their questions and asks them one at a time, timed
 * from the first question. After the last answer it records the learning, asks for the report and
 * opens Master_degree with flag "1".
 */
public class QuestionsTrainingActivity extends BaseMvpActivity<QuestionsTrainingPresenter> implements QuestionsTrainingContract.View {

    /**
     * Filled once, on the UI thread, in showQuestions. The order follows the file list, then the
     * order of tests within each file.
     */
    private final List<Questions> questions = new ArrayList<>();
    /**
     * One entry per answered question, in answer order; its size is the index of the question on
     * screen.
     */
    private final List<QuestionsRecord> records = new ArrayList<>();
    private TextView tvProgress, tvTitle;
    private Button[] options;
    private String methodType;
    /**
     * startTime is set when the first question appears. time is fixed at the last answer and sent
     * again on the report screen.
     */
    private long startTime, time;

    /**
     * Both methods are empty, so nothing here reacts to the file service's notices.
     */
    private final FileReturnCallback fileCallback = new FileReturnCallback() {
        @Override
        public void doFileReturn(String returnType) {
        }

        @Override
        public void doSavedAbsFilename(String filename) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questions_training;
    }

    @Override
    public QuestionsTrainingPresenter initPresenter() {
        return new QuestionsTrainingPresenter();
    }

    @Override
    protected void initData(Bundle bundle) {
        setTitle("试题训练");
        methodType = getIntent().getStringExtra("methodType");
        tvProgress = findViewById(R.id.tv_progress);
        tvTitle = findViewById(R.id.tv_title);
        // Button i stands for the letter 'A' + i in onClick, so the array must stay in the order
        // A, B, C, D.
        options = new Button[]{findViewById(R.id.btn_a), findViewById(R.id.btn_b), findViewById(R.id.btn_c), findViewById(R.id.btn_d)};
        for (Button option : options) {
            option.setOnClickListener(this);
        }
    }

    @Override
    protected void loadData() {
        // Read on the UI thread and captured by the worker. A missing extra leaves names null and
        // skips the loop.
        final ArrayList<String> names = getIntent().getStringArrayListExtra("fileNameList");
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NettyFileBatchGeter> geters = new ArrayList<>();
                final List<Questions> read = new ArrayList<>();
                // Each file gets its own connection. An exception for one file is printed and that
                // file skipped, so the remaining files still load.
                for (int i = 0; names != null && i < names.size(); i++) {
                    try {
                        File file = new File(APPInfoBean.FilePath, names.get(i));
                        NettyFileBatchGeter geter = new NettyFileBatchGeter("203.0.113.10", 7777, fileCallback);
                        // Added before the download starts, so the connection is closed at the end
                        // even if getFile throws.
                        geters.add(geter);
                        geter.getFile(names.get(i), file.getPath());
                        // Parses whatever is at the path once getFile returns.
                        read.addAll(readQuestions(file));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The list is built on this thread and only handed over; questions itself is
                // touched only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showQuestions(read);
                    }
                });
                // Connections close only after every file has been read and the list posted.
                for (NettyFileBatchGeter geter : geters) {
                    geter.close();
                }
            }
        }).start();
    }

    // every <test> of an exercise file: <title>, <option> with <A>..<D>, <answer>, <analysis>
    private static List<Questions> readQuestions(File file) {
        List<Questions> list = new ArrayList<>();
        try {
            SAXReader reader = new SAXReader();
            // Turns off external general and parameter entities, so entity references in a file
            // are not resolved from outside it.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Reads only the root's direct <test> children. A test without <option> throws, and
            // the list returned then holds only the tests before it.
            for (Element test : reader.read(file).getRootElement().elements("test")) {
                Element option = test.element("option");
                Questions questions = new Questions();
                // Every question from one file carries that file's name as its id.
                questions.setId(file.getName());
                questions.setQuestionTitle(new Titles(test.elementTextTrim("title")));
                // elementTextTrim gives null for a missing letter, and that null is what reaches
                // Options.
                questions.setOptionsA(new Options(option.elementTextTrim("A")));
                questions.setOptionsB(new Options(option.elementTextTrim("B")));
                questions.setOptionsC(new Options(option.elementTextTrim("C")));
                questions.setOptionsD(new Options(option.elementTextTrim("D")));
                questions.setCorrectAnswer(test.elementTextTrim("answer"));
                questions.setParsingUrl(test.elementTextTrim("analysis"));
                list.add(questions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private void showQuestions(List<Questions> read) {
        // An empty list closes the screen after a toast, whether it comes from no names, failed
        // downloads or files without tests.
        if (read.isEmpty()) {
            ToastUtils.showToast("试题正在录入，敬请期待！", true);
            finish();
            return;
        }
        questions.addAll(read);
        // Timing starts when the first question is shown, not when loading begins.
        startTime = System.currentTimeMillis();
        showQuestion(0);
    }

    private void showQuestion(int index) {
        Questions q = questions.get(index);
        // Shows the position counting from 1, so the third of ten questions reads 3/10.
        tvProgress.setText((index + 1) + "/" + questions.size());
        tvTitle.setText(q.getQuestionTitle().getTitle());
        options[0].setText("A. " + q.getOptionsA().getContent());
        options[1].setText("B. " + q.getOptionsB().getContent());
        options[2].setText("C. " + q.getOptionsC().getContent());
        options[3].setText("D. " + q.getOptionsD().getContent());
    }

    @Override
    public void onClick(View v) {
        // Ignores taps before the questions load and after the last answer, so an extra tap can
        // neither add a record past the end nor send the report twice.
        if (questions.isEmpty() || records.size() >= questions.size()) {
            return;
        }
        for (int i = 0; i < options.length; i++) {
            if (options[i] == v) {
                // Pairs the question on screen, at records.size(), with the letter 'A' + i; a tap
                // on the third button records "C".
                records.add(new QuestionsRecord(questions.get(records.size()), String.valueOf((char) ('A' + i))));
            }
        }
        // With 5 questions, the fifth tap makes records.size() 5 and falls through to the report;
        // earlier taps show the next question.
        if (records.size() < questions.size()) {
            showQuestion(records.size());
            return;
        }
        // Stored in the field so showQuestionReport passes the same value.
        time = System.currentTimeMillis() - startTime;
        JsonArray data = new JsonArray();
        for (QuestionsRecord record : records) {
            JsonObject answer = new JsonObject();
            // Each answer is sent as its title text, the correct answer and the chosen letter, in
            // the order answered.
            answer.addProperty("content", record.getQuestionTitle().getTitle());
            answer.addProperty("correctAnswer", record.getCorrectAnswer());
            answer.addProperty("myAnswer", record.getChooseAnswer());
            data.add(answer);
        }
        JsonObject report = new JsonObject();
        report.addProperty("username", UserConstant.USER_PHONE);
        report.addProperty("methodid", methodType);
        report.addProperty("time", time);
        report.add("data", data);
        // The learning record and the report request go out together; only the report's reply
        // leads on to Master_degree.
        mPresenter.putRecordData(methodType, "1");
        mPresenter.getQuestionReport(report.toString());
    }

    @Override
    public void showQuestionReport(QuestionReportBean report) {
        Intent intent = new Intent(this, Master_degree.class);
        intent.putExtra("flag", "1");
        intent.putExtra("methodType", methodType);
        // The method, name and URL extras are passed through from this screen's opener unchanged.
        intent.putExtra("methodId", getIntent().getStringExtra("methodId"));
        intent.putExtra("dataName", getIntent().getStringExtra("dataName"));
        intent.putExtra("URL_left", getIntent().getStringExtra("URL_left"));
        intent.putExtra("URL_right", getIntent().getStringExtra("URL_right"));
        intent.putExtra("returnAccury", report.getReturnAccury());
        intent.putExtra("returnDeep", report.getReturnDeep());
        intent.putExtra("time", time);
        // Passes at most three returned questions, as Questions1 to Questions3; a null list adds
        // none.
        for (int i = 0; report.getQuestions() != null && i < report.getQuestions().size() && i < 3; i++) {
            intent.putExtra("Questions" + (i + 1), report.getQuestions().get(i));
        }
        startActivity(intent);
        // Finishing means back from Master_degree skips this finished training.
        finish();
    }
}
