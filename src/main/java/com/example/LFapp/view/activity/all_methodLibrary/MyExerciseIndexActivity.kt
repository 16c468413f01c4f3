/*
 * Shows a numbered grid of exercise questions and returns the one the user picks. initData parses
 * two JSON extras, myList (entries with myAnswer) and queList (all questions), and creates a label
 * "1" to "n" for each question. setAdapter then renders the labels in a TagFlowLayout. Answered
 * tags are colored by comparing each answer with the question at the same index. Tapping a tag
 * within myList's size sends its index back as "pos" with RESULT_OK.
 */
package com.example.LFapp.view.activity.all_methodLibrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.LFapp.R
import com.example.LFapp.base.activity.BaseMvpActivity
import com.example.LFapp.base.presenter.BasePresenter
import com.example.LFapp.entity.methodLibrary.QuestionExerciseBean
import com.example.LFapp.util.ScreenUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class MyExerciseIndexActivity : BaseMvpActivity<BasePresenter<*>>() {

    /**
     * Entries are matched to questionList by index, so position i in both lists must describe the
     * same question.
     */
    var myList: List<QuestionExerciseBean>? = null
    var questionList: List<QuestionExerciseBean>? = null
    /**
     * Holds one label per question, so the tag count equals questionList.size.
     */
    var tagName: MutableList<String>? = ArrayList()
    lateinit var myIntent: Intent

    companion object {
        // Started for its result: the tapped question comes back to the caller's onActivityResult.
        fun startActivity(context: Context, bundle: Bundle) {
            val intent = Intent(context, MyExerciseIndexActivity::class.java)
            intent.putExtras(bundle)
            (context as Activity).startActivityForResult(intent, 1)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_myexercise_index
    }

    override fun initPresenter(): BasePresenter<*>? {
        return null
    }

    override fun loadData() {

    }

    override fun initData(bundle: Bundle?) {
        setTitle("练习题")
        myIntent = intent
        val mListS = myIntent.getStringExtra("myList")
        val qListS = myIntent.getStringExtra("queList")

        // Gson returns null for a missing extra. questionList is dereferenced with !! below, so
        // queList must be present.
        this.myList = Gson().fromJson<List<QuestionExerciseBean>>(mListS, object : TypeToken<List<QuestionExerciseBean>>() {

        }.type)
        questionList = Gson().fromJson<List<QuestionExerciseBean>>(qListS, object : TypeToken<List<QuestionExerciseBean>>() {

        }.type)
        for (i in questionList!!.indices) {
            tagName!!.add("" + (i + 1))
        }
        setAdapter()
    }

    fun setAdapter() {

        val fl =findViewById<TagFlowLayout>(R.id.tag_num)!!
        fl.adapter = object : TagAdapter<String>(tagName) {

            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val params = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Margins are 0 left, 5dp top, 5dp right and 0 bottom, which space the tags apart
                // horizontally and vertically.
                params.setMargins(ScreenUtils.dp2px(mContext, 0), ScreenUtils.dp2px(mContext, 5), ScreenUtils.dp2px(mContext, 5), 0)
                val tagTxt = TextView(mContext)
                tagTxt.gravity = Gravity.CENTER
                tagTxt.background = mContext.resources.getDrawable(R.drawable.oval3)
                tagTxt.setTextColor(mContext.resources.getColor(R.color.colorGray9))
                // Example: with 5 questions and 3 entries in myList, tags 4 and 5 keep the gray
                // oval. Tag 2 turns to icon_right when its myAnswer equals the second question's
                // correctAnswer, and to circle_wrong otherwise. An entry with a null myAnswer also
                // stays gray.
                if (position < myList!!.size) {
                    if (myList!![position].myAnswer != null) {
                        if (myList!![position].myAnswer == questionList!![position].correctAnswer) {
                            tagTxt.background = mContext.resources.getDrawable(R.drawable.icon_right)
                            tagTxt.setTextColor(mContext.resources.getColor(R.color.white))
                        } else {
                            tagTxt.background = mContext.resources.getDrawable(R.drawable.circle_wrong)
                            tagTxt.setTextColor(mContext.resources.getColor(R.color.white))
                        }
                    }
                }
                tagTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                tagTxt.text = s
                return tagTxt
            }
        }

        // Only answered questions can be picked; the chosen position goes back to the caller
        fl.setOnTagClickListener { view, position, parent ->
            if (position < myList!!.size) {
                val intent = Intent()
                intent.putExtra("pos", position)
                setResult(RESULT_OK, intent)
                finish()
            }
            // Returning true marks the tap as consumed.
            true
        }
    }
}
