/*
 * Binds each QuestionAnswer to one inflated row that shows the question and the answer as HTML.
 * Each row's question and answer must be non-null.
 */
package com.lorvatro.englishschools.ui.home.admission.questions_answers

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.response.QuestionAnswer

class QuestionsAnswersAdapter(
val context:Activity,
val data:List<QuestionAnswer>
): RecyclerView.Adapter<QuestionsAnswersAdapter.CustomHolder>(){

    override fun getItemCount(): Int {
        return data.size
    }
    /**
     * attachToRoot is false because the RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): CustomHolder {
        val recyclerCellBinding = LayoutInflater.from(context)
            .inflate(R.layout.question_answer_list_item, viewGroup, false)

        return CustomHolder(recyclerCellBinding)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val dataList = data[position]
        // Only the answer has its <em> and </em> tags removed before it is parsed, so
        // "<em>Yes</em>, apply" shows as plain "Yes, apply". The question keeps its tags and
        // renders them.
        val newAnswer = dataList.answer!!.replace("<em>","").replace("</em>","")
        holder.itemView.findViewById<TextView>(R.id.questionTV)?.let {
            it.text = HtmlCompat.fromHtml(dataList.question!!,HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        holder.itemView.findViewById<TextView>(R.id.answerTV)?.text = HtmlCompat.fromHtml(newAnswer,HtmlCompat.FROM_HTML_MODE_LEGACY)

    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
