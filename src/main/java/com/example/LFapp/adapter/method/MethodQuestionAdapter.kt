/*
 * Binds one multiple-choice exercise per list row: a numbered question, an optional question
 * image, four option texts with optional images, the correct answer in a font loaded from assets,
 * and an analysis page in a WebView. Taps on the four option areas are passed on as child clicks.
 * Once the item's myAnswer is non-empty, the row marks the chosen and correct options and reveals
 * the analysis and a divider. Each holder is made non-recyclable because this code only ever
 * switches views to VISIBLE and never hides them again.
 */
package com.example.LFapp.adapter.method

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.LFapp.R
import com.example.LFapp.entity.methodLibrary.QuestionExerciseBean
import com.example.LFapp.util.HttpConstant

class MethodQuestionAdapter(val context: Context, data: MutableList<QuestionExerciseBean>) : BaseQuickAdapter<QuestionExerciseBean,BaseViewHolder>(R.layout.adapter_method_exercise, data){

    /**
     * Created once in init and shared by every row for the answer label and the answer text.
     */
    var fontFace :Typeface? = null

    init {
        fontFace = Typeface.createFromAsset(context.getAssets (), "fonts/teng.ttf")
    }

    override fun convert(helper: BaseViewHolder?, item: QuestionExerciseBean?) {
        helper?.setIsRecyclable(false)
        item?.let { bean ->
            helper?.setText(R.id.tv_question,(helper.adapterPosition+1).toString()+"\u3001"+item.content)
            val img: ImageView? =helper?.getView(R.id.img_question)
            img!!.let {
                // A type of "0" hides the question image; any other type loads imageUrl into it.
                if("0" == bean.type){
                    it.visibility = View.GONE
                }else{
                    it.visibility = View.VISIBLE
                    Glide.with(context).load(HttpConstant.url("http://203.0.113.10:8003/static/${bean.imageUrl}")).into(it)
                }
            }
            // Assumes options holds at least four entries; a shorter list throws at the first
            // missing index.
            helper?.setText(R.id.tv_a,item.options[0].content)
            helper?.setText(R.id.tv_b,item.options[1].content)
            helper?.setText(R.id.tv_c,item.options[2].content)
            helper?.setText(R.id.tv_d,item.options[3].content)
            val imgAnsA: ImageView = helper?.getView<ImageView>(R.id.img_que_a)!!
            val imgAnsB: ImageView = helper?.getView<ImageView>(R.id.img_que_b)!!
            val imgAnsC: ImageView = helper?.getView<ImageView>(R.id.img_que_c)!!
            val imgAnsD: ImageView = helper?.getView<ImageView>(R.id.img_que_d)!!
            val imgA: ImageView = helper?.getView<ImageView>(R.id.img_a)!!
            val imgB: ImageView = helper?.getView<ImageView>(R.id.img_b)!!
            val imgC: ImageView = helper?.getView<ImageView>(R.id.img_c)!!
            val imgD: ImageView = helper?.getView<ImageView>(R.id.img_d)!!
            // An option image is shown only when its imageUrl is non-empty; otherwise the layout's
            // default visibility stays.
            if(item.options[0].imageUrl.isNotEmpty()){
                imgAnsA.visibility = View.VISIBLE
                Glide.with(context).load(HttpConstant.url("http://203.0.113.10:8003/static/${item.options[0].imageUrl}")).into(imgAnsA)
            }
            if(item.options[1].imageUrl.isNotEmpty()){
                imgAnsB.visibility = View.VISIBLE
                Glide.with(context).load(HttpConstant.url("http://203.0.113.10:8003/static/${item.options[1].imageUrl}")).into(imgAnsB)
            }
            if(item.options[2].imageUrl.isNotEmpty()){
                imgAnsC.visibility = View.VISIBLE
                Glide.with(context).load(HttpConstant.url("http://203.0.113.10:8003/static/${item.options[2].imageUrl}")).into(imgAnsC)
            }
            if(item.options[3].imageUrl.isNotEmpty()){
                imgAnsD.visibility = View.VISIBLE
                Glide.with(context).load(HttpConstant.url("http://203.0.113.10:8003/static/${item.options[3].imageUrl}")).into(imgAnsD)
            }
            helper?.setTypeface(R.id.tv_da,fontFace)
            helper?.setTypeface(R.id.tv_answer,fontFace)
            helper?.setText(R.id.tv_answer,item.correctAnswer)
            // The analysis page loads for every row, but the WebView is made visible only after an
            // answer exists.
            val analysisView: WebView = helper?.getView(R.id.web_answer) as WebView
            analysisView.loadUrl(HttpConstant.url("http://203.0.113.10:8003/static/${item.analysis}"))
            // These register child clicks, which go to the adapter's item-child click listener
            // rather than being handled here.
            helper?.addOnClickListener(R.id.view_a)
            helper?.addOnClickListener(R.id.view_b)
            helper?.addOnClickListener(R.id.view_c)
            helper?.addOnClickListener(R.id.view_d)
            if (item.myAnswer != null){
                if (item.myAnswer?.isNotEmpty()!!){
                    // Marks the chosen option wrong first, then the correct one. If myAnswer is
                    // "b" and correctAnswer is "B", imgB ends with the correct icon. Letters other
                    // than A to D change no icon.
                    when(item.myAnswer?.toUpperCase()){
                        "A" ->imgA.setImageResource(R.drawable.ic_image_wrong_option)
                        "B" ->imgB.setImageResource(R.drawable.ic_image_wrong_option)
                        "C" ->imgC.setImageResource(R.drawable.ic_image_wrong_option)
                        "D" ->imgD.setImageResource(R.drawable.ic_image_wrong_option)
                    }
                    when(item.correctAnswer.toUpperCase()){
                        "A" ->imgA.setImageResource(R.drawable.ic_image_correct_options)
                        "B" ->imgB.setImageResource(R.drawable.ic_image_correct_options)
                        "C" ->imgC.setImageResource(R.drawable.ic_image_correct_options)
                        "D" ->imgD.setImageResource(R.drawable.ic_image_correct_options)

                    }
                    val webAnalysis: WebView = (helper?.getView(R.id.web_answer) as WebView)
                    webAnalysis.visibility=View.VISIBLE

                    val line: View = helper?.getView(R.id.view_answer) as View
                    line.visibility=View.VISIBLE
                }
            }

        }
    }
}
