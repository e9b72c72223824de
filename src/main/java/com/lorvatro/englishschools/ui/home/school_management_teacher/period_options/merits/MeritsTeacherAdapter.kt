/*
 * RecyclerView adapter that lists a teacher's merit records, one row each, showing group, class,
 * merit text and date with view, edit and delete buttons. View opens a read-only dialog. Edit and
 * delete run only when the logged-in teacher's user_id from SharedPreferenceHelper matches the
 * merit's user_id; otherwise a "not allowed" message is shown. Edit starts AddMeritActivity with
 * the adapter's context values and the selected merit. Delete asks for confirmation and then hands
 * the merit id and row position to the presenter.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.add_merit.AddMeritActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

/**
 * Subject, class, group, period, year level, class group and date are not shown in rows; they are
 * used only as extras for the edit screen, so they should describe the same context the list was
 * loaded for.
 */
class MeritsTeacherAdapter(
    val context: Activity,
    var data: List<MeritsTeacherResponse.Data>,
    val presenter: MeritsTeacherPresenter,
    val subject: IdName?,
    val _class: Class?,
    val groupId:Long?,
    val periodId:Int?,
    val yearLevel: YearLevelResponse.Data?,
    val classGroup:Int?,
    val date:String?):
    RecyclerView.Adapter<MeritsTeacherAdapter.CustomHolder>() {


    /**
     * The count is read from the current data list; because data is a var, it can be swapped for a
     * new list.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.merits_teacher_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    /**
     * Views are looked up by id on every bind, and each safe call skips a view the layout lacks.
     * Click listeners capture the position passed to this bind.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val v = holder.itemView

        val groupTV = v.findViewById<TextView>(R.id.groupTV)
        groupTV?.text = data[position].student_group?.name

        val classTV = v.findViewById<TextView>(R.id.classTV)
        classTV?.text = data[position]._class?.name

        val meritTV = v.findViewById<TextView>(R.id.meritTV)
        meritTV?.text = data[position].merit

        val dateTV = v.findViewById<TextView>(R.id.dateTV)
        dateTV?.text = data[position].date_at

        val viewBtn = v.findViewById<MaterialButton>(R.id.viewBtn)
        viewBtn?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    showViewDialog(position)
                }
            })

        val editBtn = v.findViewById<MaterialButton>(R.id.editBtn)
        editBtn?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Both edit and delete re-read the teacher data from preferences at click time
                    // rather than caching it in the adapter.
                    val teacherData= SharedPreferenceHelper.getTeacherData(v.context)
                    val myId= teacherData?.teacher?.user_id
                    Log.e("myId: ",myId.toString())
                    // A merit with a null user_id is always refused, and so is any merit when the
                    // stored teacher has no user_id. For example, logged-in user_id 5 on a merit
                    // with user_id 5 opens the editor, but user_id 7 shows the message.
                    if (data[position].user_id!=null && myId == data[position].user_id){
                        // The "operation" extra is set to "edit" so AddMeritActivity receives the
                        // existing merit under "merit" together with the same context extras.
                        val intent= Intent(context,AddMeritActivity::class.java)
                        intent.putExtra("operation","edit")
                        intent.putExtra("yearLevel",yearLevel)
                        intent.putExtra("date",date)
                        intent.putExtra("subject",subject)
                        intent.putExtra("periodId",periodId)
                        intent.putExtra("class_group",classGroup)
                        intent.putExtra("class",_class)
                        intent.putExtra("groupId",groupId)
                        intent.putExtra("merit",data[position])
                        context.startActivity(intent)
                    }
                    else{
                        Util.showMsgDialog(context,context.getString(R.string.not_allowed_edit_merit))
                    }
                }
            })

        val deleteBtn = v.findViewById<MaterialButton>(R.id.deleteBtn)
        deleteBtn?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val teacherData= SharedPreferenceHelper.getTeacherData(v.context)
                    val myId= teacherData?.teacher?.user_id
                    Log.e("myId: ",myId.toString())
                    // This uses the same ownership rule as edit; only the refusal message differs.
                    if (data[position].user_id!=null && myId == data[position].user_id){
                        deleteDialog(position)
                    }
                    else{
                        Util.showMsgDialog(context,context.getString(R.string.not_allowed_delete_merit))
                    }
                }
            })
    }

    /**
     * Only the merit text and student group name are shown; the close button or a tap outside
     * (cancelable) dismisses it.
     */
    private fun showViewDialog(position: Int){
        val dialog= Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.merits_teacher_view)
        dialog.show()

        val closeBtn= dialog.findViewById<ImageButton>(R.id.closeBtn)
        closeBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
            }
        })
        val meritTV= dialog.findViewById<TextView>(R.id.meritTV)
        meritTV?.text= data[position].merit
        val studentGroupTV= dialog.findViewById<TextView>(R.id.studentGroupTV)
        studentGroupTV?.text= data[position].student_group?.name
        // The window is sized to full width and content height after show(), then centred.
        dialog.window?.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setGravity(Gravity.CENTER)
    }

    /**
     * Nothing is deleted until the agree button is pressed; cancel or dismissing the dialog leaves
     * data untouched.
     */
    private fun deleteDialog(position: Int){
        val dialog= Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.message_dialog_2button)
        val msg2TV= dialog.findViewById<TextView>(R.id.msg2TV)
        msg2TV?.text= context.getString(R.string.want_delete_merit)
        val agreeBtn= dialog.findViewById<MaterialButton>(R.id.agreeBtn)
        agreeBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
                // The dialog is dismissed before the presenter call. The merit id must be non-null
                // here, or !! throws, and the row position is passed with it.
                presenter.deleteMerits(data[position].id!!,position)
            }
        })
        val cancelBtn= dialog.findViewById<MaterialButton>(R.id.cancelBtn)
        cancelBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
            }
        })
        dialog.show()
        dialog.window?.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }




    /**
     * The holder keeps no view references; onBindViewHolder finds the views itself on each bind.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
