/*
 * Holds the exercises in questions, a list the adapter shares and displays. A tap on an option
 * stores A to D in that question's myAnswer only while it is still null, then redraws the row.
 * startTime is set when loading begins and is the base for both the submitted time and the time
 * shown on the report screen. Submitting sends the learning record and the report request
 * together. The report reply opens Master_degree with up to three returned questions and closes
 * this screen.
 */
package com.example.LFapp.view.activity.all_methodLibrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.example.LFapp.R
import com.example.LFapp.adapter.method.MethodQuestionAdapter
import com.example.LFapp.base.activity.BaseMvpActivity
import com.example.LFapp.contract.method.MethodQuestionContract
import com.example.LFapp.entity.methodLibrary.QuestionExerciseBean
import com.example.LFapp.entity.methodLibrary.QuestionReportBean
import com.example.LFapp.entity.methodLibrary.RecordQuestion
import com.example.LFapp.presenter.method.MethodQuestionPresenter
import com.example.LFapp.util.ToastUtils
import com.example.LFapp.util.UserConstant
import com.google.gson.Gson

/**
 * A method's exercises: the questions of /mofang/exercise, each answered once by tapping an option
 * (the row then shows right and wrong and the analysis). "答题卡" opens the answer sheet, which
 * returns the question to jump to; "交卷" records the learning and asks for the report, which
 * opens Master_degree.
 */
class MethodQuestionActivity : BaseMvpActivity<MethodQuestionPresenter>(), MethodQuestionContract.View {

    private var methodType: String? = null
    private var methodId: String? = null
    private var dataName: String? = null
    /**
     * The adapter holds this same list, so changes made here show once a notify call follows.
     */
    private val questions: MutableList<QuestionExerciseBean> = ArrayList()
    private lateinit var adapter: MethodQuestionAdapter
    private lateinit var rvQuestion: RecyclerView
    /**
     * Set in loadData; both the submitted duration and the duration passed to Master_degree count
     * from it.
     */
    private var startTime = 0L

    companion object {
        fun startActivity(context: Context, bundle: Bundle) {
            val intent = Intent(context, MethodQuestionActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_method_question
    }

    override fun initPresenter(): MethodQuestionPresenter {
        return MethodQuestionPresenter()
    }

    override fun initData(bundle: Bundle?) {
        methodType = intent.getStringExtra("methodType")
        methodId = intent.getStringExtra("methodId")
        dataName = intent.getStringExtra("dataName")
        setTitle(dataName ?: "方法练习")
        rvQuestion = findViewById<RecyclerView>(R.id.rv_question)!!
        rvQuestion.layoutManager = LinearLayoutManager(this)
        adapter = MethodQuestionAdapter(this, questions)
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = questions[position]
            // The first answer stands: later taps on an answered row change nothing.
            if (bean.myAnswer == null) {
                // Any child view other than the A, B and C areas counts as D.
                bean.myAnswer = when (view.id) {
                    R.id.view_a -> "A"
                    R.id.view_b -> "B"
                    R.id.view_c -> "C"
                    else -> "D"
                }
                adapter.notifyItemChanged(position)
            }
        }
        rvQuestion.adapter = adapter
        findViewById<View>(R.id.btn_index)!!.setOnClickListener(this)
        findViewById<View>(R.id.btn_submit)!!.setOnClickListener(this)
    }

    override fun loadData() {
        startTime = System.currentTimeMillis()
        // A missing methodType is sent as an empty string.
        mPresenter.getTrainingData(methodType ?: "")
    }

    override fun showCourseData(data: List<QuestionExerciseBean>?) {
        // Null or empty data means no exercises yet, so the screen shows a toast and closes.
        if (data == null || data.isEmpty()) {
            ToastUtils.showToast("试题正在录入，敬请期待！", true)
            finish()
            return
        }
        questions.addAll(data)
        adapter.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_index -> {
                // myList: the questions up to the last one answered, index for index with queList
                val bundle = Bundle()
                // indexOfLast gives -1 when nothing is answered, so the sublist is empty. With
                // answers at positions 0 and 3 it holds the first four questions, including the
                // unanswered 1 and 2.
                bundle.putString("myList", Gson().toJson(questions.subList(0, questions.indexOfLast { it.myAnswer != null } + 1)))
                bundle.putString("queList", Gson().toJson(questions))
                MyExerciseIndexActivity.startActivity(this, bundle)
            }
            R.id.btn_submit -> {
                // the records of this attempt: every question with the answer given (or none)
                val record = Gson().toJsonTree(RecordQuestion(System.currentTimeMillis() - startTime, questions)).asJsonObject
                record.addProperty("username", UserConstant.USER_PHONE)
                // methodid carries methodType, not the methodId extra.
                record.addProperty("methodid", methodType)
                // The learning record and the report request both go out, however many questions
                // were answered.
                mPresenter.putRecordData(methodType ?: "", "1")
                mPresenter.getQuestionReport(record.toString())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Scrolls to the position the answer sheet returned, or to 0 when "pos" is missing. Any
        // result other than RESULT_OK with data is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            rvQuestion.scrollToPosition(data.getIntExtra("pos", 0))
        }
    }

    override fun showQuestionReport(data: QuestionReportBean) {
        val intent = Intent(this, Master_degree::class.java)
        intent.putExtra("flag", "1")
        intent.putExtra("methodType", methodType)
        intent.putExtra("methodId", methodId)
        intent.putExtra("dataName", dataName)
        intent.putExtra("URL_left", this.intent.getStringExtra("URL_left"))
        intent.putExtra("URL_right", this.intent.getStringExtra("URL_right"))
        intent.putExtra("returnAccury", data.returnAccury)
        intent.putExtra("returnDeep", data.returnDeep)
        // Measured again here, so it includes the wait for the report and can be longer than the
        // submitted time.
        intent.putExtra("time", System.currentTimeMillis() - startTime)
        // Passes at most the first three returned questions, as Questions1 to Questions3; a null
        // list adds none.
        data.questions?.take(3)?.forEachIndexed { i, q -> intent.putExtra("Questions" + (i + 1), q) }
        startActivity(intent)
        // Finishing means back from Master_degree does not return to this exercise.
        finish()
    }
}
